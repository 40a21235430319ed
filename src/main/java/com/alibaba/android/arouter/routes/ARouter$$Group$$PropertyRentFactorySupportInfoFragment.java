/*
 * Registers one fragment route for PropertyRentFactorySupportInfoFragment in the atlas map handed
 * to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertyRentFactorySupportInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyRentFactorySupportInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key is mixed case while the stored path
    // is lowercase, so editing one does not update the other. null declares no typed parameters.
    atlas.put("/PropertyRentFactorySupportInfoFragment/PropertyRentFactorySupportInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyRentFactorySupportInfoFragment.class,"/propertyrentfactorysupportinfofragment/propertyrentfactorysupportinfofragment","PropertyRentFactorySupportInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
