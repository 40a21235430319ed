/*
 * Adds one fragment route, for QRCodeFragment, to the atlas map given to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quanotor.user.qrcode.QRCodeFragment;

import java.util.Map;

public class ARouter$$Group$$QRCodeFragment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // put replaces any entry already under this key. The key is mixed case while the path stored
    // in RouteMeta is lowercase.
    atlas.put("/QRCodeFragment/QRCodeFragment", RouteMeta.build(RouteType.FRAGMENT,QRCodeFragment.class,"/qrcodefragment/qrcodefragment","QRCodeFragment",null,-1,Integer.MIN_VALUE));
  }
}
