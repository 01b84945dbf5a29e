/*
 * Wires MecPayActivity's annotated fields and handlers to views under a root view. Each field is
 * looked up by id as a required view. The pre-deposit field gets a TextWatcher that forwards
 * onTextChanged to gasAmountChange, and the two buttons get debouncing listeners that call preBuy
 * and payBill. unbind reverses this: it clears every field, detaches the watcher and listeners,
 * then unbinds the base page, and a second call throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.FastInputView;
import com.seltaza.igas.view.ListViewForScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class MecPayActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private MecPayActivity target;

  /**
   * Views are kept here so unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  private View preMoneyEtView;
  private TextWatcher preMoneyEtTextWatcher;
  private View buyGasBtnView;
  private View payBillView;

  /**
   * Uses the window's decor view as root, so the activity's layout must already be set.
   */
  @UiThread
  public MecPayActivity_ViewBinding(MecPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MecPayActivity_ViewBinding(final MecPayActivity target, View source) {
    // The base page's bindings are set up before this class's own.
    super(target, source);

    this.target = target;

    // A required lookup throws if the id is absent from the layout, so a layout edit that drops
    // one of these views fails at bind time.
    target.userGasType = Utils.findRequiredViewAsType(source, R.id.mec_pay_gas_type, "field 'userGasType'", TextView.class);
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_user_no_tv, "field 'userNoTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_user_name_tv, "field 'userNameTv'", TextView.class);
    target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
    target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_user_address_tv, "field 'userAddressTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_account_balance_tv, "field 'balanceTv'", TextView.class);
    View view;
    // This view serves as both a field and a text-change source, so it is found once, then cast
    // and kept.
    view = Utils.findRequiredView(source, R.id.mec_pay_amount_et, "field 'preMoneyEt' and method 'gasAmountChange'");
    target.preMoneyEt = Utils.castView(view, R.id.mec_pay_amount_et, "field 'preMoneyEt'", EditText.class);
    preMoneyEtView = view;
    // Only onTextChanged forwards to the activity; the other two callbacks do nothing.
    preMoneyEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.gasAmountChange(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(preMoneyEtTextWatcher);
    target.meterNo = Utils.findRequiredViewAsType(source, R.id.mec_pay_meter_no_tv, "field 'meterNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mec_pay_btn, "field 'buyGasBtn' and method 'preBuy'");
    target.buyGasBtn = Utils.castView(view, R.id.mec_pay_btn, "field 'buyGasBtn'", Button.class);
    buyGasBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap starts the pay flow
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.preBuy();
      }
    });
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.mec_pay_bottom_ll, "field 'bottomLl'", LinearLayout.class);
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.mec_pay_pscorllv, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.feeTotalTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_fee_total, "field 'feeTotalTv'", TextView.class);
    target.lateFeeTotalTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_late_fee_total, "field 'lateFeeTotalTv'", TextView.class);
    target.deductonTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_deduction, "field 'deductonTv'", TextView.class);
    target.payMoneyEt = Utils.findRequiredViewAsType(source, R.id.mec_pay_money_input_et, "field 'payMoneyEt'", EditText.class);
    target.preBuyLl = Utils.findRequiredViewAsType(source, R.id.mec_pay_pre_layout, "field 'preBuyLl'", LinearLayout.class);
    target.payBillLl = Utils.findRequiredViewAsType(source, R.id.mec_pay_layout, "field 'payBillLl'", LinearLayout.class);
    target.fastClickView = Utils.findRequiredViewAsType(source, R.id.mec_pay_fv, "field 'fastClickView'", FastInputView.class);
    target.feeListView = Utils.findRequiredViewAsType(source, R.id.mec_pay_fee_detail_lv, "field 'feeListView'", ListViewForScrollView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_rl, "field 'emptyView'");
    target.moneyShouldPayTv = Utils.findRequiredViewAsType(source, R.id.mec_pay_should_pay_tv, "field 'moneyShouldPayTv'", TextView.class);
    // The pay button has no field in the activity; only its listener is attached and remembered.
    view = Utils.findRequiredView(source, R.id.mec_pay_next_bottom, "method 'payBill'");
    payBillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.payBill();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the fields can still be cleared after the member is nulled.
    MecPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userGasType = null;
    target.userNoTv = null;
    target.userNameTv = null;
    target.payApartmentTv = null;
    target.userAddressTv = null;
    target.balanceTv = null;
    target.preMoneyEt = null;
    target.meterNo = null;
    target.buyGasBtn = null;
    target.bottomLl = null;
    target.pullToRefreshScrollView = null;
    target.feeTotalTv = null;
    target.lateFeeTotalTv = null;
    target.deductonTv = null;
    target.payMoneyEt = null;
    target.preBuyLl = null;
    target.payBillLl = null;
    target.fastClickView = null;
    target.feeListView = null;
    target.emptyView = null;
    target.moneyShouldPayTv = null;

    ((TextView) preMoneyEtView).removeTextChangedListener(preMoneyEtTextWatcher);
    preMoneyEtTextWatcher = null;
    preMoneyEtView = null;
    buyGasBtnView.setOnClickListener(null);
    buyGasBtnView = null;
    payBillView.setOnClickListener(null);
    payBillView = null;

    // The base page is unbound last, after this class's own fields and listeners.
    super.unbind();
  }
}
