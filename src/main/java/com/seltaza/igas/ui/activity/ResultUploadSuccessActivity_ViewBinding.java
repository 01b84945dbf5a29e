/*
 * Wires a ResultUploadSuccessActivity to its layout with ButterKnife: three view fields are filled
 * and taps on the blue button call blueBtnClick. unbind clears the fields and the listener and may
 * run only once.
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

public class ResultUploadSuccessActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ResultUploadSuccessActivity target;

  private View blueBtnView;

  @UiThread
  public ResultUploadSuccessActivity_ViewBinding(ResultUploadSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultUploadSuccessActivity_ViewBinding(final ResultUploadSuccessActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.textBlackTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_black_tv, "field 'textBlackTv'", TextView.class);
    target.textGrayTv = Utils.findRequiredViewAsType(source, R.id.pay_success_info_gray_tv, "field 'textGrayTv'", TextView.class);
    // findRequiredViewAsType throws an exception naming 'buyBtn' if this id is missing or the view
    // is not a Button.
    target.buyBtn = Utils.findRequiredViewAsType(source, R.id.pay_success_btn_2, "field 'buyBtn'", Button.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_success_blue_btn, "method 'blueBtnClick'");
    blueBtnView = view;
    // Debounced, so taps arriving before the main thread's next message are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blueBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ResultUploadSuccessActivity target = this.target;
    // Nulling target first makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBlackTv = null;
    target.textGrayTv = null;
    target.buyBtn = null;

    blueBtnView.setOnClickListener(null);
    blueBtnView = null;

    super.unbind();
  }
}
