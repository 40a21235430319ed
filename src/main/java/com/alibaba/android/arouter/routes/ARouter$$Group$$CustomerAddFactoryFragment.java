/*
 * Adds a single fragment route for CustomerAddFactoryFragment to the map given to loadInto;
 * nothing else is read or stored.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.factory.CustomerAddFactoryFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerAddFactoryFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups need the mixed-case key; the RouteMeta holds the lowercased path, the group
    // "CustomerAddFactoryFragment", and a null parameter map.
    atlas.put("/CustomerAddFactoryFragment/CustomerAddFactoryFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerAddFactoryFragment.class,"/customeraddfactoryfragment/customeraddfactoryfragment","CustomerAddFactoryFragment",null,-1,Integer.MIN_VALUE));
  }
}
