/*
 * Puts a single fragment route for EstateImagePreviewFragment into the map that the caller passes
 * to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatedetail.imagepreview.EstateImagePreviewFragment;

import java.util.Map;

public class ARouter$$Group$$EstateImagePreviewFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups must use this exact mixed-case key; the RouteMeta stores the lowercase path and
    // declares no parameter types.
    atlas.put("/EstateImagePreviewFragment/EstateImagePreviewFragment", RouteMeta.build(RouteType.FRAGMENT,EstateImagePreviewFragment.class,"/estateimagepreviewfragment/estateimagepreviewfragment","EstateImagePreviewFragment",null,-1,Integer.MIN_VALUE));
  }
}
