/*
 * Connects a ResultBindSuccessActivity to its layout. The constructor finds the two info text
 * views and the buy button by id, stores them in the activity's fields, and attaches debounced
 * click listeners that call toBuy(), blueBtnClick() and myAccountClick(). The three clickable
 * views are kept here so unbind() can remove their listeners; two of them are found only for their
 * click handler and are never stored on the activity. unbind() may run once: it nulls the activity
 * fields, removes the listeners and then releases the base binding.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultBindSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Cleared by unbind(); a null value marks the bindings as already released.
   */
  private ResultBindSuccessActivity target;

  private View buyBtnView;
  private View blueBtnView;
  private View myAccountView;

  @UiThread
  public ResultBindSuccessActivity_ViewBinding(ResultBindSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultBindSuccessActivity_ViewBinding(final ResultBindSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The two info text views get no listener, so only the activity's fields hold them.
    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "field 'buyBtn' and method 'toBuy'");
    target.buyBtn = Utils.castView(view, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBuy();
      }
    });
    // This button has no field on the activity, so only this local reference is kept, for removing
    // its listener in unbind().
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_3, "method 'myAccountClick'");
    myAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultBindSuccessActivity target = this.target;
    // Rejects a second unbind(), which would otherwise reach the listener views after they were
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;
    target.buyBtn = null;

    // Each kept view has its click listener removed before its reference is dropped.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    blueBtnView.setOnClickListener(null);
    blueBtnView = null;
    myAccountView.setOnClickListener(null);
    myAccountView = null;

    super.unbind();
  }
}
