/*
 * Fills the user route group with eight fragment routes for account screens. These include
 * personal data, document notices, gesture lock, password change, documents, settings, agent rank
 * and account switching. All eight entries use group user, a null parameter-type map and priority
 * -1, and each key is distinct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.agent_rank.AgentRankFragment;
import com.quanotor.user.gesture.SettingGestureLockFragment;
import com.quanotor.user.login.ModifyPasswordFragment;
import com.quanotor.user.mydocument.MyDocumentFragment;
import com.quanotor.user.mydocument.MyDocumentNotificationDetailFragment;
import com.quanotor.user.personal.PersonalDataFragment;
import com.quanotor.user.setting.SettingFragment;
import com.quanotor.user.switchaccount.SwitchAccountFragment;

import java.util.Map;

/**
 * 存放"/user/" 开头的路由
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /user/detail opens PersonalDataFragment, and since it is lowercase it equals its
    // stored path.
    atlas.put("/user/detail", RouteMeta.build(RouteType.FRAGMENT,PersonalDataFragment.class,"/user/detail","user",null,-1,Integer.MIN_VALUE));
    atlas.put("/user/documentNotify", RouteMeta.build(RouteType.FRAGMENT,MyDocumentNotificationDetailFragment.class,"/user/documentnotify","user",null,-1,Integer.MIN_VALUE));
    atlas.put("/user/gestureSetting", RouteMeta.build(RouteType.FRAGMENT,SettingGestureLockFragment.class,"/user/gesturesetting","user",null,-1,Integer.MIN_VALUE));
    atlas.put("/user/modifyPassword", RouteMeta.build(RouteType.FRAGMENT,ModifyPasswordFragment.class,"/user/modifypassword","user",null,-1,Integer.MIN_VALUE));
    atlas.put("/user/myDocument", RouteMeta.build(RouteType.FRAGMENT,MyDocumentFragment.class,"/user/mydocument","user",null,-1,Integer.MIN_VALUE));
    atlas.put("/user/setting", RouteMeta.build(RouteType.FRAGMENT,SettingFragment.class,"/user/setting","user",null,-1,Integer.MIN_VALUE));
    // The key /user/starLevelDetail leads to AgentRankFragment. Like the other mixed-case keys
    // here, it differs from its stored path /user/starleveldetail.
    atlas.put("/user/starLevelDetail", RouteMeta.build(RouteType.FRAGMENT,AgentRankFragment.class,"/user/starleveldetail","user",null,-1,Integer.MIN_VALUE));
    atlas.put("/user/switchAccount", RouteMeta.build(RouteType.FRAGMENT,SwitchAccountFragment.class,"/user/switchaccount","user",null,-1,Integer.MIN_VALUE));
  }
}
