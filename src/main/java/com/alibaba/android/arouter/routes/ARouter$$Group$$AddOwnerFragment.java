/*
 * Registers one fragment route: loadInto puts a RouteMeta for AddOwnerFragment into the atlas map
 * the caller passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.AddOwnerFragment;

import java.util.Map;

public class ARouter$$Group$$AddOwnerFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map key keeps mixed case while the stored path is lowercase; put replaces any earlier entry
    // under this key.
    atlas.put("/AddOwnerFragment/AddOwnerFragment", RouteMeta.build(RouteType.FRAGMENT,AddOwnerFragment.class,"/addownerfragment/addownerfragment","AddOwnerFragment",null,-1,Integer.MIN_VALUE));
  }
}
