/*
 * Lists the common module's eight route groups. Each group name is mapped to its loader class, and
 * only the class is stored, so no group object is created here. Seven of the names end in Activity
 * or Fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_common implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("CameraActivity", ARouter$$Group$$CameraActivity.class);
    routes.put("CordovaWebActivity", ARouter$$Group$$CordovaWebActivity.class);
    routes.put("DialogForceUpdateFragment", ARouter$$Group$$DialogForceUpdateFragment.class);
    routes.put("PartnerAgentWebActivity", ARouter$$Group$$PartnerAgentWebActivity.class);
    routes.put("SelectItemFragment", ARouter$$Group$$SelectItemFragment.class);
    routes.put("ShareFileDownloadFragment", ARouter$$Group$$ShareFileDownloadFragment.class);
    routes.put("TitleBarActivity", ARouter$$Group$$TitleBarActivity.class);
    // The lowercase name contact is the one group key here that is not shaped like a class name.
    routes.put("contact", ARouter$$Group$$contact.class);
  }
}
