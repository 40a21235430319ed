/*
 * Adds one fragment route, for SearchCustomerFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.searchcustomer.SearchCustomerFragment;

import java.util.Map;

public class ARouter$$Group$$SearchCustomerFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites an existing entry under this key. The mixed-case key and the lowercase path
    // in RouteMeta are separate strings, and null declares no typed parameters.
    atlas.put("/SearchCustomerFragment/SearchCustomerFragment", RouteMeta.build(RouteType.FRAGMENT,SearchCustomerFragment.class,"/searchcustomerfragment/searchcustomerfragment","SearchCustomerFragment",null,-1,Integer.MIN_VALUE));
  }
}
