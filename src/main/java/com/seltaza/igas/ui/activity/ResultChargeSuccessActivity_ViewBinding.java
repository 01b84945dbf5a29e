/*
 * Connects a ResultChargeSuccessActivity to its layout. The constructor finds the root frame, the
 * info and code text views and the order button by id, and stores them in the activity's fields.
 * It also attaches debounced click listeners that call viewOrder() and blueBtnClick(). The order
 * button and the blue button are also kept here so unbind() can detach their listeners. unbind()
 * may be called once: it nulls the activity fields, removes both listeners, then releases the base
 * binding.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultChargeSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultChargeSuccessActivity target;

  /**
   * The pay_success_btn_2 view is both the activity's buyBtn field and the order button; this
   * reference is what unbind() uses to remove its listener.
   */
  private View viewOrderView;
  private View blueBtnView;

  @UiThread
  public ResultChargeSuccessActivity_ViewBinding(ResultChargeSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultChargeSuccessActivity_ViewBinding(final ResultChargeSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // These four views get no listeners, so only the activity's fields hold them.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.chargeSuccessLl, "field 'rootView'", FrameLayout.class);
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.pay_success_code_tv, "field 'codeTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "field 'buyBtn' and method 'viewOrder'");
    target.buyBtn = Utils.castView(view, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOrder();
      }
    });
    // The blue button has no activity field; only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultChargeSuccessActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.textBlackTv = null;
    target.codeTv = null;
    target.textGrayTv = null;
    target.buyBtn = null;

    // Listeners are removed before the kept references are dropped, so the views no longer call
    // back into the activity.
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;
    blueBtnView.setOnClickListener(null);
    blueBtnView = null;

    super.unbind();
  }
}
