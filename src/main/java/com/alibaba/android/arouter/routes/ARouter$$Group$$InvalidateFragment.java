/*
 * Supplies one fragment route for InvalidateFragment; loadInto writes exactly one entry into the
 * map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.invalidate.InvalidateFragment;

import java.util.Map;

public class ARouter$$Group$$InvalidateFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Callers must use this mixed-case key; the stored path is lowercase, and a later put under
    // the same key would replace it.
    atlas.put("/InvalidateFragment/InvalidateFragment", RouteMeta.build(RouteType.FRAGMENT,InvalidateFragment.class,"/invalidatefragment/invalidatefragment","InvalidateFragment",null,-1,Integer.MIN_VALUE));
  }
}
