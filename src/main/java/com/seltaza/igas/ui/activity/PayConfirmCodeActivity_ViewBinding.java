/*
 * Connects PayConfirmCodeActivity's annotated fields and handlers to views under a source view.
 * For each required id it finds the view, casts it to the field's type and stores it in the
 * activity. It attaches an item-click listener and a debounced click listener that forward to
 * onItemClick and confirmBuy. unbind undoes this exactly once, clearing the fields and listeners
 * before the parent binding's own unbind.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.ListViewForScrollView;

public class PayConfirmCodeActivity_ViewBinding extends MyBasePage_ViewBinding {
  private PayConfirmCodeActivity target;

  /**
   * Kept so unbind can still detach the listeners after the activity's fields have been nulled.
   */
  private View payTypeLvView;
  private View confirmBtnView;

  @UiThread
  public PayConfirmCodeActivity_ViewBinding(PayConfirmCodeActivity target) {
    // The window's decor view is the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayConfirmCodeActivity_ViewBinding(final PayConfirmCodeActivity target, View source) {
    // The base page's bindings are set up first.
    super(target, source);

    this.target = target;

    View view;
    // The description names the field and method in the error raised when the id is not in the
    // layout.
    view = Utils.findRequiredView(source, R.id.pay_confirm_code_listview, "field 'payTypeLv' and method 'onItemClick'");
    target.payTypeLv = Utils.castView(view, R.id.pay_confirm_code_listview, "field 'payTypeLv'", ListViewForScrollView.class);
    payTypeLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.gasAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_code_buy_amount_tv, "field 'gasAmountTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_code_account_balance_tv, "field 'balanceTv'", TextView.class);
    target.feeTotalTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_code_fee_total_tv, "field 'feeTotalTv'", TextView.class);
    target.deductionTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_code_deduction_money_tv, "field 'deductionTv'", TextView.class);
    target.shouldPayTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_code_should_pay_tv, "field 'shouldPayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_confirm_code_sure_btn, "field 'confirmBtn' and method 'confirmBuy'");
    target.confirmBtn = Utils.castView(view, R.id.pay_confirm_code_sure_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // DebouncingOnClickListener ignores a second click that arrives before its reset is posted, so
    // a double tap does not run confirmBuy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuy();
      }
    });
    target.deductionTipTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_code_deduction_remind_tv, "field 'deductionTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PayConfirmCodeActivity target = this.target;
    // target is nulled below, so a second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTypeLv = null;
    target.gasAmountTv = null;
    target.balanceTv = null;
    target.feeTotalTv = null;
    target.deductionTv = null;
    target.shouldPayTv = null;
    target.confirmBtn = null;
    target.deductionTipTv = null;

    ((AdapterView<?>) payTypeLvView).setOnItemClickListener(null);
    payTypeLvView = null;
    // Removing the listener stops clicks from reaching an activity whose fields are now null.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
