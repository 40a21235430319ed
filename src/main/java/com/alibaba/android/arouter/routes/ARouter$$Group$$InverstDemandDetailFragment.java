/*
 * Registers a single fragment route for InverstDemandDetailFragment by putting its RouteMeta into
 * the caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.demanddetail.InverstDemandDetailFragment;

import java.util.Map;

public class ARouter$$Group$$InverstDemandDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The "Inverst" spelling is part of key, group and class alike; only the path inside the
    // RouteMeta is lowercased.
    atlas.put("/InverstDemandDetailFragment/InverstDemandDetailFragment", RouteMeta.build(RouteType.FRAGMENT,InverstDemandDetailFragment.class,"/inverstdemanddetailfragment/inverstdemanddetailfragment","InverstDemandDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
