/*
 * Adds one fragment route, for RecommendedSituationFragment, to the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.customerinfo.recommend.RecommendedSituationFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendedSituationFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The lowercase path held in RouteMeta is kept apart from the mixed-case key. A second put
    // under this key replaces the entry, and the group repeats the key's first segment.
    atlas.put("/RecommendedSituationFragment/RecommendedSituationFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendedSituationFragment.class,"/recommendedsituationfragment/recommendedsituationfragment","RecommendedSituationFragment",null,-1,Integer.MIN_VALUE));
  }
}
