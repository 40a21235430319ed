/*
 * Registers a single fragment route for SearchLocationFragment in the atlas map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.other.SearchLocationFragment;

import java.util.Map;

public class ARouter$$Group$$SearchLocationFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps mixed case while the stored path is lowercase, so editing one leaves the other
    // unchanged. Any earlier entry under this key is replaced.
    atlas.put("/SearchLocationFragment/SearchLocationFragment", RouteMeta.build(RouteType.FRAGMENT,SearchLocationFragment.class,"/searchlocationfragment/searchlocationfragment","SearchLocationFragment",null,-1,Integer.MIN_VALUE));
  }
}
