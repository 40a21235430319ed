/*
 * Puts one fragment route for MyEstateListFragment into the atlas map passed to loadInto; nothing
 * else is stored.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatelist.myestatelist.MyEstateListFragment;

import java.util.Map;

public class ARouter$$Group$$MyEstateListFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups need the mixed-case key; the RouteMeta holds the lowercase path and the group
    // "MyEstateListFragment".
    atlas.put("/MyEstateListFragment/MyEstateListFragment", RouteMeta.build(RouteType.FRAGMENT,MyEstateListFragment.class,"/myestatelistfragment/myestatelistfragment","MyEstateListFragment",null,-1,Integer.MIN_VALUE));
  }
}
