/*
 * Registers one activity route for CordovaWebActivity, adding its RouteMeta to the caller's atlas
 * map when loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.cordova.CordovaWebActivity;

import java.util.Map;

public class ARouter$$Group$$CordovaWebActivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed ACTIVITY rather than FRAGMENT; the key is mixed case while the path recorded in the
    // RouteMeta is lowercase.
    atlas.put("/CordovaWebActivity/CordovaWebActivity", RouteMeta.build(RouteType.ACTIVITY,CordovaWebActivity.class,"/cordovawebactivity/cordovawebactivity","CordovaWebActivity",null,-1,Integer.MIN_VALUE));
  }
}
