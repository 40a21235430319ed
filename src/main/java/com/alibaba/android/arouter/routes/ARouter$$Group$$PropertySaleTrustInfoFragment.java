/*
 * Adds one fragment route, for PropertySaleTrustInfoFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertySaleTrustInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertySaleTrustInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites any earlier entry with this key. The stored path is lowercase while the key
    // is mixed case, and null declares no typed parameters.
    atlas.put("/PropertySaleTrustInfoFragment/PropertySaleTrustInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertySaleTrustInfoFragment.class,"/propertysaletrustinfofragment/propertysaletrustinfofragment","PropertySaleTrustInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
