/*
 * Adds one fragment route for EstateInfoFragment to the atlas map supplied to loadInto; the class
 * holds no fields.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatedetail.estateinfo.EstateInfoFragment;

import java.util.Map;

public class ARouter$$Group$$EstateInfoFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group equals the class name; the path recorded inside the RouteMeta is the key
    // lowercased.
    atlas.put("/EstateInfoFragment/EstateInfoFragment", RouteMeta.build(RouteType.FRAGMENT,EstateInfoFragment.class,"/estateinfofragment/estateinfofragment","EstateInfoFragment",null,-1,Integer.MIN_VALUE));
  }
}
