/*
 * Adds one fragment route, keyed with the "IndusTry" capitalisation, for CustomerIndusTryFragment
 * into the caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.addcustomer.industry.CustomerIndusTryFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerIndusTryFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Mixed-case key and group keep "IndusTry", while the stored path lowercases it to
    // "customerindustryfragment" segments.
    atlas.put("/CustomerIndusTryFragment/CustomerIndusTryFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerIndusTryFragment.class,"/customerindustryfragment/customerindustryfragment","CustomerIndusTryFragment",null,-1,Integer.MIN_VALUE));
  }
}
