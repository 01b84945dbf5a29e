/*
 * Connects StaffRecognitionActivity's annotated fields to views in its layout and sends the
 * recognise button's clicks to onAbstractClick, as Butter Knife bindings do. The one-argument
 * constructor looks the views up under the activity's decor view. unbind undoes every assignment
 * and may run only once.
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
import com.seltaza.igas.view.CircleHeaderImageView;

public class StaffRecognitionActivity_ViewBinding extends MyBasePage_ViewBinding {
    private StaffRecognitionActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View recogniseBtn;

    @UiThread
    public StaffRecognitionActivity_ViewBinding(StaffRecognitionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StaffRecognitionActivity_ViewBinding(StaffRecognitionActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.qrcodeRl = Utils.findRequiredViewAsType(source, R.id.official_qrcode_rl, "field 'qrcodeRl'", RelativeLayout.class);
        target.staffInfoRl = Utils.findRequiredViewAsType(source, R.id.staff_info_rl, "field 'staffInfoRl'", RelativeLayout.class);
        target.headViewImg = Utils.findRequiredViewAsType(source, R.id.staff_headview_img, "field 'headViewImg'", CircleHeaderImageView.class);
        target.noTv = Utils.findRequiredViewAsType(source, R.id.no_value_tv, "field 'noTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_value_tv, "field 'nameTv'", TextView.class);
        target.genderTv = Utils.findRequiredViewAsType(source, R.id.gender_value_tv, "field 'genderTv'", TextView.class);
        target.partTv = Utils.findRequiredViewAsType(source, R.id.part_value_tv, "field 'partTv'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.recognise_btn, "method 'onAbstractClick'");
        recogniseBtn = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens only one scanner.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAbstractClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        StaffRecognitionActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrcodeRl = null;
        target.staffInfoRl = null;
        target.headViewImg = null;
        target.noTv = null;
        target.nameTv = null;
        target.genderTv = null;
        target.partTv = null;

        recogniseBtn.setOnClickListener(null);
        recogniseBtn = null;

        // The parent's bindings are cleared after this class's own.
        super.unbind();
    }
}
