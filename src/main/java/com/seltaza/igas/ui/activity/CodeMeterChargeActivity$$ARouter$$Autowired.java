package com.seltaza.igas.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.Object;
import java.lang.Override;

/**
 * Fills CodeMeterChargeActivity's autowired field from the starting intent when the page calls
 * ARouter.getInstance().inject(this). A missing extra leaves the field as it was.
 */
public class CodeMeterChargeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CodeMeterChargeActivity, or the cast throws ClassCastException.
    CodeMeterChargeActivity substitute = (CodeMeterChargeActivity)target;
    // The key "appMeterId" must match the extra name the caller puts in the intent. The field's
    // current value is the fallback for both no extras and an absent key.
    substitute.appMeterId = substitute.getIntent().getExtras() == null ? substitute.appMeterId : substitute.getIntent().getExtras().getString("appMeterId", substitute.appMeterId);
  }
}
