/*
 * Registers a single fragment route for MyEstateCollectionFragment by placing its RouteMeta in the
 * caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatelist.mycollectionlist.MyEstateCollectionFragment;

import java.util.Map;

public class ARouter$$Group$$MyEstateCollectionFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and group keep the class's mixed case; the path recorded in the RouteMeta is lowercase,
    // and no typed parameters are declared.
    atlas.put("/MyEstateCollectionFragment/MyEstateCollectionFragment", RouteMeta.build(RouteType.FRAGMENT,MyEstateCollectionFragment.class,"/myestatecollectionfragment/myestatecollectionfragment","MyEstateCollectionFragment",null,-1,Integer.MIN_VALUE));
  }
}
