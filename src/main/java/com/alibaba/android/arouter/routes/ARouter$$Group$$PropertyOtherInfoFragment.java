/*
 * Adds one fragment route, for PropertyOtherInfoFragment, to the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertyOtherInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyOtherInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces an existing entry with this key. The key keeps mixed case while the stored path
    // is lowercase, and null declares no typed parameters.
    atlas.put("/PropertyOtherInfoFragment/PropertyOtherInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyOtherInfoFragment.class,"/propertyotherinfofragment/propertyotherinfofragment","PropertyOtherInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
