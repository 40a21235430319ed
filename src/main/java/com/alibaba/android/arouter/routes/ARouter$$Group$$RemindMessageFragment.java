/*
 * Adds one fragment route, for RemindMessageFragment, to the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.message.remind.RemindMessageFragment;

import java.util.Map;

public class ARouter$$Group$$RemindMessageFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key is mixed case while the stored path
    // is lowercase.
    atlas.put("/RemindMessageFragment/RemindMessageFragment", RouteMeta.build(RouteType.FRAGMENT,RemindMessageFragment.class,"/remindmessagefragment/remindmessagefragment","RemindMessageFragment",null,-1,Integer.MIN_VALUE));
  }
}
