/*
 * Adds one fragment route, for picking a proxy project while recommending a customer, to the atlas
 * the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectproxyproject.SelectProxyProjectFragment;

import java.util.Map;

public class ARouter$$Group$$SelectProxyProjectFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // FRAGMENT type with no parameter map means navigation yields a new
    // SelectProxyProjectFragment, and no typed fields are declared for injection.
    atlas.put("/SelectProxyProjectFragment/SelectProxyProjectFragment", RouteMeta.build(RouteType.FRAGMENT, SelectProxyProjectFragment.class, "/selectproxyprojectfragment/selectproxyprojectfragment", "selectproxyprojectfragment", null, -1, Integer.MIN_VALUE));
  }
}
