/*
 * Adds one fragment route, for NetStorePageViewFragment, to the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstorebrowser.NetStorePageViewFragment;

import java.util.Map;

public class ARouter$$Group$$NetStorePageViewFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument repeats the key's first segment, and null declares no typed parameters. A
    // second put under this key would replace this entry.
    atlas.put("/NetStorePageViewFragment/NetStorePageViewFragment", RouteMeta.build(RouteType.FRAGMENT,NetStorePageViewFragment.class,"/netstorepageviewfragment/netstorepageviewfragment","NetStorePageViewFragment",null,-1,Integer.MIN_VALUE));
  }
}
