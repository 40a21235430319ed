/*
 * Adds one fragment route, for PlanExploreFragment, to the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommenddetail.PlanExploreFragment;

import java.util.Map;

public class ARouter$$Group$$PlanExploreFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key keeps mixed case while RouteMeta
    // holds a lowercase path.
    atlas.put("/PlanExploreFragment/PlanExploreFragment", RouteMeta.build(RouteType.FRAGMENT,PlanExploreFragment.class,"/planexplorefragment/planexplorefragment","PlanExploreFragment",null,-1,Integer.MIN_VALUE));
  }
}
