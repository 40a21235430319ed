/*
 * Fills the goodNews route group with one fragment route. The map key keeps a capital N, while the
 * path and group name stored in the RouteMeta are the lowercase /goodnews/list and goodnews.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.message.goodnews.GoodNewsFragment;

import java.util.Map;

/**
 * 存放"/goodNews/" 开头的路由
 */
public class ARouter$$Group$$goodNews implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/goodNews/list", RouteMeta.build(RouteType.FRAGMENT,GoodNewsFragment.class,"/goodnews/list","goodnews",null,-1,Integer.MIN_VALUE));
  }
}
