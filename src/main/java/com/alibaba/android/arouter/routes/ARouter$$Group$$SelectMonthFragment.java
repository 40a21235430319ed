/*
 * Inserts the month picker's fragment route into the atlas map supplied to loadInto, as the only
 * entry of its group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.selectdate.selectmonth.SelectMonthFragment;

import java.util.Map;

public class ARouter$$Group$$SelectMonthFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the capitalised path, while the RouteMeta records
    // "/selectmonthfragment/selectmonthfragment" as its lowercased path.
    atlas.put("/SelectMonthFragment/SelectMonthFragment", RouteMeta.build(RouteType.FRAGMENT, SelectMonthFragment.class, "/selectmonthfragment/selectmonthfragment", "selectmonthfragment", null, -1, Integer.MIN_VALUE));
  }
}
