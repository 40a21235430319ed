/*
 * Puts one fragment route into the atlas handed to loadInto, and keeps no state between calls.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.selectdate.SelectDateFragment;

import java.util.Map;

public class ARouter$$Group$$SelectDateFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT makes navigation to this path produce a SelectDateFragment instance
    // instead of starting an activity.
    atlas.put("/SelectDateFragment/SelectDateFragment", RouteMeta.build(RouteType.FRAGMENT, SelectDateFragment.class, "/selectdatefragment/selectdatefragment", "selectdatefragment", null, -1, Integer.MIN_VALUE));
  }
}
