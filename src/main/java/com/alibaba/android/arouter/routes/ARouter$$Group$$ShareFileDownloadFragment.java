/*
 * Makes the shared-file download fragment reachable through ARouter by adding its route to the
 * atlas handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.general.downloaddoc.ShareFileDownloadFragment;

import java.util.Map;

public class ARouter$$Group$$ShareFileDownloadFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must use the mixed-case key to hit this entry, since the map lookup on the key is
    // case-sensitive.
    atlas.put("/ShareFileDownloadFragment/ShareFileDownloadFragment", RouteMeta.build(RouteType.FRAGMENT, ShareFileDownloadFragment.class, "/sharefiledownloadfragment/sharefiledownloadfragment", "sharefiledownloadfragment", null, -1, Integer.MIN_VALUE));
  }
}
