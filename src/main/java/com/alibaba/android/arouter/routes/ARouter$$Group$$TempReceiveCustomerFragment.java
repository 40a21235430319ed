/*
 * Registers the temporary customer-receiving fragment as the only route of its group in the
 * router's atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.receivecustomer.TempReceiveCustomerFragment;

import java.util.Map;

public class ARouter$$Group$$TempReceiveCustomerFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extra Integer.MIN_VALUE are the same values every route in these groups
    // carries, so nothing sets this entry apart.
    atlas.put("/TempReceiveCustomerFragment/TempReceiveCustomerFragment", RouteMeta.build(RouteType.FRAGMENT, TempReceiveCustomerFragment.class, "/tempreceivecustomerfragment/tempreceivecustomerfragment", "tempreceivecustomerfragment", null, -1, Integer.MIN_VALUE));
  }
}
