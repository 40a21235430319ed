/*
 * Adds one fragment route for CustomerRequirementFragment to the atlas map that the caller
 * supplies to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.customerinfo.requirement.CustomerRequirementFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerRequirementFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and group match the class name in mixed case; the RouteMeta records the lowercased path
    // and declares no parameter types.
    atlas.put("/CustomerRequirementFragment/CustomerRequirementFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerRequirementFragment.class,"/customerrequirementfragment/customerrequirementfragment","CustomerRequirementFragment",null,-1,Integer.MIN_VALUE));
  }
}
