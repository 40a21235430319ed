/*
 * Adds one fragment route, for PrismCollectListFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.collect.PrismCollectListFragment;

import java.util.Map;

public class ARouter$$Group$$PrismCollectListFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // null declares no typed parameters for this route. The mixed-case key and the lowercase
    // stored path are separate strings, and a repeated key would overwrite the entry.
    atlas.put("/PrismCollectListFragment/PrismCollectListFragment", RouteMeta.build(RouteType.FRAGMENT,PrismCollectListFragment.class,"/prismcollectlistfragment/prismcollectlistfragment","PrismCollectListFragment",null,-1,Integer.MIN_VALUE));
  }
}
