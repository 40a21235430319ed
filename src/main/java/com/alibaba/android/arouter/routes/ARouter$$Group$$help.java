/*
 * Fills the help route group with four fragment routes, each keyed by its path and built with
 * group help, no parameter-type map and priority -1. The same loadInto call adds all four routes
 * together.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.help.center.HelpCenterFragment;
import com.quanotor.help.center.questiondetail.QuestionDetailFragment;
import com.quanotor.help.feedback.FeedbackFragment;
import com.quanotor.help.information.InformationQAFragment;

import java.util.Map;

/**
 * 存放"/help/" 开头的路由
 */
public class ARouter$$Group$$help implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/help/center", RouteMeta.build(RouteType.FRAGMENT,HelpCenterFragment.class,"/help/center","help",null,-1,Integer.MIN_VALUE));
    // The key /help/centerDetail has a capital D, but the RouteMeta stores /help/centerdetail. The
    // other three help keys are lowercase, so each of them equals its stored path.
    atlas.put("/help/centerDetail", RouteMeta.build(RouteType.FRAGMENT,QuestionDetailFragment.class,"/help/centerdetail","help",null,-1,Integer.MIN_VALUE));
    atlas.put("/help/feedback", RouteMeta.build(RouteType.FRAGMENT,FeedbackFragment.class,"/help/feedback","help",null,-1,Integer.MIN_VALUE));
    atlas.put("/help/question", RouteMeta.build(RouteType.FRAGMENT,InformationQAFragment.class,"/help/question","help",null,-1,Integer.MIN_VALUE));
  }
}
