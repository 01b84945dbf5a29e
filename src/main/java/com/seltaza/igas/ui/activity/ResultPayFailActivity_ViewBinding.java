/*
 * Wires a ResultPayFailActivity to its layout with ButterKnife: the constructor fills the
 * activity's two text-view fields and routes taps on two buttons to blueBtnClick and
 * viewOrderClick, and unbind reverses this. The views must already be inflated when it is built,
 * and unbind may run only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ResultPayFailActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultPayFailActivity target;

  private View blueBtnView;

  private View viewOrderView;

  @UiThread
  public ResultPayFailActivity_ViewBinding(ResultPayFailActivity target) {
    // Without an explicit root, lookups search the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultPayFailActivity_ViewBinding(final ResultPayFailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    // The debouncing listener ignores further taps until the main thread's next message, so a
    // quick double tap calls blueBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_success_btn_2, "method 'viewOrderClick'");
    viewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOrderClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultPayFailActivity target = this.target;
    // Nulling target here makes a second unbind throw instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;

    blueBtnView.setOnClickListener(null);
    blueBtnView = null;
    viewOrderView.setOnClickListener(null);
    viewOrderView = null;

    super.unbind();
  }
}
