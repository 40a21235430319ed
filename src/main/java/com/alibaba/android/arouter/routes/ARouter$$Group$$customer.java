/*
 * Fills the atlas with the eleven "customer" fragment routes in one loadInto call, covering
 * listing, details, basic info, adding a customer, adding demands, receiving customers,
 * distribution, recommendations, follow-ups and estate matching. Keys keep their camel-case
 * spelling, while each RouteMeta stores the lowercased path and the group "customer". The puts run
 * in alphabetical key order. Since Map.put replaces existing keys, a repeated key inside this
 * method would leave only its last entry, and all eleven keys here are distinct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.addcustomer.AddCustomerFragment;
import com.quanotor.customer.function.customerList.CustomerListFragment;
import com.quanotor.customer.function.customerdemand.DemandTypeFragment;
import com.quanotor.customer.function.customerdetail.CustomerBasicInfoFragment;
import com.quanotor.customer.function.customerdetail.CustomerDetailsFragment;
import com.quanotor.customer.function.customerdetail.writefollowup.CustomerWriteFollowUpFragment;
import com.quanotor.customer.function.disctocustomer.DiscToCustomerFragment;
import com.quanotor.customer.function.distributiondetails.DistributionDetailsFragment;
import com.quanotor.customer.function.receivecustomer.ReceiveCustomerFragment;
import com.quanotor.customer.function.recommenddetail.RecommendDetailFragment;
import com.quanotor.customer.function.recommendreceive.RecommendReceiveFragment;

import java.util.Map;

public class ARouter$$Group$$customer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/customer/demandAdd" resolves to DemandTypeFragment, and its stored path is
    // "/customer/demandadd".
    atlas.put("/customer/demandAdd", RouteMeta.build(RouteType.FRAGMENT, DemandTypeFragment.class, "/customer/demandadd", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/detail", RouteMeta.build(RouteType.FRAGMENT, CustomerDetailsFragment.class, "/customer/detail", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/distributionDetail", RouteMeta.build(RouteType.FRAGMENT, DistributionDetailsFragment.class, "/customer/distributiondetail", "customer", null, -1, Integer.MIN_VALUE));
    // "generalInfo" resolves to CustomerBasicInfoFragment rather than to a class with a matching
    // name.
    atlas.put("/customer/generalInfo", RouteMeta.build(RouteType.FRAGMENT, CustomerBasicInfoFragment.class, "/customer/generalinfo", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/list", RouteMeta.build(RouteType.FRAGMENT, CustomerListFragment.class, "/customer/list", "customer", null, -1, Integer.MIN_VALUE));
    // "/customer/matchEstate" resolves to DiscToCustomerFragment, so callers must use this exact
    // camel-case key to open that screen.
    atlas.put("/customer/matchEstate", RouteMeta.build(RouteType.FRAGMENT, DiscToCustomerFragment.class, "/customer/matchestate", "customer", null, -1, Integer.MIN_VALUE));
    // Both receive routes share the receivecustomer package, and the temporary variant is
    // registered in a separate group under its own class-named path.
    atlas.put("/customer/receive", RouteMeta.build(RouteType.FRAGMENT, ReceiveCustomerFragment.class, "/customer/receive", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/recommendDetail", RouteMeta.build(RouteType.FRAGMENT, RecommendDetailFragment.class, "/customer/recommenddetail", "customer", null, -1, Integer.MIN_VALUE));
    atlas.put("/customer/recommendReceive", RouteMeta.build(RouteType.FRAGMENT, RecommendReceiveFragment.class, "/customer/recommendreceive", "customer", null, -1, Integer.MIN_VALUE));
    // "/customer/save" opens AddCustomerFragment, so saving a new customer goes through the add
    // screen rather than a separate save class.
    atlas.put("/customer/save", RouteMeta.build(RouteType.FRAGMENT, AddCustomerFragment.class, "/customer/save", "customer", null, -1, Integer.MIN_VALUE));
    // The writeFollow key resolves to CustomerWriteFollowUpFragment, which sits in the
    // customerdetail package, and its stored path is lowercased to "/customer/writefollow".
    atlas.put("/customer/writeFollow", RouteMeta.build(RouteType.FRAGMENT, CustomerWriteFollowUpFragment.class, "/customer/writefollow", "customer", null, -1, Integer.MIN_VALUE));
  }
}
