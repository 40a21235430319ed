/*
 * Fills the estate route group with nine fragment routes. Each entry maps a path key to a
 * RouteMeta that names the fragment class to open. The caller supplies the map and later lookups
 * read the entries from it. The nine keys are all different, so no put in this file replaces
 * another entry from the same file.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.estate.addestate.PropertyEditPhotoFragment;
import com.quanotor.estate.addestate.office.PropertyOfficeGeneralInfoFragment;
import com.quanotor.estate.addestate.other.PropertyGeneralInfoFragment;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.estate.estatedetail.modifystatus.ModifyEstateStatusFragment;
import com.quanotor.estate.estatedetail.ownerdetail.OwnerDetailFragment;
import com.quanotor.estate.estatedetail.writefollow.PropertyWriteFollowFragment;
import com.quanotor.estate.estatelist.EstateListFragment;
import com.quanotor.estate.estatelist.searchestate.SearchEstateFragment;

import java.util.Map;

/**
 * 存放"/estate/" 开头的路由
 */
public class ARouter$$Group$$estate implements IRouteGroup {
  /**
   * Each put adds or replaces one key in the supplied map. If another loader writes the same key,
   * that key keeps whichever RouteMeta was stored last.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every entry here uses the same trailing arguments: type FRAGMENT, group estate, no
    // parameter-type map (null), priority -1 and the extra value Integer.MIN_VALUE.
    atlas.put("/estate/detail", RouteMeta.build(RouteType.FRAGMENT,EstateDetailFragment.class,"/estate/detail","estate",null,-1,Integer.MIN_VALUE));
    // Where a key has capitals, as in /estate/editPhoto, the path stored inside the RouteMeta is
    // the lowercase /estate/editphoto, so the key and the stored path differ. Only /estate/detail
    // and /estate/list match exactly.
    atlas.put("/estate/editPhoto", RouteMeta.build(RouteType.FRAGMENT,PropertyEditPhotoFragment.class,"/estate/editphoto","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/generalInfo", RouteMeta.build(RouteType.FRAGMENT,PropertyGeneralInfoFragment.class,"/estate/generalinfo","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/homeSearch", RouteMeta.build(RouteType.FRAGMENT,SearchEstateFragment.class,"/estate/homesearch","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/list", RouteMeta.build(RouteType.FRAGMENT,EstateListFragment.class,"/estate/list","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/modifyStatus", RouteMeta.build(RouteType.FRAGMENT,ModifyEstateStatusFragment.class,"/estate/modifystatus","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/officeGeneralInfo", RouteMeta.build(RouteType.FRAGMENT,PropertyOfficeGeneralInfoFragment.class,"/estate/officegeneralinfo","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/ownerDetail", RouteMeta.build(RouteType.FRAGMENT,OwnerDetailFragment.class,"/estate/ownerdetail","estate",null,-1,Integer.MIN_VALUE));
    atlas.put("/estate/writeFollow", RouteMeta.build(RouteType.FRAGMENT,PropertyWriteFollowFragment.class,"/estate/writefollow","estate",null,-1,Integer.MIN_VALUE));
  }
}
