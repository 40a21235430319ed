/*
 * Registers one fragment route for DynamicInfoFragment, putting its RouteMeta into the caller's
 * atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.customerinfo.dynaimic.DynamicInfoFragment;

import java.util.Map;

public class ARouter$$Group$$DynamicInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and group keep mixed case; the RouteMeta holds the lowercased path, and a repeated put
    // under this key would overwrite it.
    atlas.put("/DynamicInfoFragment/DynamicInfoFragment", RouteMeta.build(RouteType.FRAGMENT,DynamicInfoFragment.class,"/dynamicinfofragment/dynamicinfofragment","DynamicInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
