/*
 * Lists the app module's two route groups, HomeFragment and NavigationActivity. Each is mapped to
 * the group class whose loadInto fills in that group's paths.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("HomeFragment", ARouter$$Group$$HomeFragment.class);
    routes.put("NavigationActivity", ARouter$$Group$$NavigationActivity.class);
  }
}
