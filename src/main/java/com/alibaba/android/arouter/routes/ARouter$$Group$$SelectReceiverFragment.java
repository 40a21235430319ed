/*
 * Registers the receiver selection fragment, used in the customer recommendation flow, as the
 * single route of this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.SelectReceiverFragment;

import java.util.Map;

public class ARouter$$Group$$SelectReceiverFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A second put with this key from another group would overwrite the entry, because Map.put
    // keeps only the most recent value.
    atlas.put("/SelectReceiverFragment/SelectReceiverFragment", RouteMeta.build(RouteType.FRAGMENT, SelectReceiverFragment.class, "/selectreceiverfragment/selectreceiverfragment", "selectreceiverfragment", null, -1, Integer.MIN_VALUE));
  }
}
