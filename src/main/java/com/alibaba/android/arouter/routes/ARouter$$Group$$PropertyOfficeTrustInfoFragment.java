/*
 * Registers a single fragment route for PropertyOfficeTrustInfoFragment in the atlas map given to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.office.PropertyOfficeTrustInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyOfficeTrustInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites any earlier entry under this key. The mixed-case key and the lowercase stored
    // path are separate strings, and the group repeats the key's first segment.
    atlas.put("/PropertyOfficeTrustInfoFragment/PropertyOfficeTrustInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyOfficeTrustInfoFragment.class,"/propertyofficetrustinfofragment/propertyofficetrustinfofragment","PropertyOfficeTrustInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
