/*
 * Registers a single fragment route for DemandRecommendedSituationFragment by writing its
 * RouteMeta into the caller-supplied atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.demanddetail.DemandRecommendedSituationFragment;

import java.util.Map;

public class ARouter$$Group$$DemandRecommendedSituationFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key, group and class share one name; only the stored path is lowercased, and the null map
    // means no typed parameters for this route.
    atlas.put("/DemandRecommendedSituationFragment/DemandRecommendedSituationFragment", RouteMeta.build(RouteType.FRAGMENT,DemandRecommendedSituationFragment.class,"/demandrecommendedsituationfragment/demandrecommendedsituationfragment","DemandRecommendedSituationFragment",null,-1,Integer.MIN_VALUE));
  }
}
