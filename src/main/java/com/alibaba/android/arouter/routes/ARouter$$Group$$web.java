package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.seltaza.igas.ui.activity.WebviewActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of the "web" group, loaded the first time one of its paths is asked for. The params map
 * gives each autowired extra's type as a TypeKind ordinal (8 = String, 10 = Parcelable).
 */
public class ARouter$$Group$$web implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Put sysNoticeBean as a Parcelable, and shareType and url as Strings. These types are what
    // the page's autowiring expects.
    atlas.put("/web/webview", RouteMeta.build(RouteType.ACTIVITY, WebviewActivity.class, "/web/webview", "web", new java.util.HashMap<String, Integer>(){{put("sysNoticeBean", 10); put("shareType", 8); put("url", 8); }}, -1, -2147483648));
  }
}
