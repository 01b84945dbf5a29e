/*
 * Binds UserInfoActivity's six annotated view fields and attaches click listeners on four rows
 * that call the activity's row handlers. Each listener passes the clicked view to its handler.
 * unbind nulls the fields, clears those listeners and then clears the base binding; a second call
 * throws because target is already null.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class UserInfoActivity_ViewBinding extends MyBasePage_ViewBinding {
    private UserInfoActivity target;

    /**
     * The row views are kept so unbind can remove the listeners it set.
     */
    private View view2131297278;
    private View view2131296645;
    private View view2131297452;
    private View view2131296670;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.userRootView = Utils.findRequiredViewAsType(source, R.id.userinfo_root_view, "field 'userRootView'", RelativeLayout.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.headicon_img, "field 'headImg'", ImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.username_value_tv, "field 'userNameTv'", TextView.class);
        target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_value_tv, "field 'genderTv'", TextView.class);
        target.signatureTv = Utils.findRequiredViewAsType(source, R.id.signature_value_tv, "field 'signatureTv'", TextView.class);
        target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.phonenum_value_tv, "field 'phoneNumTv'", TextView.class);
        view2131297278 = Utils.findRequiredView(source, R.id.signature_rl, "method 'onSignatureClick'");
        view2131297278.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignatureClick(p0);
            }
        });
        view2131296645 = Utils.findRequiredView(source, R.id.gender_rl, "method 'onGenderClick'");
        view2131296645.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This is the View overload, which opens the picker, not the picker callback that
                // takes a GenderEnum.
                target.onGenderClick(p0);
            }
        });
        view2131297452 = Utils.findRequiredView(source, R.id.username_rl, "method 'onUserNameClick'");
        view2131297452.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserNameClick(p0);
            }
        });
        view2131296670 = Utils.findRequiredView(source, R.id.headview_rl, "method 'onHeadViewClick'");
        view2131296670.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A repeated unbind finds target null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userRootView = null;
        target.headImg = null;
        target.userNameTv = null;
        target.genderTv = null;
        target.signatureTv = null;
        target.phoneNumTv = null;

        // Removing each listener releases the anonymous class that holds the activity.
        view2131297278.setOnClickListener(null);
        view2131297278 = null;
        view2131296645.setOnClickListener(null);
        view2131296645 = null;
        view2131297452.setOnClickListener(null);
        view2131297452 = null;
        view2131296670.setOnClickListener(null);
        view2131296670 = null;

        // The base binding is cleared after this class's own bindings.
        super.unbind();
    }
}
