/*
 * Connects an OrderDetailActivity to its layout. The constructor looks up each view by resource id
 * under a root view, casts it, and stores it in the activity's fields. It then routes clicks on
 * the write-card button to the activity's onWriteCardClick. unbind reverses this by clearing the
 * same fields and detaching the listener, so it must run after the constructor and only once. The
 * base class binds its own views first and unbinds them last.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class OrderDetailActivity_ViewBinding extends MyBasePage_ViewBinding {
    /**
     * Holds the activity between binding and unbind; a null value marks the bindings as already
     * cleared.
     */
    private OrderDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener from the write-card button after the
     * activity's field has been nulled.
     */
    private View writeCardBtnView;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found; the layout must already be set, since every lookup below is required.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        // Runs the base binding first, so the shared page views are wired before this class adds
        // its own.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup throws if the id is missing under source or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.detailSrv = Utils.findRequiredViewAsType(source, R.id.order_srv, "field 'detailSrv'", PullToRefreshScrollView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_username_tv, "field 'titleTv'", TextView.class);
        target.totalfeeTv = Utils.findRequiredViewAsType(source, R.id.totalfee_tv, "field 'totalfeeTv'", TextView.class);
        target.transStatusTv = Utils.findRequiredViewAsType(source, R.id.transstatus_tv, "field 'transStatusTv'", TextView.class);
        target.businessTypeTv = Utils.findRequiredViewAsType(source, R.id.businesstype_tv, "field 'businessTypeTv'", TextView.class);
        target.transtionDescTv = Utils.findRequiredViewAsType(source, R.id.transtion_desc_tv, "field 'transtionDescTv'", TextView.class);
        target.ordernoTv = Utils.findRequiredViewAsType(source, R.id.orderno_tv, "field 'ordernoTv'", TextView.class);
        target.timeDdescTv = Utils.findRequiredViewAsType(source, R.id.order_timedesc_tv, "field 'timeDdescTv'", TextView.class);
        target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.paytype_tv, "field 'payTypeTv'", TextView.class);
        target.userNoTv = Utils.findRequiredViewAsType(source, R.id.userno_tv, "field 'userNoTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'userNameTv'", TextView.class);
        target.gasCardNoTv = Utils.findRequiredViewAsType(source, R.id.gas_cardno_tv, "field 'gasCardNoTv'", TextView.class);
        target.gasMeterNoTv = Utils.findRequiredViewAsType(source, R.id.gas_meterno_tv, "field 'gasMeterNoTv'", TextView.class);
        target.meterTypeTv = Utils.findRequiredViewAsType(source, R.id.meter_type_tv, "field 'meterTypeTv'", TextView.class);
        target.gasTotalTv = Utils.findRequiredViewAsType(source, R.id.gas_total_tv, "field 'gasTotalTv'", TextView.class);
        target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.user_address_tv, "field 'userAddressTv'", TextView.class);
        // The button is fetched once as a plain View, so the same instance can both be cast into
        // the field and receive the click listener.
        view = Utils.findRequiredView(source, R.id.write_card_btn, "field 'writeCardBtn' and method 'onWriteCardClick'");
        target.writeCardBtn = Utils.castView(view, R.id.write_card_btn, "field 'writeCardBtn'", TextView.class);
        writeCardBtnView = view;
        // The debouncing listener drops repeat taps that arrive before the previous click has been
        // handled, so a double tap does not run onWriteCardClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWriteCardClick(p0);
            }
        });
        target.payTypeRl = Utils.findRequiredViewAsType(source, R.id.paytype_rl, "field 'payTypeRl'", RelativeLayout.class);
        target.gasCardNoRl = Utils.findRequiredViewAsType(source, R.id.gas_cardno_rl, "field 'gasCardNoRl'", RelativeLayout.class);
        target.gasMeterNoRl = Utils.findRequiredViewAsType(source, R.id.gas_meterno_rl, "field 'gasMeterNoRl'", RelativeLayout.class);
        target.gasTotalRl = Utils.findRequiredViewAsType(source, R.id.gas_total_rl, "field 'gasTotalRl'", RelativeLayout.class);
        target.buyCodeRl = Utils.findRequiredViewAsType(source, R.id.code_number_rl, "field 'buyCodeRl'", RelativeLayout.class);
        target.buyCodeTv = Utils.findRequiredViewAsType(source, R.id.code_number_tv, "field 'buyCodeTv'", TextView.class);
        target.meterTypeRl = Utils.findRequiredViewAsType(source, R.id.meter_type_rl, "field 'meterTypeRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies and then clears the target first, so a second call sees null and throws instead
        // of clearing the fields again.
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.detailSrv = null;
        target.titleTv = null;
        target.totalfeeTv = null;
        target.transStatusTv = null;
        target.businessTypeTv = null;
        target.transtionDescTv = null;
        target.ordernoTv = null;
        target.timeDdescTv = null;
        target.payTypeTv = null;
        target.userNoTv = null;
        target.userNameTv = null;
        target.gasCardNoTv = null;
        target.gasMeterNoTv = null;
        target.meterTypeTv = null;
        target.gasTotalTv = null;
        target.userAddressTv = null;
        target.writeCardBtn = null;
        target.payTypeRl = null;
        target.gasCardNoRl = null;
        target.gasMeterNoRl = null;
        target.gasTotalRl = null;
        target.buyCodeRl = null;
        target.buyCodeTv = null;
        target.meterTypeRl = null;

        // Removing the listener drops the anonymous class's captured reference to the activity,
        // which the button would otherwise keep alive.
        writeCardBtnView.setOnClickListener(null);
        writeCardBtnView = null;

        // The base unbind runs last, mirroring the constructor's order.
        super.unbind();
    }
}
