/*
 * Registers a single fragment route for CirCleDynamicFragment; loadInto fills the caller's map and
 * holds no state of its own.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.circle.newmessage.CirCleDynamicFragment;

import java.util.Map;

public class ARouter$$Group$$CirCleDynamicFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the "CirCle" capitalisation exactly, so a lookup with different casing would
    // miss it; the stored path is lowercase.
    atlas.put("/CirCleDynamicFragment/CirCleDynamicFragment", RouteMeta.build(RouteType.FRAGMENT,CirCleDynamicFragment.class,"/circledynamicfragment/circledynamicfragment","CirCleDynamicFragment",null,-1,Integer.MIN_VALUE));
  }
}
