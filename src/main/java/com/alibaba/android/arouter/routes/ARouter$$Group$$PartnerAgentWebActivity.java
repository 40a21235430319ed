/*
 * Adds one activity route, not a fragment route, for PartnerAgentWebActivity to the atlas map
 * given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.cordova.PartnerAgentWebActivity;

import java.util.Map;

public class ARouter$$Group$$PartnerAgentWebActivity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.ACTIVITY sets the kind of target. put overwrites an existing entry with this key,
    // and the stored path is a lowercase copy that is kept apart from the key.
    atlas.put("/PartnerAgentWebActivity/PartnerAgentWebActivity", RouteMeta.build(RouteType.ACTIVITY,PartnerAgentWebActivity.class,"/partneragentwebactivity/partneragentwebactivity","PartnerAgentWebActivity",null,-1,Integer.MIN_VALUE));
  }
}
