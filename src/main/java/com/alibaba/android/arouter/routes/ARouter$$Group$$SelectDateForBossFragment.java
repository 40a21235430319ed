/*
 * Supplies ARouter with the single fragment route for the boss date picker when the router loads
 * this group into its atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.selectdate.SelectDateForBossFragment;

import java.util.Map;

public class ARouter$$Group$$SelectDateForBossFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name is the first path segment in lower case, which matches the second argument,
    // and the stored path is the lowercased key.
    atlas.put("/SelectDateForBossFragment/SelectDateForBossFragment", RouteMeta.build(RouteType.FRAGMENT, SelectDateForBossFragment.class, "/selectdateforbossfragment/selectdateforbossfragment", "selectdateforbossfragment", null, -1, Integer.MIN_VALUE));
  }
}
