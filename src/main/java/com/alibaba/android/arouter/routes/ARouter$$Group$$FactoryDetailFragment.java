/*
 * Adds a single fragment route for FactoryDetailFragment to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstoredetail.FactoryDetailFragment;

import java.util.Map;

public class ARouter$$Group$$FactoryDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter map is attached; the path inside the RouteMeta is the lowercase form of the
    // key, and put replaces any same-key entry.
    atlas.put("/FactoryDetailFragment/FactoryDetailFragment", RouteMeta.build(RouteType.FRAGMENT,FactoryDetailFragment.class,"/factorydetailfragment/factorydetailfragment","FactoryDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
