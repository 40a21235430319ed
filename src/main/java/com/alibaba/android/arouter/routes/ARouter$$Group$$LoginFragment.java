/*
 * Puts one fragment route for LoginFragment into the map that the caller hands to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.login.LoginFragment;

import java.util.Map;

public class ARouter$$Group$$LoginFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups use the mixed-case key "/LoginFragment/LoginFragment"; the RouteMeta holds its
    // lowercase form as the path.
    atlas.put("/LoginFragment/LoginFragment", RouteMeta.build(RouteType.FRAGMENT,LoginFragment.class,"/loginfragment/loginfragment","LoginFragment",null,-1,Integer.MIN_VALUE));
  }
}
