/*
 * Registers a single fragment route for ProcessSubmitSuccessFragment in the atlas map that
 * loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.process.initiate.launch.ProcessSubmitSuccessFragment;

import java.util.Map;

public class ARouter$$Group$$ProcessSubmitSuccessFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case but RouteMeta stores the lowercase path, so each must be changed on
    // its own. A second put under this key replaces the first.
    atlas.put("/ProcessSubmitSuccessFragment/ProcessSubmitSuccessFragment", RouteMeta.build(RouteType.FRAGMENT,ProcessSubmitSuccessFragment.class,"/processsubmitsuccessfragment/processsubmitsuccessfragment","ProcessSubmitSuccessFragment",null,-1,Integer.MIN_VALUE));
  }
}
