/*
 * Binds views of WriteCardActivity's layout to its fields and sends clicks on three of them to its
 * handlers, using ButterKnife helpers. The constructor finds each view by id under a root view and
 * keeps the clickable ones in its own fields. unbind later nulls the target's fields, detaches
 * those listeners, then defers to the base binding; it may run only once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class WriteCardActivity_ViewBinding extends MyBasePage_ViewBinding {
    private WriteCardActivity target;

    private View view2131296291;

    private View view2131296454;

    private View view2131296289;

    @UiThread
    public WriteCardActivity_ViewBinding(WriteCardActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WriteCardActivity_ViewBinding(final WriteCardActivity target, View source) {
        // The base binding runs first, so MyBasePage's views are bound before these.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the text names the field and method in that
        // error.
        view = Utils.findRequiredView(source, R.id.act_write_card_warning_tv, "field 'warningTv' and method 'onRemindClikc'");
        target.warningTv = Utils.castView(view, R.id.act_write_card_warning_tv, "field 'warningTv'", TextView.class);
        view2131296291 = view;
        // A debouncing listener drops a click that follows another too closely, so a rapid double
        // tap calls onRemindClikc once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemindClikc();
            }
        });
        target.archiversTv = Utils.findRequiredViewAsType(source, R.id.act_write_name_tv, "field 'archiversTv'", TextView.class);
        target.cardNoTv = Utils.findRequiredViewAsType(source, R.id.act_write_card_no_tv, "field 'cardNoTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.act_write_buy_amount_tv, "field 'amountTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'onChangeBtn'");
        target.changeBtn = view;
        view2131296454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeBtn(v);
            }
        });

        // This button only gets a handler; no target field keeps it.
        view = Utils.findRequiredView(source, R.id.act_write_card_btn, "method 'onWriteClick'");
        view2131296289 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWriteClick();
            }
        });
    }

    @Override
    public void unbind() {
        WriteCardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail at the check above.
        this.target = null;

        target.warningTv = null;
        target.archiversTv = null;
        target.cardNoTv = null;
        target.amountTv = null;
        target.changeBtn = null;

        // The anonymous listeners capture target, so removing them stops these views from keeping
        // the activity reachable.
        view2131296291.setOnClickListener(null);
        view2131296291 = null;

        view2131296454.setOnClickListener(null);
        view2131296454 = null;

        view2131296289.setOnClickListener(null);
        view2131296289 = null;

        super.unbind();
    }
}
