/*
 * Registers the three "contact" fragment routes together, so one loadInto makes the whole contact
 * list and its two address-book paths resolvable. The group comes from the first segment alone, so
 * the two deeper "/contact/array/..." paths still belong to "contact".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.partner.general.contact.BrokerAddressBookArrayFragment;
import com.quanotor.partner.general.contact.BrokerAddressBookSearchFragment;
import com.quanotor.partner.general.contact.BrokerContactsFragment;

import java.util.Map;

public class ARouter$$Group$$contact implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A three-segment path such as "/contact/array/list" keeps "contact" as its group, because
    // only the first segment decides the group.
    atlas.put("/contact/array/list", RouteMeta.build(RouteType.FRAGMENT, BrokerAddressBookArrayFragment.class, "/contact/array/list", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/array/search", RouteMeta.build(RouteType.FRAGMENT, BrokerAddressBookSearchFragment.class, "/contact/array/search", "contact", null, -1, Integer.MIN_VALUE));
    // The all-lowercase key makes the stored path identical to the key here.
    atlas.put("/contact/list", RouteMeta.build(RouteType.FRAGMENT, BrokerContactsFragment.class, "/contact/list", "contact", null, -1, Integer.MIN_VALUE));
  }
}
