package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.seltaza.igas.ui.activity.UserInfoActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of the "user" group, loaded the first time one of its paths is asked for.
 */
public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is the only route of the user group, which loads when /user/userinfo is first asked
    // for.
    atlas.put("/user/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/userinfo", "user", null, -1, -2147483648));
  }
}
