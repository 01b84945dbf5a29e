/*
 * Fills ARouter's route table with the six activity routes of the "common" group. The router
 * passes its map to loadInto, and each put ties a path key to a RouteMeta that names the activity
 * class, a lower-cased copy of the path, the group name, no declared extras (null), priority -1
 * and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.seltaza.igas.ui.activity.ChargeRecordsActivity;
import com.seltaza.igas.ui.activity.MctNoticeActivity;
import com.seltaza.igas.ui.activity.MessageListActivity;
import com.seltaza.igas.ui.activity.QuotaCheckActivity;
import com.seltaza.igas.ui.activity.ServiceTelActivity;
import com.seltaza.igas.ui.activity.StaffRecognitionActivity;
import java.lang.Override;
import java.lang.String;
import java.util.Map;

/**
 * Routes of the "common" group, loaded the first time one of its paths is asked for.
 */
public class ARouter$$Group$$common implements IRouteGroup {
  /**
   * Adds the entries with put, so a second call replaces each entry with an equal one instead of
   * adding duplicates.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // String keys match case-sensitively: a lookup must use "/common/employeeInfoPage", while the
    // RouteMeta itself carries "/common/employeeinfopage".
    atlas.put("/common/employeeInfoPage", RouteMeta.build(RouteType.ACTIVITY, StaffRecognitionActivity.class, "/common/employeeinfopage", "common", null, -1, -2147483648));
    atlas.put("/common/messageListPage", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/common/messagelistpage", "common", null, -1, -2147483648));
    atlas.put("/common/noticeListPage", RouteMeta.build(RouteType.ACTIVITY, MctNoticeActivity.class, "/common/noticelistpage", "common", null, -1, -2147483648));
    atlas.put("/common/paymentHistory", RouteMeta.build(RouteType.ACTIVITY, ChargeRecordsActivity.class, "/common/paymenthistory", "common", null, -1, -2147483648));
    atlas.put("/common/quotaCheck", RouteMeta.build(RouteType.ACTIVITY, QuotaCheckActivity.class, "/common/quotacheck", "common", null, -1, -2147483648));
    atlas.put("/common/service-tel", RouteMeta.build(RouteType.ACTIVITY, ServiceTelActivity.class, "/common/service-tel", "common", null, -1, -2147483648));
  }
}
