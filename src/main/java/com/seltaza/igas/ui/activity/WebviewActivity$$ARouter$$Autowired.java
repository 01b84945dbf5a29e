package com.seltaza.igas.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.Object;
import java.lang.Override;

/**
 * Fills WebviewActivity's autowired fields from the starting intent when the page calls
 * ARouter.getInstance().inject(this): the extras "url" and "shareType" (a missing one leaves the
 * field as it was) and the Parcelable "sysNoticeBean" (null when missing).
 */
public class WebviewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebviewActivity substitute = (WebviewActivity)target;
    // With no extras bundle at all the field keeps its current value; with a bundle but no "url"
    // key, getString's default also keeps it.
    substitute.targetUrl = substitute.getIntent().getExtras() == null ? substitute.targetUrl : substitute.getIntent().getExtras().getString("url", substitute.targetUrl);
    substitute.shareType = substitute.getIntent().getExtras() == null ? substitute.shareType : substitute.getIntent().getExtras().getString("shareType", substitute.shareType);
    // Read with no default, so a missing extra overwrites any earlier value with null.
    substitute.sysNoticeBean = substitute.getIntent().getParcelableExtra("sysNoticeBean");
  }
}
