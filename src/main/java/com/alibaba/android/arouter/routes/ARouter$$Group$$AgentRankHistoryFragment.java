/*
 * Adds a single fragment route to the caller's atlas map, pointing at AgentRankHistoryFragment
 * under the group "AgentRankHistoryFragment".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.agent_rank.AgentRankHistoryFragment;

import java.util.Map;

public class ARouter$$Group$$AgentRankHistoryFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups must use this mixed-case key; the RouteMeta records the lowercase path, no parameter
    // map, priority -1 and extras Integer.MIN_VALUE.
    atlas.put("/AgentRankHistoryFragment/AgentRankHistoryFragment", RouteMeta.build(RouteType.FRAGMENT,AgentRankHistoryFragment.class,"/agentrankhistoryfragment/agentrankhistoryfragment","AgentRankHistoryFragment",null,-1,Integer.MIN_VALUE));
  }
}
