/*
 * Registers a single fragment route for PropertySaleFactorySupportInfoFragment in the atlas map
 * that loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertySaleFactorySupportInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertySaleFactorySupportInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key keeps mixed case while the stored
    // path is lowercase, so the two change separately, and the group argument repeats the key's
    // first segment.
    atlas.put("/PropertySaleFactorySupportInfoFragment/PropertySaleFactorySupportInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertySaleFactorySupportInfoFragment.class,"/propertysalefactorysupportinfofragment/propertysalefactorysupportinfofragment","PropertySaleFactorySupportInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
