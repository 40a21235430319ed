/*
 * Fills the process route group with six fragment routes. They cover the center, copy, launch,
 * detail, myExamine and myInitiates screens, and their classes come from two package trees,
 * main.process and process. Each entry uses group process, a null parameter-type map and priority
 * -1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.main.process.ProcessCenterFragment;
import com.quanotor.main.process.copy.ProcessCopyFragment;
import com.quanotor.main.process.detail.ProcessFragment;
import com.quanotor.process.examine.MyExamineApproveFragment;
import com.quanotor.process.initiate.launch.ProcessLaunchFragment;
import com.quanotor.process.initiate.myinitiates.MyInitiatesFragment;

import java.util.Map;

/**
 * 存放"/process/" 开头的路由
 */
public class ARouter$$Group$$process implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/process/center", RouteMeta.build(RouteType.FRAGMENT,ProcessCenterFragment.class,"/process/center","process",null,-1,Integer.MIN_VALUE));
    atlas.put("/process/copy", RouteMeta.build(RouteType.FRAGMENT,ProcessCopyFragment.class,"/process/copy","process",null,-1,Integer.MIN_VALUE));
    atlas.put("/process/launch", RouteMeta.build(RouteType.FRAGMENT,ProcessLaunchFragment.class,"/process/launch","process",null,-1,Integer.MIN_VALUE));
    // This entry is written after launch rather than in alphabetical order. Its key is distinct
    // from the other five, so the order of the puts changes no entry.
    atlas.put("/process/detail", RouteMeta.build(RouteType.FRAGMENT,ProcessFragment.class,"/process/detail","process",null,-1,Integer.MIN_VALUE));
    // /process/myExamine and /process/myInitiates keep capitals in their keys, while their
    // RouteMeta paths are lowercase, so each of those keys differs from its stored path.
    atlas.put("/process/myExamine", RouteMeta.build(RouteType.FRAGMENT,MyExamineApproveFragment.class,"/process/myexamine","process",null,-1,Integer.MIN_VALUE));
    atlas.put("/process/myInitiates", RouteMeta.build(RouteType.FRAGMENT,MyInitiatesFragment.class,"/process/myinitiates","process",null,-1,Integer.MIN_VALUE));
  }
}
