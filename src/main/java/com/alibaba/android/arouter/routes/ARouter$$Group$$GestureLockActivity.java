/*
 * Registers one activity route for GestureLockActivity, adding its RouteMeta to the caller's atlas
 * map in loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.login.GestureLockActivity;

import java.util.Map;

public class ARouter$$Group$$GestureLockActivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed ACTIVITY rather than FRAGMENT; the key keeps mixed case while the path stored in the
    // RouteMeta is lowercase.
    atlas.put("/GestureLockActivity/GestureLockActivity", RouteMeta.build(RouteType.ACTIVITY,GestureLockActivity.class,"/gesturelockactivity/gesturelockactivity","GestureLockActivity",null,-1,Integer.MIN_VALUE));
  }
}
