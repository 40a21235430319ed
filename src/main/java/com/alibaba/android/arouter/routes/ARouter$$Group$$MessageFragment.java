/*
 * Registers a single fragment route for MessageFragment in the caller's atlas map when loadInto
 * runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.message.MessageFragment;

import java.util.Map;

public class ARouter$$Group$$MessageFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group equals the class name; the RouteMeta declares no parameter types and stores the path
    // in lowercase.
    atlas.put("/MessageFragment/MessageFragment", RouteMeta.build(RouteType.FRAGMENT,MessageFragment.class,"/messagefragment/messagefragment","MessageFragment",null,-1,Integer.MIN_VALUE));
  }
}
