/*
 * Adds one fragment route, for RecommendRefuseFragment, to the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommenddetail.RecommendRefuseFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendRefuseFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The mixed-case key and the lowercase stored path are separate strings. put overwrites any
    // existing entry under this key.
    atlas.put("/RecommendRefuseFragment/RecommendRefuseFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendRefuseFragment.class,"/recommendrefusefragment/recommendrefusefragment","RecommendRefuseFragment",null,-1,Integer.MIN_VALUE));
  }
}
