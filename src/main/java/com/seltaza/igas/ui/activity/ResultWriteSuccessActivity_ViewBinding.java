/*
 * Wires a ResultWriteSuccessActivity to its layout with ButterKnife: it fills the two text-view
 * fields and routes taps on three buttons to blueBtnClick, viewOrderDetail and viewBuyAmount. Each
 * button's view is kept in its own field so unbind can detach that listener, and unbind may run
 * only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultWriteSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultWriteSuccessActivity target;

  private View blueBtnView;

  private View viewOrderView;

  private View viewBuyAmountView;

  @UiThread
  public ResultWriteSuccessActivity_ViewBinding(ResultWriteSuccessActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity layout can be
    // reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultWriteSuccessActivity_ViewBinding(final ResultWriteSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    // One local is reused for the three button lookups; each result is copied to its own field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
    // The description string appears in the exception thrown when pay_success_btn_2 is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "method 'viewOrderDetail'");
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOrderDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_3, "method 'viewBuyAmount'");
    viewBuyAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewBuyAmount();
      }
    });
  }

  @Override
  public void unbind() {
    ResultWriteSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind throw at the check above.
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;

    blueBtnView.setOnClickListener(null);
    blueBtnView = null;
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;
    viewBuyAmountView.setOnClickListener(null);
    viewBuyAmountView = null;

    super.unbind();
  }
}
