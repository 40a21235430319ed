/*
 * Supplies one fragment route for ModifyEstateResultFragment; loadInto writes a single RouteMeta
 * into the map it receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatedetail.modifystatus.ModifyEstateResultFragment;

import java.util.Map;

public class ARouter$$Group$$ModifyEstateResultFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must match this mixed-case key; the RouteMeta carries the lowercased path, a null
    // parameter map, priority -1 and extras Integer.MIN_VALUE.
    atlas.put("/ModifyEstateResultFragment/ModifyEstateResultFragment", RouteMeta.build(RouteType.FRAGMENT,ModifyEstateResultFragment.class,"/modifyestateresultfragment/modifyestateresultfragment","ModifyEstateResultFragment",null,-1,Integer.MIN_VALUE));
  }
}
