/*
 * Connects the activity's layout to its fields and handlers: it finds the list, the two amount
 * text views and the confirm button under a root view, and stores them in the activity's fields.
 * List item clicks are routed to onItemClick, and button clicks go through a debouncing listener
 * to confirmBuy. unbind reverses all of this and may run only once.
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

public class PayConfirmIOTActivity_ViewBinding extends MyBasePage_ViewBinding {
  private PayConfirmIOTActivity target;

  private View view2131297081;

  private View view2131297082;

  @UiThread
  public PayConfirmIOTActivity_ViewBinding(PayConfirmIOTActivity target) {
    // Without an explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayConfirmIOTActivity_ViewBinding(final PayConfirmIOTActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pay_iot_listview, "field 'payTypeLv' and method 'onItemClick'");
    target.payTypeLv = Utils.castView(view, R.id.pay_iot_listview, "field 'payTypeLv'", ListViewForScrollView.class);
    // The found list is kept so that unbind can detach its item listener.
    view2131297081 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.chargeAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_charge_amount_tv, "field 'chargeAmountTv'", TextView.class);
    target.actualPayTv = Utils.findRequiredViewAsType(source, R.id.pay_iot_actual_pay_tv, "field 'actualPayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_iot_sure_btn, "field 'confirmBtn' and method 'confirmBuy'");
    target.confirmBtn = Utils.castView(view, R.id.pay_iot_sure_btn, "field 'confirmBtn'", Button.class);
    // Kept so that unbind can remove the click listener.
    view2131297082 = view;
    // The debouncing listener drops rapid repeat taps, so one press places at most one order
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmBuy();
      }
    });
  }

  @Override
  public void unbind() {
    PayConfirmIOTActivity target = this.target;
    // A second unbind fails loudly, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payTypeLv = null;
    target.chargeAmountTv = null;
    target.actualPayTv = null;
    target.confirmBtn = null;

    ((AdapterView<?>) view2131297081).setOnItemClickListener(null);
    view2131297081 = null;
    view2131297082.setOnClickListener(null);
    view2131297082 = null;

    // The base class clears its own bindings after this subclass's bindings are released.
    super.unbind();
  }
}
