/*
 * Puts one fragment route for CustomerChooseCityFragment into the map handed to loadInto; the
 * class keeps no state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.common.CustomerChooseCityFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerChooseCityFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group equals the class name; the null parameter map means the route declares no typed
    // parameters, and the stored path is lowercase.
    atlas.put("/CustomerChooseCityFragment/CustomerChooseCityFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerChooseCityFragment.class,"/customerchoosecityfragment/customerchoosecityfragment","CustomerChooseCityFragment",null,-1,Integer.MIN_VALUE));
  }
}
