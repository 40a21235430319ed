/*
 * Registers one fragment route for PropertyOfficeOtherInfoFragment in the atlas map passed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.office.PropertyOfficeOtherInfoFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyOfficeOtherInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put overwrites an existing entry with this key. The stored path is a lowercase form that is
    // kept apart from the mixed-case key, and null declares no typed parameters.
    atlas.put("/PropertyOfficeOtherInfoFragment/PropertyOfficeOtherInfoFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyOfficeOtherInfoFragment.class,"/propertyofficeotherinfofragment/propertyofficeotherinfofragment","PropertyOfficeOtherInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
