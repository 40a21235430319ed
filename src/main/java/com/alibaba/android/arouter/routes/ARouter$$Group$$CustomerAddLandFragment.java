/*
 * Adds one fragment route for CustomerAddLandFragment to the atlas map passed to loadInto, keyed
 * by its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.land.CustomerAddLandFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerAddLandFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The RouteMeta records the lowercased path, no parameter map, priority -1 and extras
    // Integer.MIN_VALUE; put overwrites any same-key entry.
    atlas.put("/CustomerAddLandFragment/CustomerAddLandFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerAddLandFragment.class,"/customeraddlandfragment/customeraddlandfragment","CustomerAddLandFragment",null,-1,Integer.MIN_VALUE));
  }
}
