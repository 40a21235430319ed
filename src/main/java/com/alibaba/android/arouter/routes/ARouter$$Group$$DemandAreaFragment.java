/*
 * Registers a single fragment route for DemandAreaFragment, putting its RouteMeta into the
 * caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.demandcities.DemandAreaFragment;

import java.util.Map;

public class ARouter$$Group$$DemandAreaFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups need this exact mixed-case key; a second put under the same key would replace this
    // entry.
    atlas.put("/DemandAreaFragment/DemandAreaFragment", RouteMeta.build(RouteType.FRAGMENT,DemandAreaFragment.class,"/demandareafragment/demandareafragment","DemandAreaFragment",null,-1,Integer.MIN_VALUE));
  }
}
