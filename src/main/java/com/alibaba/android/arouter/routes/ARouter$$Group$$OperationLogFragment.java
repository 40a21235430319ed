/*
 * Adds one fragment route, for OperationLogFragment, to the atlas map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.estatedetail.operationlog.OperationLogFragment;

import java.util.Map;

public class ARouter$$Group$$OperationLogFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is mixed case while the stored path is lowercase, so the two change independently.
    // Any earlier entry under this key is replaced.
    atlas.put("/OperationLogFragment/OperationLogFragment", RouteMeta.build(RouteType.FRAGMENT,OperationLogFragment.class,"/operationlogfragment/operationlogfragment","OperationLogFragment",null,-1,Integer.MIN_VALUE));
  }
}
