/*
 * Fills the partner route group with one fragment route. The path /partner/prism is all lowercase,
 * so the map key and the path stored in the RouteMeta are the same string.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.PartnerPrismFragment;

import java.util.Map;

/**
 * 存放"/partner/" 开头的路由
 */
public class ARouter$$Group$$partner implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/partner/prism", RouteMeta.build(RouteType.FRAGMENT,PartnerPrismFragment.class,"/partner/prism","partner",null,-1,Integer.MIN_VALUE));
  }
}
