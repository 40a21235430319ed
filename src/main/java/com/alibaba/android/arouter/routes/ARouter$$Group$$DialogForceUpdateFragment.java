/*
 * Supplies one fragment route for DialogForceUpdateFragment; loadInto places a single entry into
 * the map it is handed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.general.update.DialogForceUpdateFragment;

import java.util.Map;

public class ARouter$$Group$$DialogForceUpdateFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Typed as FRAGMENT; lookups must use the mixed-case key, while the RouteMeta stores the
    // lowercase path and a null parameter map.
    atlas.put("/DialogForceUpdateFragment/DialogForceUpdateFragment", RouteMeta.build(RouteType.FRAGMENT,DialogForceUpdateFragment.class,"/dialogforceupdatefragment/dialogforceupdatefragment","DialogForceUpdateFragment",null,-1,Integer.MIN_VALUE));
  }
}
