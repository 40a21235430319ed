/*
 * Registers a single fragment route for CustomerAddOfficeFragment, placing its RouteMeta in the
 * caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.office.CustomerAddOfficeFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerAddOfficeFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups use this mixed-case key, while the path held inside the RouteMeta is the lowercase
    // form of the same string.
    atlas.put("/CustomerAddOfficeFragment/CustomerAddOfficeFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerAddOfficeFragment.class,"/customeraddofficefragment/customeraddofficefragment","CustomerAddOfficeFragment",null,-1,Integer.MIN_VALUE));
  }
}
