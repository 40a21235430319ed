/*
 * Registers the employee selection fragment as the sole route of this group in the atlas passed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.prism.selectemployee.SelectEmployeeFragment;

import java.util.Map;

public class ARouter$$Group$$SelectEmployeeFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Calling loadInto twice only rewrites the same key with an equal entry, so repeated loading
    // leaves the map unchanged in size.
    atlas.put("/SelectEmployeeFragment/SelectEmployeeFragment", RouteMeta.build(RouteType.FRAGMENT, SelectEmployeeFragment.class, "/selectemployeefragment/selectemployeefragment", "selectemployeefragment", null, -1, Integer.MIN_VALUE));
  }
}
