/*
 * Puts one fragment route for ContactsFragment into the atlas map that the caller passes to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.addcustomer.ContactsFragment;

import java.util.Map;

public class ARouter$$Group$$ContactsFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group name equals the class name; priority -1 and extras Integer.MIN_VALUE fill the last two
    // build arguments.
    atlas.put("/ContactsFragment/ContactsFragment", RouteMeta.build(RouteType.FRAGMENT,ContactsFragment.class,"/contactsfragment/contactsfragment","ContactsFragment",null,-1,Integer.MIN_VALUE));
  }
}
