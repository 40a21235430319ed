/*
 * Adds a single fragment route for NetStoreAuditFragment to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstorelist.audit.NetStoreAuditFragment;

import java.util.Map;

public class ARouter$$Group$$NetStoreAuditFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and group match the class name; the RouteMeta records the lowercase path, a null
    // parameter map, priority -1 and extras Integer.MIN_VALUE.
    atlas.put("/NetStoreAuditFragment/NetStoreAuditFragment", RouteMeta.build(RouteType.FRAGMENT,NetStoreAuditFragment.class,"/netstoreauditfragment/netstoreauditfragment","NetStoreAuditFragment",null,-1,Integer.MIN_VALUE));
  }
}
