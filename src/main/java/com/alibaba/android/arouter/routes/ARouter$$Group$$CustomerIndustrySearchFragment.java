/*
 * Supplies a single fragment route for CustomerIndustrySearchFragment; loadInto adds exactly one
 * entry to the map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.addcustomer.industry.CustomerIndustrySearchFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerIndustrySearchFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extras Integer.MIN_VALUE fill the last build arguments; the path inside the
    // RouteMeta is lowercase unlike the key.
    atlas.put("/CustomerIndustrySearchFragment/CustomerIndustrySearchFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerIndustrySearchFragment.class,"/customerindustrysearchfragment/customerindustrysearchfragment","CustomerIndustrySearchFragment",null,-1,Integer.MIN_VALUE));
  }
}
