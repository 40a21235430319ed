/*
 * Registers a single fragment route for NetworkCustomerDetailFragment by writing it into the atlas
 * map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.networkcustomer.NetworkCustomerDetailFragment;

import java.util.Map;

public class ARouter$$Group$$NetworkCustomerDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key is mixed case but the path inside RouteMeta is all lowercase, so the two are
    // kept separately. put overwrites any earlier entry under the same key.
    atlas.put("/NetworkCustomerDetailFragment/NetworkCustomerDetailFragment", RouteMeta.build(RouteType.FRAGMENT,NetworkCustomerDetailFragment.class,"/networkcustomerdetailfragment/networkcustomerdetailfragment","NetworkCustomerDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
