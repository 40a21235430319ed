/*
 * Registers one activity route for NavigationActivity, adding its RouteMeta to the caller's atlas
 * map in loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.activity.NavigationActivity;

import java.util.Map;

public class ARouter$$Group$$NavigationActivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed ACTIVITY rather than FRAGMENT; the key keeps mixed case while the stored path is
    // lowercase.
    atlas.put("/NavigationActivity/NavigationActivity", RouteMeta.build(RouteType.ACTIVITY,NavigationActivity.class,"/navigationactivity/navigationactivity","NavigationActivity",null,-1,Integer.MIN_VALUE));
  }
}
