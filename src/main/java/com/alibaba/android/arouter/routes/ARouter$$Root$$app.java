/*
 * Fills a caller-supplied map with seven route group names, each keyed to the class that supplies
 * that group's routes, through one call to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put replaces an existing entry, so a group name already present ends up pointing to this
    // module's class.
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("gas", ARouter$$Group$$gas.class);
    routes.put("serviceNetwork", ARouter$$Group$$serviceNetwork.class);
    routes.put("trans", ARouter$$Group$$trans.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("web", ARouter$$Group$$web.class);
    routes.put("workorder", ARouter$$Group$$workorder.class);
  }
}
