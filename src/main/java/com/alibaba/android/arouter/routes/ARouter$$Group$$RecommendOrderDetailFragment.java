/*
 * Adds one fragment route, for RecommendOrderDetailFragment, to the atlas map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommenddetail.RecommendOrderDetailFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendOrderDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed case but the path inside RouteMeta is lowercase, so each changes on its
    // own. A repeated key replaces this entry, and the group repeats the key's first segment.
    atlas.put("/RecommendOrderDetailFragment/RecommendOrderDetailFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendOrderDetailFragment.class,"/recommendorderdetailfragment/recommendorderdetailfragment","RecommendOrderDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
