/*
 * Adds one fragment route for DiscLocationFragment to the atlas map given to loadInto, keyed by
 * its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.DiscLocationFragment;

import java.util.Map;

public class ARouter$$Group$$DiscLocationFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extras Integer.MIN_VALUE fill the final build arguments; the path inside the
    // RouteMeta is lowercase.
    atlas.put("/DiscLocationFragment/DiscLocationFragment", RouteMeta.build(RouteType.FRAGMENT,DiscLocationFragment.class,"/disclocationfragment/disclocationfragment","DiscLocationFragment",null,-1,Integer.MIN_VALUE));
  }
}
