/*
 * Puts one fragment route for FollowUpRecordFragment into the map passed to loadInto; nothing else
 * is read or kept.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatedetail.followuprecord.FollowUpRecordFragment;

import java.util.Map;

public class ARouter$$Group$$FollowUpRecordFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups need the mixed-case key; the RouteMeta stores the lowercase path, a null parameter
    // map, priority -1 and extras Integer.MIN_VALUE.
    atlas.put("/FollowUpRecordFragment/FollowUpRecordFragment", RouteMeta.build(RouteType.FRAGMENT,FollowUpRecordFragment.class,"/followuprecordfragment/followuprecordfragment","FollowUpRecordFragment",null,-1,Integer.MIN_VALUE));
  }
}
