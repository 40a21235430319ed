/*
 * Adds one fragment route for CheckCodeFragment to the atlas map passed to loadInto, keyed by its
 * mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.login.CheckCodeFragment;

import java.util.Map;

public class ARouter$$Group$$CheckCodeFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // No parameter map is attached, so the RouteMeta lists no typed parameters; a repeated key
    // would overwrite the earlier entry.
    atlas.put("/CheckCodeFragment/CheckCodeFragment", RouteMeta.build(RouteType.FRAGMENT,CheckCodeFragment.class,"/checkcodefragment/checkcodefragment","CheckCodeFragment",null,-1,Integer.MIN_VALUE));
  }
}
