/*
 * Supplies one fragment route for EstateSubmitSuccessFragment; loadInto adds exactly one entry to
 * the map it receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.EstateSubmitSuccessFragment;

import java.util.Map;

public class ARouter$$Group$$EstateSubmitSuccessFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must match this mixed-case key exactly; the RouteMeta carries the lowercased path
    // and the group "EstateSubmitSuccessFragment".
    atlas.put("/EstateSubmitSuccessFragment/EstateSubmitSuccessFragment", RouteMeta.build(RouteType.FRAGMENT,EstateSubmitSuccessFragment.class,"/estatesubmitsuccessfragment/estatesubmitsuccessfragment","EstateSubmitSuccessFragment",null,-1,Integer.MIN_VALUE));
  }
}
