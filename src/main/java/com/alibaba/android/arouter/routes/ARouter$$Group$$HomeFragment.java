/*
 * Adds a single fragment route for HomeFragment to the atlas map supplied to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.fragment.homepage.HomeFragment;

import java.util.Map;

public class ARouter$$Group$$HomeFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and group are "HomeFragment" in mixed case; the RouteMeta records the lowercase path and
    // no parameter types.
    atlas.put("/HomeFragment/HomeFragment", RouteMeta.build(RouteType.FRAGMENT,HomeFragment.class,"/homefragment/homefragment","HomeFragment",null,-1,Integer.MIN_VALUE));
  }
}
