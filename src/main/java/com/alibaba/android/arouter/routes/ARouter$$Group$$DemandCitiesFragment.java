/*
 * Puts one fragment route for DemandCitiesFragment into the map passed to loadInto; no other state
 * is touched.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.demandcities.DemandCitiesFragment;

import java.util.Map;

public class ARouter$$Group$$DemandCitiesFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteMeta carries the lowercased path, the group "DemandCitiesFragment", a null
    // parameter map, priority -1 and extras Integer.MIN_VALUE.
    atlas.put("/DemandCitiesFragment/DemandCitiesFragment", RouteMeta.build(RouteType.FRAGMENT,DemandCitiesFragment.class,"/demandcitiesfragment/demandcitiesfragment","DemandCitiesFragment",null,-1,Integer.MIN_VALUE));
  }
}
