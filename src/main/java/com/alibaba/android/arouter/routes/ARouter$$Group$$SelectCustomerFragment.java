/*
 * Adds one fragment route to the router's atlas, keyed by the path
 * "/SelectCustomerFragment/SelectCustomerFragment".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectcustomer.SelectCustomerFragment;

import java.util.Map;

public class ARouter$$Group$$SelectCustomerFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any entry already under this key, so the last group loaded that uses the
    // same path decides which fragment class it resolves to.
    atlas.put("/SelectCustomerFragment/SelectCustomerFragment", RouteMeta.build(RouteType.FRAGMENT, SelectCustomerFragment.class, "/selectcustomerfragment/selectcustomerfragment", "selectcustomerfragment", null, -1, Integer.MIN_VALUE));
  }
}
