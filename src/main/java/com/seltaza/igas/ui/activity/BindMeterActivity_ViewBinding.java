/*
 * Generated ButterKnife binding that finds change_btn in the activity's view tree, stores it in
 * the activity's changeBtn field and forwards debounced clicks to onChangeBtn; unbind clears all
 * of this again.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class BindMeterActivity_ViewBinding extends MyBasePage_ViewBinding {
    private BindMeterActivity target;
    /**
     * Kept so that unbind can detach the button's listener.
     */
    private View view2131296454;

    @UiThread
    public BindMeterActivity_ViewBinding(BindMeterActivity target) {
        // Uses the window's decor view as the root of the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindMeterActivity_ViewBinding(final BindMeterActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'onChangeBtn'");
        target.changeBtn = view;
        view2131296454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeBtn(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindMeterActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.changeBtn = null;

        view2131296454.setOnClickListener(null);
        view2131296454 = null;

        super.unbind();
    }
}
