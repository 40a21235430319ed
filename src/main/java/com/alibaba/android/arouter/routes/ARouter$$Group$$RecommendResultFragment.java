/*
 * Adds one fragment route, for RecommendResultFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.recommendcustomer.result.RecommendResultFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendResultFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces an entry already under this key. The key is mixed case but RouteMeta stores the
    // lowercase path, and the group argument repeats the key's first segment.
    atlas.put("/RecommendResultFragment/RecommendResultFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendResultFragment.class,"/recommendresultfragment/recommendresultfragment","RecommendResultFragment",null,-1,Integer.MIN_VALUE));
  }
}
