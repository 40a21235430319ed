/*
 * Adds one fragment route, for PropertyOtherSupportInfoFragment, to the atlas map that loadInto
 * receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertyOtherSupportInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyOtherSupportInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The lowercase path held in RouteMeta is kept apart from the mixed-case key, so the two
    // change independently. Any earlier entry under this key is overwritten.
    atlas.put("/PropertyOtherSupportInfoFragment/PropertyOtherSupportInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyOtherSupportInfoFragment.class,"/propertyothersupportinfofragment/propertyothersupportinfofragment","PropertyOtherSupportInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
