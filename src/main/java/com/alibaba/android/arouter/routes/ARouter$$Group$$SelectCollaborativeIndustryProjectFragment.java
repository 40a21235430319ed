/*
 * Adds one fragment route, for SelectCollaborativeIndustryProjectFragment, to the atlas map passed
 * to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectcollaborativeIndustry.SelectCollaborativeIndustryProjectFragment;

import java.util.Map;

public class ARouter$$Group$$SelectCollaborativeIndustryProjectFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key keeps mixed case while RouteMeta
    // stores the lowercase path, so the two must be changed separately. The group argument repeats
    // the key's first segment, and null declares no typed parameters.
    atlas.put("/SelectCollaborativeIndustryProjectFragment/SelectCollaborativeIndustryProjectFragment", RouteMeta.build(RouteType.FRAGMENT,SelectCollaborativeIndustryProjectFragment.class,"/selectcollaborativeindustryprojectfragment/selectcollaborativeindustryprojectfragment","SelectCollaborativeIndustryProjectFragment",null,-1,Integer.MIN_VALUE));
  }
}
