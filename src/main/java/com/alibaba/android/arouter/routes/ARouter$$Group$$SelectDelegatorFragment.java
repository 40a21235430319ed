/*
 * Adds the route for the delegator selection fragment to the map given to loadInto, as the only
 * entry of its group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.selectdelegator.SelectDelegatorFragment;

import java.util.Map;

public class ARouter$$Group$$SelectDelegatorFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // With a null parameter-type map, no fields are declared for automatic injection, and -1
    // leaves the route at the lowest explicit priority.
    atlas.put("/SelectDelegatorFragment/SelectDelegatorFragment", RouteMeta.build(RouteType.FRAGMENT, SelectDelegatorFragment.class, "/selectdelegatorfragment/selectdelegatorfragment", "selectdelegatorfragment", null, -1, Integer.MIN_VALUE));
  }
}
