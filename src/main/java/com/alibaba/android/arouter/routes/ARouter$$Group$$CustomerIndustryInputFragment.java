/*
 * Registers one fragment route for CustomerIndustryInputFragment by writing its RouteMeta into the
 * map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.addcustomer.industry.CustomerIndustryInputFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerIndustryInputFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must use the mixed-case key to find this entry; the RouteMeta holds the lowercased
    // path and a null parameter map.
    atlas.put("/CustomerIndustryInputFragment/CustomerIndustryInputFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerIndustryInputFragment.class,"/customerindustryinputfragment/customerindustryinputfragment","CustomerIndustryInputFragment",null,-1,Integer.MIN_VALUE));
  }
}
