/*
 * Adds one fragment route, for NetStoreListFragment, to the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstorelist.NetStoreListFragment;

import java.util.Map;

public class ARouter$$Group$$NetStoreListFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key keeps mixed case while the path
    // stored in RouteMeta is lowercase, so changing one does not change the other.
    atlas.put("/NetStoreListFragment/NetStoreListFragment", RouteMeta.build(RouteType.FRAGMENT,NetStoreListFragment.class,"/netstorelistfragment/netstorelistfragment","NetStoreListFragment",null,-1,Integer.MIN_VALUE));
  }
}
