package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.seltaza.igas.ui.activity.BindMeterActivity;
import com.seltaza.igas.ui.activity.MeterManageActivity;
import com.seltaza.igas.ui.activity.SelectMeterActivity;
import com.seltaza.igas.ui.activity.UploadMeterReadingActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of the "gas" group, loaded the first time one of its paths is asked for. The params map
 * gives each autowired extra's type as a TypeKind ordinal (8 = String).
 */
public class ARouter$$Group$$gas implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths in this group are already lower case, so each key and its stored path match.
    atlas.put("/gas/gas-meter-manager", RouteMeta.build(RouteType.ACTIVITY, MeterManageActivity.class, "/gas/gas-meter-manager", "gas", null, -1, -2147483648));
    // This is the only gas route with autowired input. A caller must put appMeterId as a String
    // extra.
    atlas.put("/gas/meter-reading", RouteMeta.build(RouteType.ACTIVITY, UploadMeterReadingActivity.class, "/gas/meter-reading", "gas", new java.util.HashMap<String, Integer>(){{put("appMeterId", 8); }}, -1, -2147483648));
    atlas.put("/gas/query-meter", RouteMeta.build(RouteType.ACTIVITY, BindMeterActivity.class, "/gas/query-meter", "gas", null, -1, -2147483648));
    atlas.put("/gas/select-meter", RouteMeta.build(RouteType.ACTIVITY, SelectMeterActivity.class, "/gas/select-meter", "gas", null, -1, -2147483648));
  }
}
