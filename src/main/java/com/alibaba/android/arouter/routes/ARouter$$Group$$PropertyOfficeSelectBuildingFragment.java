/*
 * Adds one fragment route, for PropertyOfficeSelectBuildingFragment, to the atlas map that
 * loadInto receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.office.PropertyOfficeSelectBuildingFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyOfficeSelectBuildingFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key keeps mixed case while RouteMeta
    // holds the lowercase path, so editing one leaves the other as it was. The group argument
    // repeats the key's first segment.
    atlas.put("/PropertyOfficeSelectBuildingFragment/PropertyOfficeSelectBuildingFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyOfficeSelectBuildingFragment.class,"/propertyofficeselectbuildingfragment/propertyofficeselectbuildingfragment","PropertyOfficeSelectBuildingFragment",null,-1,Integer.MIN_VALUE));
  }
}
