/*
 * Registers a single fragment route for RecommendReceiveListFragment in the atlas map passed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommendreceive.RecommendReceiveListFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendReceiveListFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key keeps mixed case while the stored
    // path is lowercase, and null declares no typed parameters.
    atlas.put("/RecommendReceiveListFragment/RecommendReceiveListFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendReceiveListFragment.class,"/recommendreceivelistfragment/recommendreceivelistfragment","RecommendReceiveListFragment",null,-1,Integer.MIN_VALUE));
  }
}
