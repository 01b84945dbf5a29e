/*
 * Connects an OrderOptionActivity to its layout. The constructor finds the filter container, the
 * two text fields and the two grids by id and stores them in the activity. It then routes clicks
 * on the confirm and reset buttons to onSearchClick and onResetClick. unbind clears those fields
 * and listeners and may run only once, after the constructor. The base class binds before this
 * class and unbinds after it.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class OrderOptionActivity_ViewBinding extends MyBasePage_ViewBinding {
    private OrderOptionActivity target;

    /**
     * Both button views are kept only so unbind can detach their listeners; the activity has no
     * fields for them.
     */
    private View restoreBtnView;

    private View sureBtnView;

    @UiThread
    public OrderOptionActivity_ViewBinding(OrderOptionActivity target) {
        // Searches from the window's decor view, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderOptionActivity_ViewBinding(final OrderOptionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.screeningRl = Utils.findRequiredViewAsType(source, R.id.screening_root_rl, "field 'screeningRl'", RelativeLayout.class);
        target.userNoEt = Utils.findRequiredViewAsType(source, R.id.userno_et, "field 'userNoEt'", EditText.class);
        target.userNameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'userNameEt'", EditText.class);
        target.typeGv = Utils.findRequiredViewAsType(source, R.id.option_business_type_gv, "field 'typeGv'", GridView.class);
        target.statusGv = Utils.findRequiredViewAsType(source, R.id.option_order_status_gv, "field 'statusGv'", GridView.class);
        // The buttons are looked up as plain views without a cast, since only their clicks are
        // bound; a missing id still throws.
        view = Utils.findRequiredView(source, R.id.sure_btn, "method 'onSearchClick'");
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.restore_btn, "method 'onResetClick'");
        restoreBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderOptionActivity target = this.target;
        // A second unbind finds the target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.screeningRl = null;
        target.userNoEt = null;
        target.userNameEt = null;
        target.typeGv = null;
        target.statusGv = null;

        // Detaching the listeners drops the references to the activity that the buttons held
        // through their anonymous listeners.
        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
        restoreBtnView.setOnClickListener(null);
        restoreBtnView = null;

        super.unbind();
    }
}
