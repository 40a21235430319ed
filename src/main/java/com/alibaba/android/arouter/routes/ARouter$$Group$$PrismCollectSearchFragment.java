/*
 * Adds one fragment route, for PrismCollectSearchFragment, to the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.collect.PrismCollectSearchFragment;

import java.util.Map;

public class ARouter$$Group$$PrismCollectSearchFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites any existing entry under this key. The stored path is lowercase while the key
    // is mixed case, and the group argument repeats the key's first segment.
    atlas.put("/PrismCollectSearchFragment/PrismCollectSearchFragment", RouteMeta.build(RouteType.FRAGMENT,PrismCollectSearchFragment.class,"/prismcollectsearchfragment/prismcollectsearchfragment","PrismCollectSearchFragment",null,-1,Integer.MIN_VALUE));
  }
}
