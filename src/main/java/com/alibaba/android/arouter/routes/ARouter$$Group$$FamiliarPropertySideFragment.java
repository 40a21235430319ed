/*
 * Registers one fragment route whose key says FamiliarPropertySideFragment but whose destination
 * class is PropertyFamiliarSideFragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.PropertyFamiliarSideFragment;

import java.util.Map;

public class ARouter$$Group$$FamiliarPropertySideFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Route name and class name differ in word order, so lookups must use "FamiliarPropertySide…"
    // while the class opened is PropertyFamiliarSideFragment.
    atlas.put("/FamiliarPropertySideFragment/FamiliarPropertySideFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyFamiliarSideFragment.class,"/familiarpropertysidefragment/familiarpropertysidefragment","FamiliarPropertySideFragment",null,-1,Integer.MIN_VALUE));
  }
}
