/*
 * Fills the router's atlas with the one fragment route for the day picker under its own
 * single-entry group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.selectdate.selectday.SelectDayFragment;

import java.util.Map;

public class ARouter$$Group$$SelectDayFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The mixed-case key is what callers must pass to find this entry, while the RouteMeta keeps
    // the lowercased form as its path.
    atlas.put("/SelectDayFragment/SelectDayFragment", RouteMeta.build(RouteType.FRAGMENT, SelectDayFragment.class, "/selectdayfragment/selectdayfragment", "selectdayfragment", null, -1, Integer.MIN_VALUE));
  }
}
