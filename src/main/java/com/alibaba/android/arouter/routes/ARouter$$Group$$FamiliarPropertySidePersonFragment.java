/*
 * Adds one fragment route keyed as FamiliarPropertySidePersonFragment whose destination is the
 * class PropertyFamiliarSidePersonFragment, into the caller's atlas map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.PropertyFamiliarSidePersonFragment;

import java.util.Map;

public class ARouter$$Group$$FamiliarPropertySidePersonFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and group use the "FamiliarPropertySide" word order, the class uses
    // "PropertyFamiliarSide"; the stored path is the key lowercased.
    atlas.put("/FamiliarPropertySidePersonFragment/FamiliarPropertySidePersonFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyFamiliarSidePersonFragment.class,"/familiarpropertysidepersonfragment/familiarpropertysidepersonfragment","FamiliarPropertySidePersonFragment",null,-1,Integer.MIN_VALUE));
  }
}
