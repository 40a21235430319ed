/*
 * Registers the URL settings fragment from the user module as the only route in this group's atlas
 * entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.urlsetting.UrlSettingFragment;

import java.util.Map;

public class ARouter$$Group$$UrlSettingFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key "/UrlSettingFragment/UrlSettingFragment" stays mixed case, and the group and stored
    // path are its lowercased forms.
    atlas.put("/UrlSettingFragment/UrlSettingFragment", RouteMeta.build(RouteType.FRAGMENT, UrlSettingFragment.class, "/urlsettingfragment/urlsettingfragment", "urlsettingfragment", null, -1, Integer.MIN_VALUE));
  }
}
