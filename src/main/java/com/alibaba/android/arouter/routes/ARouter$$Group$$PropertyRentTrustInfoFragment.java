/*
 * Adds one fragment route, for PropertyRentTrustInfoFragment, to the atlas map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertyRentTrustInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyRentTrustInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites an existing entry under this key. The key keeps mixed case but RouteMeta
    // stores the lowercase path, and the group repeats the key's first segment.
    atlas.put("/PropertyRentTrustInfoFragment/PropertyRentTrustInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyRentTrustInfoFragment.class,"/propertyrenttrustinfofragment/propertyrenttrustinfofragment","PropertyRentTrustInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
