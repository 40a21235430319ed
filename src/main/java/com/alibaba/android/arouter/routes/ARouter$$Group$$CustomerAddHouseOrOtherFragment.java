/*
 * Registers one fragment route for CustomerAddHouseOrOtherFragment by putting its RouteMeta into
 * the caller-supplied atlas map in loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdemand.houseother.CustomerAddHouseOrOtherFragment;

import java.util.Map;

public class ARouter$$Group$$CustomerAddHouseOrOtherFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key, group and class name all match; only the path stored inside the RouteMeta is
    // lowercased, and no parameter types are declared.
    atlas.put("/CustomerAddHouseOrOtherFragment/CustomerAddHouseOrOtherFragment", RouteMeta.build(RouteType.FRAGMENT,CustomerAddHouseOrOtherFragment.class,"/customeraddhouseorotherfragment/customeraddhouseorotherfragment","CustomerAddHouseOrOtherFragment",null,-1,Integer.MIN_VALUE));
  }
}
