/*
 * Adds one fragment route, for PropertyLandTypeFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.PropertyLandTypeFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyLandTypeFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The mixed-case key and the lowercase path inside RouteMeta are separate strings. Any earlier
    // entry under this key is overwritten.
    atlas.put("/PropertyLandTypeFragment/PropertyLandTypeFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyLandTypeFragment.class,"/propertylandtypefragment/propertylandtypefragment","PropertyLandTypeFragment",null,-1,Integer.MIN_VALUE));
  }
}
