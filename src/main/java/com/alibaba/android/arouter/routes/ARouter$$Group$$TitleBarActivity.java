/*
 * Adds the single activity route of this group to the atlas that ARouter fills when it loads the
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.base.activity.TitleBarActivity;

import java.util.Map;

public class ARouter$$Group$$TitleBarActivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike the fragment routes, RouteType.ACTIVITY makes navigation to this path start
    // TitleBarActivity instead of building a fragment.
    atlas.put("/TitleBarActivity/TitleBarActivity", RouteMeta.build(RouteType.ACTIVITY, TitleBarActivity.class, "/titlebaractivity/titlebaractivity", "titlebaractivity", null, -1, Integer.MIN_VALUE));
  }
}
