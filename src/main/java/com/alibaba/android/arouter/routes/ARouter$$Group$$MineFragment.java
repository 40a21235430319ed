/*
 * Adds one fragment route for MineFragment to the atlas map supplied to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.mine.MineFragment;

import java.util.Map;

public class ARouter$$Group$$MineFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case while the path inside the RouteMeta is lowercase; put overwrites
    // any same-key entry.
    atlas.put("/MineFragment/MineFragment", RouteMeta.build(RouteType.FRAGMENT,MineFragment.class,"/minefragment/minefragment","MineFragment",null,-1,Integer.MIN_VALUE));
  }
}
