/*
 * Fills the netstore route group with six fragment routes. Four of them, factory, land, office and
 * warehouse, point at classes named PublishFirstStepFragment. The other two open the list and
 * search fragments. Every key is lowercase, so each key equals the path stored in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstorelist.NetStoreFragment;
import com.quanotor.netstore.netstorelist.search.SearchNetStoreFragment;
import com.quanotor.netstore.publish.factory.FactoryPublishFirstStepFragment;
import com.quanotor.netstore.publish.land.LandPublishFirstStepFragment;
import com.quanotor.netstore.publish.office.OfficePublishFirstStepFragment;
import com.quanotor.netstore.publish.warehouse.WareHousePublishFirstStepFragment;

import java.util.Map;

/**
 * 存放"/netstore/" 开头的路由
 */
public class ARouter$$Group$$netstore implements IRouteGroup {
  /**
   * Adds six distinct keys to the supplied map, all with group netstore, a null parameter-type
   * map, priority -1 and extra Integer.MIN_VALUE. Any existing value under one of these keys is
   * replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/netstore/factory", RouteMeta.build(RouteType.FRAGMENT,FactoryPublishFirstStepFragment.class,"/netstore/factory","netstore",null,-1,Integer.MIN_VALUE));
    atlas.put("/netstore/land", RouteMeta.build(RouteType.FRAGMENT,LandPublishFirstStepFragment.class,"/netstore/land","netstore",null,-1,Integer.MIN_VALUE));
    atlas.put("/netstore/list", RouteMeta.build(RouteType.FRAGMENT,NetStoreFragment.class,"/netstore/list","netstore",null,-1,Integer.MIN_VALUE));
    atlas.put("/netstore/office", RouteMeta.build(RouteType.FRAGMENT,OfficePublishFirstStepFragment.class,"/netstore/office","netstore",null,-1,Integer.MIN_VALUE));
    atlas.put("/netstore/search", RouteMeta.build(RouteType.FRAGMENT,SearchNetStoreFragment.class,"/netstore/search","netstore",null,-1,Integer.MIN_VALUE));
    atlas.put("/netstore/warehouse", RouteMeta.build(RouteType.FRAGMENT,WareHousePublishFirstStepFragment.class,"/netstore/warehouse","netstore",null,-1,Integer.MIN_VALUE));
  }
}
