/*
 * Adds one fragment route for DemandDetailFragment to the atlas map that loadInto receives from
 * its caller.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.demanddetail.DemandDetailFragment;

import java.util.Map;

public class ARouter$$Group$$DemandDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key keeps mixed case while the path recorded inside the RouteMeta is lowercase; no typed
    // parameters are declared.
    atlas.put("/DemandDetailFragment/DemandDetailFragment", RouteMeta.build(RouteType.FRAGMENT,DemandDetailFragment.class,"/demanddetailfragment/demanddetailfragment","DemandDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
