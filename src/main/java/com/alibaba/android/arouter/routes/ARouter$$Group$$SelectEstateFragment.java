/*
 * Contributes one fragment route, for estate selection, to the atlas the router fills when this
 * group is loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.selectestate.SelectEstateFragment;

import java.util.Map;

public class ARouter$$Group$$SelectEstateFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path "/SelectEstateFragment/SelectEstateFragment" splits into group "selectestatefragment"
    // (the lowercased first segment) and points at SelectEstateFragment.
    atlas.put("/SelectEstateFragment/SelectEstateFragment", RouteMeta.build(RouteType.FRAGMENT, SelectEstateFragment.class, "/selectestatefragment/selectestatefragment", "selectestatefragment", null, -1, Integer.MIN_VALUE));
  }
}
