/*
 * Fills the notify route group with a single fragment route, /notify/list. It uses group notify, a
 * null parameter-type map and priority -1, the same settings as the other groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.message.notifys.NotifyFragment;

import java.util.Map;

/**
 * 存放"/notify/" 开头的路由
 */
public class ARouter$$Group$$notify implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/notify/list", RouteMeta.build(RouteType.FRAGMENT,NotifyFragment.class,"/notify/list","notify",null,-1,Integer.MIN_VALUE));
  }
}
