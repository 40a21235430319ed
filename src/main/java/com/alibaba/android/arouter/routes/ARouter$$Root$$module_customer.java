/*
 * Lists the customer module's thirty-seven route groups. Each group name is mapped to the class
 * whose loadInto fills that group's path entries. Thirty-six names end in Fragment, and the last
 * is the lowercase word customer. Only classes are stored, so no group loader is created while
 * this runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_customer implements IRouteRoot {
  /**
   * Each put adds or replaces one key in the supplied group map. A group name that another root
   * has already registered would end up pointing at whichever class was stored last.
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ContactsFragment", ARouter$$Group$$ContactsFragment.class);
    routes.put("CustomerAddFactoryFragment", ARouter$$Group$$CustomerAddFactoryFragment.class);
    routes.put("CustomerAddHouseOrOtherFragment", ARouter$$Group$$CustomerAddHouseOrOtherFragment.class);
    routes.put("CustomerAddInverstmentFragment", ARouter$$Group$$CustomerAddInverstmentFragment.class);
    routes.put("CustomerAddLandFragment", ARouter$$Group$$CustomerAddLandFragment.class);
    routes.put("CustomerAddOfficeFragment", ARouter$$Group$$CustomerAddOfficeFragment.class);
    routes.put("CustomerChooseCityFragment", ARouter$$Group$$CustomerChooseCityFragment.class);
    // CustomerIndusTryFragment and CustomerIndustryInputFragment are separate keys. String keys
    // are compared exactly, so the capital T in the first name must be matched as written.
    routes.put("CustomerIndusTryFragment", ARouter$$Group$$CustomerIndusTryFragment.class);
    routes.put("CustomerIndustryInputFragment", ARouter$$Group$$CustomerIndustryInputFragment.class);
    routes.put("CustomerIndustrySearchFragment", ARouter$$Group$$CustomerIndustrySearchFragment.class);
    routes.put("CustomerRequirementFragment", ARouter$$Group$$CustomerRequirementFragment.class);
    routes.put("DemandAreaFragment", ARouter$$Group$$DemandAreaFragment.class);
    routes.put("DemandCitiesFragment", ARouter$$Group$$DemandCitiesFragment.class);
    routes.put("DemandDetailFragment", ARouter$$Group$$DemandDetailFragment.class);
    routes.put("DemandRecommendedSituationFragment", ARouter$$Group$$DemandRecommendedSituationFragment.class);
    routes.put("DynamicInfoFragment", ARouter$$Group$$DynamicInfoFragment.class);
    routes.put("InvalidateFragment", ARouter$$Group$$InvalidateFragment.class);
    // InverstDemandDetailFragment, like CustomerAddInverstmentFragment above, must be requested
    // with exactly this spelling, because the key and its class name use the same letters.
    routes.put("InverstDemandDetailFragment", ARouter$$Group$$InverstDemandDetailFragment.class);
    routes.put("PlanExploreFragment", ARouter$$Group$$PlanExploreFragment.class);
    routes.put("ReceiveFragment", ARouter$$Group$$ReceiveFragment.class);
    routes.put("RecommendCustomerFragment", ARouter$$Group$$RecommendCustomerFragment.class);
    routes.put("RecommendFragment", ARouter$$Group$$RecommendFragment.class);
    routes.put("RecommendOrderDetailFragment", ARouter$$Group$$RecommendOrderDetailFragment.class);
    routes.put("RecommendReceiveListFragment", ARouter$$Group$$RecommendReceiveListFragment.class);
    routes.put("RecommendRefuseFragment", ARouter$$Group$$RecommendRefuseFragment.class);
    routes.put("RecommendResultFragment", ARouter$$Group$$RecommendResultFragment.class);
    routes.put("RecommendScheduleDetailFragment", ARouter$$Group$$RecommendScheduleDetailFragment.class);
    routes.put("RecommendedSituationFragment", ARouter$$Group$$RecommendedSituationFragment.class);
    routes.put("SearchCustomerFragment", ARouter$$Group$$SearchCustomerFragment.class);
    routes.put("SelectCollaborativeIndustryProjectFragment", ARouter$$Group$$SelectCollaborativeIndustryProjectFragment.class);
    routes.put("SelectCustomerFragment", ARouter$$Group$$SelectCustomerFragment.class);
    routes.put("SelectDelegatorFragment", ARouter$$Group$$SelectDelegatorFragment.class);
    routes.put("SelectProxyProjectFragment", ARouter$$Group$$SelectProxyProjectFragment.class);
    routes.put("SelectReceiverFragment", ARouter$$Group$$SelectReceiverFragment.class);
    routes.put("SelectRequirementFragment", ARouter$$Group$$SelectRequirementFragment.class);
    routes.put("TempReceiveCustomerFragment", ARouter$$Group$$TempReceiveCustomerFragment.class);
    // The group key customer is lowercase, unlike the class-shaped names above it, and it maps to
    // its own loader class.
    routes.put("customer", ARouter$$Group$$customer.class);
  }
}
