/*
 * Adds one fragment route, for ReceiveFragment, to the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.recommendreceive.ReceiveFragment;

import java.util.Map;

public class ARouter$$Group$$ReceiveFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The mixed-case key and the lowercase stored path are separate strings. Any existing entry
    // under this key is overwritten.
    atlas.put("/ReceiveFragment/ReceiveFragment", RouteMeta.build(RouteType.FRAGMENT,ReceiveFragment.class,"/receivefragment/receivefragment","ReceiveFragment",null,-1,Integer.MIN_VALUE));
  }
}
