/*
 * Puts the route for the warehouse detail fragment, from the net-store module, into the atlas
 * passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstoredetail.WareHouseDetailFragment;

import java.util.Map;

public class ARouter$$Group$$WareHouseDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // With null parameter types, no arguments are declared for this route, so any data must come
    // from the caller's own extras.
    atlas.put("/WareHouseDetailFragment/WareHouseDetailFragment", RouteMeta.build(RouteType.FRAGMENT, WareHouseDetailFragment.class, "/warehousedetailfragment/warehousedetailfragment", "warehousedetailfragment", null, -1, Integer.MIN_VALUE));
  }
}
