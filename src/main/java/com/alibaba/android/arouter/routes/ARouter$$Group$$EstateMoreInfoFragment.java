/*
 * Registers a single fragment route for EstateMoreInfoFragment by writing its RouteMeta into the
 * caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatedetail.estateinfo.moreinfo.EstateMoreInfoFragment;

import java.util.Map;

public class ARouter$$Group$$EstateMoreInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key keeps mixed case, stored path is lowercase; null parameter map, priority -1 and extras
    // Integer.MIN_VALUE complete the RouteMeta.
    atlas.put("/EstateMoreInfoFragment/EstateMoreInfoFragment", RouteMeta.build(RouteType.FRAGMENT,EstateMoreInfoFragment.class,"/estatemoreinfofragment/estatemoreinfofragment","EstateMoreInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
