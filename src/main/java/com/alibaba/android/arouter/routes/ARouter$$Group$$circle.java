/*
 * Collects the four "circle" group routes into the router's atlas in one call: the list, a detail
 * view, a personal list and the screen for adding a post. Each entry is a fragment route whose
 * group is "circle", taken from the first path segment, so one loadInto makes all four paths
 * resolvable together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.circle.browsecircle.CircleFragment;
import com.quanotor.circle.detail.CirCleDetailsFragment;
import com.quanotor.circle.issue.NewNexpectedPlateFragment;
import com.quanotor.circle.personal.PersonalDetailsFragment;

import java.util.Map;

public class ARouter$$Group$$circle implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/circle/add" resolves to NewNexpectedPlateFragment, so the path name and the class name
    // differ.
    atlas.put("/circle/add", RouteMeta.build(RouteType.FRAGMENT, NewNexpectedPlateFragment.class, "/circle/add", "circle", null, -1, Integer.MIN_VALUE));
    atlas.put("/circle/detail", RouteMeta.build(RouteType.FRAGMENT, CirCleDetailsFragment.class, "/circle/detail", "circle", null, -1, Integer.MIN_VALUE));
    atlas.put("/circle/list", RouteMeta.build(RouteType.FRAGMENT, CircleFragment.class, "/circle/list", "circle", null, -1, Integer.MIN_VALUE));
    // This is the only key in the group with an upper-case letter, so the stored path
    // "/circle/personallist" differs from the key "/circle/personalList".
    atlas.put("/circle/personalList", RouteMeta.build(RouteType.FRAGMENT, PersonalDetailsFragment.class, "/circle/personallist", "circle", null, -1, Integer.MIN_VALUE));
  }
}
