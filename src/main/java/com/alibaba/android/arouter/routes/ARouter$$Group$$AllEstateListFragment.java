/*
 * Supplies one fragment route for AllEstateListFragment: loadInto writes its RouteMeta into
 * whatever map the caller hands over.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatelist.allestatelist.AllEstateListFragment;

import java.util.Map;

public class ARouter$$Group$$AllEstateListFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and group keep the class's mixed case, but the path inside the RouteMeta is the same
    // string lowercased.
    atlas.put("/AllEstateListFragment/AllEstateListFragment", RouteMeta.build(RouteType.FRAGMENT,AllEstateListFragment.class,"/allestatelistfragment/allestatelistfragment","AllEstateListFragment",null,-1,Integer.MIN_VALUE));
  }
}
