/*
 * Supplies one fragment route for CustomerAddInverstmentFragment; loadInto writes exactly one
 * entry into the map it receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.inverstment.CustomerAddInverstmentFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerAddInverstmentFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The "Inverstment" spelling is part of the key, so callers must match it exactly; the
    // RouteMeta keeps the lowercase path.
    atlas.put("/CustomerAddInverstmentFragment/CustomerAddInverstmentFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerAddInverstmentFragment.class,"/customeraddinverstmentfragment/customeraddinverstmentfragment","CustomerAddInverstmentFragment",null,-1,Integer.MIN_VALUE));
  }
}
