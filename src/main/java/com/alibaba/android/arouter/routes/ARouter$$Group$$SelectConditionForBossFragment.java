/*
 * Registers one fragment route with ARouter by adding a single path-to-RouteMeta entry to the
 * atlas map that the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.selectconditionforboss.SelectConditionForBossFragment;

import java.util.Map;

public class ARouter$$Group$$SelectConditionForBossFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case, but the stored path and group are lowercased; null means no
    // declared parameters, -1 is the priority and Integer.MIN_VALUE is the extra value.
    atlas.put("/SelectConditionForBossFragment/SelectConditionForBossFragment", RouteMeta.build(RouteType.FRAGMENT, SelectConditionForBossFragment.class, "/selectconditionforbossfragment/selectconditionforbossfragment", "selectconditionforbossfragment", null, -1, Integer.MIN_VALUE));
  }
}
