/*
 * Connects the views of an IOTChargeActivity layout to the activity's fields and sends their
 * events to its methods, then undoes all of that in unbind. The constructor lets the base binding
 * handle the parent page first. It then looks up each view by id under the source view and assigns
 * it to the target. It attaches a text watcher to the amount field and debounced click listeners
 * to the buy button and the analysis label. unbind may run only once after construction, because
 * it detaches listeners through the views stored here.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.FastInputView;

public class IOTChargeActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Set in the constructor and cleared first in unbind; null means the bindings were already
   * released.
   */
  private IOTChargeActivity target;

  /**
   * Views that received listeners are kept here so unbind can detach exactly those listeners
   * without a second lookup.
   */
  private View gasAmountEtView;
  private TextWatcher gasAmountEtTextWatcher;
  private View buyGasBtnView;
  private View analyzeTvView;

  @UiThread
  public IOTChargeActivity_ViewBinding(IOTChargeActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IOTChargeActivity_ViewBinding(final IOTChargeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_no_tv, "field 'userNoTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_name_tv, "field 'userNameTv'", TextView.class);
    target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
    target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_user_address_tv, "field 'userAddressTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.buy_iot_account_balance_tv, "field 'balanceTv'", TextView.class);
    // Fetched as a plain View so one reference serves the typed field, the stored view and the
    // watcher; a missing id makes the lookup throw, and the message carries this description.
    view = Utils.findRequiredView(source, R.id.buy_iot_amount_et, "field 'gasAmountEt' and method 'gasAmountChange'");
    target.gasAmountEt = Utils.castView(view, R.id.buy_iot_amount_et, "field 'gasAmountEt'", TextView.class);
    gasAmountEtView = view;
    // Only onTextChanged is forwarded, with all four arguments unchanged; the before and after
    // callbacks do nothing.
    gasAmountEtTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(gasAmountEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.buy_iot_btn, "field 'buyGasBtn' and method 'buyGasClick'");
    target.buyGasBtn = Utils.castView(view, R.id.buy_iot_btn, "field 'buyGasBtn'", Button.class);
    buyGasBtnView = view;
    // The debouncing listener ignores a burst of rapid repeat taps, so buyGasClick runs once per
    // burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyGasClick();
      }
    });
    // Bound to a field only; no listener is attached here, so nothing about it needs undoing in
    // unbind beyond clearing the field.
    target.fastClickView = Utils.findRequiredViewAsType(source, R.id.buy_iot_fv, "field 'fastClickView'", FastInputView.class);
    view = Utils.findRequiredView(source, R.id.buy_iot_analyze_tv, "field 'analyzeTv' and method 'gasUseClick'");
    target.analyzeTv = Utils.castView(view, R.id.buy_iot_analyze_tv, "field 'analyzeTv'", TextView.class);
    analyzeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gasUseClick();
      }
    });
    target.balanceLl = Utils.findRequiredViewAsType(source, R.id.iot_charge_balance_ll, "field 'balanceLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IOTChargeActivity target = this.target;
    // A second unbind finds target already null and fails here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.meterNoTv = null;
    target.userNameTv = null;
    target.payApartmentTv = null;
    target.userAddressTv = null;
    target.balanceTv = null;
    target.gasAmountEt = null;
    target.buyGasBtn = null;
    target.fastClickView = null;
    target.analyzeTv = null;
    target.balanceLl = null;

    ((TextView) gasAmountEtView).removeTextChangedListener(gasAmountEtTextWatcher);
    gasAmountEtTextWatcher = null;
    gasAmountEtView = null;
    buyGasBtnView.setOnClickListener(null);
    buyGasBtnView = null;
    analyzeTvView.setOnClickListener(null);
    analyzeTvView = null;

    // Runs last so the base binding clears its own fields after this subclass has finished with
    // the shared target.
    super.unbind();
  }
}
