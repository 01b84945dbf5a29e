/*
 * Binds PayConfirmICActivity's views by looking up each id in the given root view, casting it and
 * assigning it to the matching field. It also wires list item clicks to onItemClick and button
 * clicks to confirmBuy. unbind clears those fields and both listeners and may run once only.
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

public class PayConfirmICActivity_ViewBinding extends MyBasePage_ViewBinding {
  private PayConfirmICActivity target;

  /**
   * The list and button are also kept here, because unbind removes their listeners after the
   * activity's fields are nulled.
   */
  private View payTypeLvView;
  private View confirmBtnView;

  @UiThread
  public PayConfirmICActivity_ViewBinding(PayConfirmICActivity target) {
    // This form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayConfirmICActivity_ViewBinding(final PayConfirmICActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent. The description names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.pay_confirm_listview, "field 'payTypeLv' and method 'onItemClick'");
    target.payTypeLv = Utils.castView(view, R.id.pay_confirm_listview, "field 'payTypeLv'", ListViewForScrollView.class);
    payTypeLvView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.gasAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_buy_amount_tv, "field 'gasAmountTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_account_balance_tv, "field 'balanceTv'", TextView.class);
    target.feeTotalTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_fee_total_tv, "field 'feeTotalTv'", TextView.class);
    target.deductionTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_deduction_money_tv, "field 'deductionTv'", TextView.class);
    target.shouldPayTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_should_pay_tv, "field 'shouldPayTv'", TextView.class);
    target.ladderPriceTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_ladder_price_tv, "field 'ladderPriceTv'", TextView.class);
    target.feeDetailsLl = Utils.findRequiredViewAsType(source, R.id.pay_confirm_fee_details_ll, "field 'feeDetailsLl'", LinearLayout.class);
    target.ladderPricesLl = Utils.findRequiredViewAsType(source, R.id.pay_confirm_ladder_ll, "field 'ladderPricesLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pay_confirm_sure_btn, "field 'confirmBtn' and method 'confirmBuy'");
    target.confirmBtn = Utils.castView(view, R.id.pay_confirm_sure_btn, "field 'confirmBtn'", Button.class);
    confirmBtnView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not start two
    // purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuy();
      }
    });
    target.deductionTipTv = Utils.findRequiredViewAsType(source, R.id.pay_confirm_deduction_remind_tv, "field 'deductionTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PayConfirmICActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding views after unbind.
    target.payTypeLv = null;
    target.gasAmountTv = null;
    target.balanceTv = null;
    target.feeTotalTv = null;
    target.deductionTv = null;
    target.shouldPayTv = null;
    target.ladderPriceTv = null;
    target.feeDetailsLl = null;
    target.ladderPricesLl = null;
    target.confirmBtn = null;
    target.deductionTipTv = null;

    ((AdapterView<?>) payTypeLvView).setOnItemClickListener(null);
    payTypeLvView = null;
    // Listeners are removed through the kept views, since the activity's fields are already null.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;

    super.unbind();
  }
}
