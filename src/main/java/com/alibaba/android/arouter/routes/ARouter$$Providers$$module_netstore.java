/*
 * Registers no service providers for the netstore module. loadInto returns without adding any
 * entry to providers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * 本模块没有注册服务提供者
 */
public class ARouter$$Providers$$module_netstore implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  }
}
