/*
 * Adds one fragment route for LandDetailFragment to the atlas map passed to loadInto; the class
 * keeps no state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstoredetail.LandDetailFragment;

import java.util.Map;

public class ARouter$$Group$$LandDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null parameter map, priority -1 and extras Integer.MIN_VALUE fill the RouteMeta; the stored
    // path is the key lowercased.
    atlas.put("/LandDetailFragment/LandDetailFragment", RouteMeta.build(RouteType.FRAGMENT,LandDetailFragment.class,"/landdetailfragment/landdetailfragment","LandDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
