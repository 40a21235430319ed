/*
 * Adds one fragment route, for OfficeDetailFragment, to the atlas map that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.netstore.netstoredetail.OfficeDetailFragment;

import java.util.Map;

public class ARouter$$Group$$OfficeDetailFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The lowercase path stored in RouteMeta is a
    // separate string from the mixed-case key.
    atlas.put("/OfficeDetailFragment/OfficeDetailFragment", RouteMeta.build(RouteType.FRAGMENT,OfficeDetailFragment.class,"/officedetailfragment/officedetailfragment","OfficeDetailFragment",null,-1,Integer.MIN_VALUE));
  }
}
