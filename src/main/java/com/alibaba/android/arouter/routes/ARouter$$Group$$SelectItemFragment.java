/*
 * Makes a single fragment route known to ARouter by inserting it into the atlas map during
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.general.SelectItemFragment;

import java.util.Map;

public class ARouter$$Group$$SelectItemFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument equals the lowercased first path segment, which ties this entry to this
    // group class.
    atlas.put("/SelectItemFragment/SelectItemFragment", RouteMeta.build(RouteType.FRAGMENT, SelectItemFragment.class, "/selectitemfragment/selectitemfragment", "selectitemfragment", null, -1, Integer.MIN_VALUE));
  }
}
