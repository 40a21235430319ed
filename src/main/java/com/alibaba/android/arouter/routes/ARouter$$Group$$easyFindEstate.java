/*
 * Registers the two fragment routes of the "easyFindEstate" group, the business card screen and
 * the net channel customers screen, into the atlas in one loadInto call.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.ecard.MyECardFragment;
import com.quanotor.netstore.networkcustomer.NetworkCustomerFragment;

import java.util.Map;

public class ARouter$$Group$$easyFindEstate implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key's group segment "easyFindEstate" becomes "easyfindestate" in both the group argument
    // and the stored path.
    atlas.put("/easyFindEstate/businessCard", RouteMeta.build(RouteType.FRAGMENT, MyECardFragment.class, "/easyfindestate/businesscard", "easyfindestate", null, -1, Integer.MIN_VALUE));
    // "netChannel" resolves to NetworkCustomerFragment, so the path name and the class name
    // differ.
    atlas.put("/easyFindEstate/netChannel", RouteMeta.build(RouteType.FRAGMENT, NetworkCustomerFragment.class, "/easyfindestate/netchannel", "easyfindestate", null, -1, Integer.MIN_VALUE));
  }
}
