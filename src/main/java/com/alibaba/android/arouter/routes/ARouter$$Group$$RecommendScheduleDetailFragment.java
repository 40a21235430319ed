/*
 * Registers one fragment route for RecommendScheduleDetailFragment in the atlas map given to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommenddetail.RecommendScheduleDetailFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendScheduleDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites any earlier entry with this key. The key keeps mixed case while the stored
    // path is lowercase, so the two change separately, and null declares no typed parameters.
    atlas.put("/RecommendScheduleDetailFragment/RecommendScheduleDetailFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendScheduleDetailFragment.class,"/recommendscheduledetailfragment/recommendscheduledetailfragment","RecommendScheduleDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
