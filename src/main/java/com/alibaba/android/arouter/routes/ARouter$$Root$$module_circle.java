/*
 * Lists the circle module's two route groups. The names CirCleDynamicFragment and the lowercase
 * circle are each mapped to the class that loads that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_circle implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("CirCleDynamicFragment", ARouter$$Group$$CirCleDynamicFragment.class);
    routes.put("circle", ARouter$$Group$$circle.class);
  }
}
