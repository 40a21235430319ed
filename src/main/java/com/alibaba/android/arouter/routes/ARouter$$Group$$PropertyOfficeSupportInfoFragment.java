/*
 * Adds one fragment route, for PropertyOfficeSupportInfoFragment, to the atlas map handed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.office.PropertyOfficeSupportInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyOfficeSupportInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed case but the path stored in RouteMeta is lowercase, so they change
    // separately. null declares no typed parameters, and a repeated key overwrites the entry.
    atlas.put("/PropertyOfficeSupportInfoFragment/PropertyOfficeSupportInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyOfficeSupportInfoFragment.class,"/propertyofficesupportinfofragment/propertyofficesupportinfofragment","PropertyOfficeSupportInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
