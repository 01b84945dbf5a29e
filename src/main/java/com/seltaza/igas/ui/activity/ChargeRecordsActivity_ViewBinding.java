/*
 * Wires a ChargeRecordsActivity to its layout. Five display views are looked up under the source
 * view and stored in the activity's fields. Four more views get debounced click listeners that
 * call timeSelect, userNoSelect, selectReset and doSearch. Those four are found only to attach a
 * listener, and are kept here so unbind can detach them. unbind works once: it nulls the activity
 * fields, clears the four listeners, and then calls the superclass.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ChargeRecordsActivity_ViewBinding extends MyBasePage_ViewBinding {
    private ChargeRecordsActivity target;

    /**
     * These views have no field in the activity, so this class must hold them for unbind to clear
     * their listeners.
     */
    private View timeSelectView;
    private View userNoSelectView;
    private View selectResetView;
    private View doSearchView;

    @UiThread
    public ChargeRecordsActivity_ViewBinding(ChargeRecordsActivity target) {
        // Without an explicit root, ids are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChargeRecordsActivity_ViewBinding(final ChargeRecordsActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // Each lookup fails fast when the id is missing or the view has another type, naming the
        // field in the error.
        target.transactionsLv = Utils.findRequiredViewAsType(source, R.id.transactions_lv, "field 'transactionsLv'", ListView.class);
        target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.noMessageLl, "field 'nodataLayout'", LinearLayout.class);
        target.nodataTv = Utils.findRequiredViewAsType(source, R.id.nodata_text, "field 'nodataTv'", TextView.class);
        target.selectedUserNo = Utils.findRequiredViewAsType(source, R.id.userNoTv, "field 'selectedUserNo'", TextView.class);
        target.selectedMonth = Utils.findRequiredViewAsType(source, R.id.selectedMonth, "field 'selectedMonth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chargeMonthRl, "method 'timeSelect'");
        timeSelectView = view;
        // The debounced listener ignores rapid repeat taps, so one burst of taps opens the month
        // picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userNoRl, "method 'userNoSelect'");
        userNoSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userNoSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset, "method 'selectReset'");
        selectResetView = view;
        // Reset and search are separate buttons: reset only changes the selections, and search
        // runs the query.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectReset(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'doSearch'");
        doSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doSearch(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChargeRecordsActivity target = this.target;
        // A second call sees target already null and throws, because the views below were released
        // the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.transactionsLv = null;
        target.nodataLayout = null;
        target.nodataTv = null;
        target.selectedUserNo = null;
        target.selectedMonth = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, and nulling
        // the fields frees the views.
        timeSelectView.setOnClickListener(null);
        timeSelectView = null;
        userNoSelectView.setOnClickListener(null);
        userNoSelectView = null;
        selectResetView.setOnClickListener(null);
        selectResetView = null;
        doSearchView.setOnClickListener(null);
        doSearchView = null;

        // The superclass unbind runs after this class has released everything it bound.
        super.unbind();
    }
}
