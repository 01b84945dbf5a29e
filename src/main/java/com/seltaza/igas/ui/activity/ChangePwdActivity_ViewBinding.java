/*
 * Wires a ChangePwdActivity to its layout. Each required view is looked up under the source view,
 * cast, and stored in the activity's fields. The two password fields get focus listeners and the
 * submit view gets a debounced click listener, each forwarding to a method on the activity. unbind
 * undoes this once: it clears the activity's fields, detaches the listeners, and then lets the
 * superclass unbind its own bindings.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class ChangePwdActivity_ViewBinding extends MyBasePage_ViewBinding {
    private ChangePwdActivity target;

    /**
     * These views are kept separately from the target's fields so that unbind can still remove
     * their listeners after it has nulled those fields.
     */
    private View nPwdEtView;
    private View cPwdEtView;
    private View submitBtnView;

    @UiThread
    public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
        // When only the activity is given, the window's decor view is the root that every id is
        // searched under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.newpwd_et, "field 'nPwdEt' and method 'onNpwdEtFocusChange'");
        target.nPwdEt = Utils.castView(view, R.id.newpwd_et, "field 'nPwdEt'", EditText.class);
        nPwdEtView = view;
        // Only the hasFocus flag is forwarded; the handler never sees which view changed focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onNpwdEtFocusChange(p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirmpwd_et, "field 'cPwdEt' and method 'onConfirmpwdEtFocusChange'");
        target.cPwdEt = Utils.castView(view, R.id.confirmpwd_et, "field 'cPwdEt'", EditText.class);
        cPwdEtView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onConfirmpwdEtFocusChange(p1);
            }
        });
        // The two check boxes get no listener here, so unbind only has to null their fields.
        target.nPwdCb = Utils.findRequiredViewAsType(source, R.id.npwd_manager_cb, "field 'nPwdCb'", CheckBox.class);
        target.cPwdCb = Utils.findRequiredViewAsType(source, R.id.cpwd_manager_cb, "field 'cPwdCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onChangePwdClick'");
        target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
        submitBtnView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap does not
        // call onChangePwdClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePwdClick(p0);
            }
        });
        target.npwdLineView = Utils.findRequiredView(source, R.id.npwd_line, "field 'npwdLineView'");
        target.confirmpwdLineView = Utils.findRequiredView(source, R.id.confirmpwd_line, "field 'confirmpwdLineView'");
    }

    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching views that were
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nPwdEt = null;
        target.cPwdEt = null;
        target.nPwdCb = null;
        target.cPwdCb = null;
        target.submitBtn = null;
        target.npwdLineView = null;
        target.confirmpwdLineView = null;

        nPwdEtView.setOnFocusChangeListener(null);
        nPwdEtView = null;
        cPwdEtView.setOnFocusChangeListener(null);
        cPwdEtView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;

        // The superclass unbinds last, after this class has released the views it owns.
        super.unbind();
    }
}
