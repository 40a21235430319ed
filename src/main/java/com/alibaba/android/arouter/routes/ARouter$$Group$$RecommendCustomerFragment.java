/*
 * Registers one fragment route for RecommendCustomerFragment in the atlas map that loadInto
 * receives.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.customer.function.customerdetail.recommendcustomer.RecommendCustomerFragment;

import java.util.Map;

public class ARouter$$Group$$RecommendCustomerFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces an entry already under this key. The key keeps mixed case while RouteMeta holds
    // the lowercase path, and null declares no typed parameters.
    atlas.put("/RecommendCustomerFragment/RecommendCustomerFragment", RouteMeta.build(RouteType.FRAGMENT,RecommendCustomerFragment.class,"/recommendcustomerfragment/recommendcustomerfragment","RecommendCustomerFragment",null,-1,Integer.MIN_VALUE));
  }
}
