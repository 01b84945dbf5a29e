/*
 * Fills ARouter's route table with the five activity routes of the "trans" group. Four of them
 * declare one autowired extra, appMeterId, each in its own map built by an anonymous HashMap
 * subclass with an instance initializer; the order-detail route passes null and declares none.
 * Every entry uses priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.seltaza.igas.ui.activity.CodeMeterChargeActivity;
import com.seltaza.igas.ui.activity.ICChargeActivity;
import com.seltaza.igas.ui.activity.IOTChargeActivity;
import com.seltaza.igas.ui.activity.MecPayActivity;
import com.seltaza.igas.ui.activity.OrderDetailActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of the "trans" group, loaded the first time one of its paths is asked for. The params map
 * gives each autowired extra's type as a TypeKind ordinal (8 = String).
 */
public class ARouter$$Group$$trans implements IRouteGroup {
  /**
   * Each put replaces any existing entry under the same key, so repeated calls still leave five
   * entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A new params map is built on every call, so no two routes share one map.
    atlas.put("/trans/bill-charge", RouteMeta.build(RouteType.ACTIVITY, MecPayActivity.class, "/trans/bill-charge", "trans", new java.util.HashMap<String, Integer>(){{put("appMeterId", 8); }}, -1, -2147483648));
    atlas.put("/trans/code-buy", RouteMeta.build(RouteType.ACTIVITY, CodeMeterChargeActivity.class, "/trans/code-buy", "trans", new java.util.HashMap<String, Integer>(){{put("appMeterId", 8); }}, -1, -2147483648));
    atlas.put("/trans/eic-buy", RouteMeta.build(RouteType.ACTIVITY, ICChargeActivity.class, "/trans/eic-buy", "trans", new java.util.HashMap<String, Integer>(){{put("appMeterId", 8); }}, -1, -2147483648));
    atlas.put("/trans/iot-charge", RouteMeta.build(RouteType.ACTIVITY, IOTChargeActivity.class, "/trans/iot-charge", "trans", new java.util.HashMap<String, Integer>(){{put("appMeterId", 8); }}, -1, -2147483648));
    atlas.put("/trans/order-detail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/trans/order-detail", "trans", null, -1, -2147483648));
  }
}
