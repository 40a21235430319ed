/*
 * Puts the requirement selection fragment's route into the atlas when ARouter loads this one-route
 * group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.selectrequirement.SelectRequirementFragment;

import java.util.Map;

public class ARouter$$Group$$SelectRequirementFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group "selectrequirementfragment" is the first segment of the key in lower case, and the
    // stored path is the whole key lowercased.
    atlas.put("/SelectRequirementFragment/SelectRequirementFragment", RouteMeta.build(RouteType.FRAGMENT, SelectRequirementFragment.class, "/selectrequirementfragment/selectrequirementfragment", "selectrequirementfragment", null, -1, Integer.MIN_VALUE));
  }
}
