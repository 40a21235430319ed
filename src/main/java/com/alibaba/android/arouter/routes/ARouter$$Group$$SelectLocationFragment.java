/*
 * Registers the location selection fragment, from the estate-adding module, as this group's only
 * route in the router's atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.SelectLocationFragment;

import java.util.Map;

public class ARouter$$Group$$SelectLocationFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Integer.MIN_VALUE is passed as the extra value and null as the parameter types, the same as
    // every other route in these groups.
    atlas.put("/SelectLocationFragment/SelectLocationFragment", RouteMeta.build(RouteType.FRAGMENT, SelectLocationFragment.class, "/selectlocationfragment/selectlocationfragment", "selectlocationfragment", null, -1, Integer.MIN_VALUE));
  }
}
