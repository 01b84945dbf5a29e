/*
 * Binds the gas-charge screen's views to the fields of a CodeMeterChargeActivity and wires two of
 * them to its methods: edits in the amount box call gasAmountChange, and taps on the buy button
 * call buyGasClick. The constructor fills in every field after the base binding has run. unbind
 * undoes this in reverse: it clears the fields, detaches both listeners and then hands off to the
 * base class. Only one unbind may follow each construction.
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

public class CodeMeterChargeActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Non-null only between construction and unbind, so it doubles as the marker for whether the
   * bindings have already been cleared.
   */
  private CodeMeterChargeActivity target;

  /**
   * The bound views are kept here, not read back from the activity, because unbind nulls the
   * activity's fields before it detaches the listeners.
   */
  private View gasAmountEtView;
  private TextWatcher gasAmountEtTextWatcher;
  private View buyGasBtnView;

  @UiThread
  public CodeMeterChargeActivity_ViewBinding(CodeMeterChargeActivity target) {
    // Takes the whole window's decor view as the root, so every id below is searched across the
    // full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeMeterChargeActivity_ViewBinding(final CodeMeterChargeActivity target, View source) {
    // The base binding runs first, so the fields it binds on the shared page are set before this
    // screen's own fields.
    super(target, source);

    this.target = target;

    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.code_buy_user_no_tv, "field 'userNoTv'", TextView.class);
    target.meterNoTv = Utils.findRequiredViewAsType(source, R.id.code_buy_meter_no_tv, "field 'meterNoTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.code_buy_user_name_tv, "field 'userNameTv'", TextView.class);
    target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.code_buy_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
    target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.code_buy_user_address_tv, "field 'userAddressTv'", TextView.class);
    target.maxAmountTv = Utils.findRequiredViewAsType(source, R.id.code_buy_max_amount_tv, "field 'maxAmountTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.code_buy_account_balance_tv, "field 'balanceTv'", TextView.class);
    View view;
    // A required lookup throws if the id is missing from the layout, and its message uses the
    // description string, which names both the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.code_buy_amount_et, "field 'gasAmountEt' and method 'gasAmountChange'");
    target.gasAmountEt = Utils.castView(view, R.id.code_buy_amount_et, "field 'gasAmountEt'", EditText.class);
    gasAmountEtView = view;
    // Only onTextChanged is forwarded, with all four arguments passed unchanged; the before and
    // after callbacks are left empty.
    gasAmountEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.gasAmountChange(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(gasAmountEtTextWatcher);
    target.gasAmountMultipleTv = Utils.findRequiredViewAsType(source, R.id.code_buy_gas_amount_tv, "field 'gasAmountMultipleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_buy_btn, "field 'buyGasBtn' and method 'buyGasClick'");
    target.buyGasBtn = Utils.castView(view, R.id.code_buy_btn, "field 'buyGasBtn'", Button.class);
    buyGasBtnView = view;
    // A debouncing listener drops repeat taps that arrive in quick succession, so one burst of
    // taps calls buyGasClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyGasClick();
      }
    });
    target.fastClickView = Utils.findRequiredViewAsType(source, R.id.code_buy_fv, "field 'fastClickView'", FastInputView.class);
    target.balanceLl = Utils.findRequiredViewAsType(source, R.id.code_charge_balance_ll, "field 'balanceLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CodeMeterChargeActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoTv = null;
    target.meterNoTv = null;
    target.userNameTv = null;
    target.payApartmentTv = null;
    target.userAddressTv = null;
    target.maxAmountTv = null;
    target.balanceTv = null;
    target.gasAmountEt = null;
    target.gasAmountMultipleTv = null;
    target.buyGasBtn = null;
    target.fastClickView = null;
    target.balanceLl = null;

    ((TextView) gasAmountEtView).removeTextChangedListener(gasAmountEtTextWatcher);
    gasAmountEtTextWatcher = null;
    gasAmountEtView = null;
    // Removing the click listener stops the anonymous listener from keeping a reference to the
    // activity after unbind.
    buyGasBtnView.setOnClickListener(null);
    buyGasBtnView = null;

    // The base class unbinds last, after this screen's own fields and listeners are cleared.
    super.unbind();
  }
}
