/*
 * Adds one fragment route, for PropertyLandSupportInfoFragment, to the atlas map given to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertyLandSupportInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyLandSupportInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key is mixed case while the stored path
    // is lowercase, null declares no typed parameters, and the group repeats the key's first
    // segment.
    atlas.put("/PropertyLandSupportInfoFragment/PropertyLandSupportInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyLandSupportInfoFragment.class,"/propertylandsupportinfofragment/propertylandsupportinfofragment","PropertyLandSupportInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
