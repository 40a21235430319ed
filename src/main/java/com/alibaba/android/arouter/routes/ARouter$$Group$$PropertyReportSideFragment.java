/*
 * Adds one fragment route, for PropertyReportSideFragment, to the atlas map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.PropertyReportSideFragment;

import java.util.Map;

public class ARouter$$Group$$PropertyReportSideFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The mixed-case key and the lowercase path in RouteMeta are separate strings. A second put
    // under this key replaces the entry, and null declares no typed parameters.
    atlas.put("/PropertyReportSideFragment/PropertyReportSideFragment", RouteMeta.build(RouteType.FRAGMENT,PropertyReportSideFragment.class,"/propertyreportsidefragment/propertyreportsidefragment","PropertyReportSideFragment",null,-1,Integer.MIN_VALUE));
  }
}
