/*
 * Adds one fragment route, for RecommendFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommendreceive.RecommendFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites any earlier entry with this key. The stored path is a lowercase string that
    // is kept apart from the mixed-case key.
    atlas.put("/RecommendFragment/RecommendFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendFragment.class,"/recommendfragment/recommendfragment","RecommendFragment",null,-1,Integer.MIN_VALUE));
  }
}
