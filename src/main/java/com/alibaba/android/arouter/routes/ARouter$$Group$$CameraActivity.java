/*
 * Registers one activity route: loadInto puts a RouteMeta of type ACTIVITY for CameraActivity into
 * the caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.widget.upload.filerecognition.CameraActivity;

import java.util.Map;

public class ARouter$$Group$$CameraActivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.ACTIVITY marks this destination as an activity, unlike the fragment routes beside
    // it; the stored path is lowercase.
    atlas.put("/CameraActivity/CameraActivity", RouteMeta.build(RouteType.ACTIVITY,CameraActivity.class,"/cameraactivity/cameraactivity","CameraActivity",null,-1,Integer.MIN_VALUE));
  }
}
