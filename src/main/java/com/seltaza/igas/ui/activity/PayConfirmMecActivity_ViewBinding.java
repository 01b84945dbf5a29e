/*
 * Connects PayConfirmMecActivity's annotated fields to views under a root view and forwards list
 * row taps to onItemClick and confirm taps to confirmBuy. unbind reverses it, clearing fields and
 * listeners, and may run only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.ListViewForScrollView;

public class PayConfirmMecActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PayConfirmMecActivity target;

  /**
   * The list and button are kept apart from the fields so unbind can remove their listeners.
   */
  private View payTypeLvView;
  private View confirmBtnView;

  @UiThread
  public PayConfirmMecActivity_ViewBinding(PayConfirmMecActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayConfirmMecActivity_ViewBinding(final PayConfirmMecActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing view makes the lookup fail with this text naming the field and method.
    view = Utils.findRequiredView(source, R.id.pay_mec_listview, "field 'payTypeLv' and method 'onItemClick'");
    target.payTypeLv = Utils.castView(view, R.id.pay_mec_listview, "field 'payTypeLv'", ListViewForScrollView.class);
    payTypeLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.actualPayTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_actual_pay_tv, "field 'actualPayTv'", TextView.class);
    target.preMoneyTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_pre_pay_tv, "field 'preMoneyTv'", TextView.class);
    target.deduceRemindTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_deduction_remind_tv, "field 'deduceRemindTv'", TextView.class);
    target.feeTotalTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_fee_total_tv, "field 'feeTotalTv'", TextView.class);
    target.lateFeeTotalTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_late_fee_total_tv, "field 'lateFeeTotalTv'", TextView.class);
    target.accountPayTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_account_pay_tv, "field 'accountPayTv'", TextView.class);
    target.shouldPayTv = Utils.findRequiredViewAsType(source, R.id.pay_mec_should_pay_tv, "field 'shouldPayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_mec_sure_btn, "field 'confirmBtn' and method 'confirmBuy'");
    target.confirmBtn = Utils.castView(view, R.id.pay_mec_sure_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap runs confirmBuy once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuy();
      }
    });
    target.prePayLl = Utils.findRequiredViewAsType(source, R.id.pay_confirm_mec_pre_ll, "field 'prePayLl'", LinearLayout.class);
    target.billDetailLl = Utils.findRequiredViewAsType(source, R.id.pay_mec_bill_detail_ll, "field 'billDetailLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayConfirmMecActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTypeLv = null;
    target.actualPayTv = null;
    target.preMoneyTv = null;
    target.deduceRemindTv = null;
    target.feeTotalTv = null;
    target.lateFeeTotalTv = null;
    target.accountPayTv = null;
    target.shouldPayTv = null;
    target.confirmBtn = null;
    target.prePayLl = null;
    target.billDetailLl = null;

    ((AdapterView<?>) payTypeLvView).setOnItemClickListener(null);
    payTypeLvView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
