package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.seltaza.igas.ui.activity.WorkOrderListActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of the "workorder" group, loaded the first time one of its paths is asked for.
 */
public class ARouter$$Group$$workorder implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and the target class differ in name. Callers navigate by the path as written here.
    atlas.put("/workorder/work-order-new", RouteMeta.build(RouteType.ACTIVITY, WorkOrderListActivity.class, "/workorder/work-order-new", "workorder", null, -1, -2147483648));
  }
}
