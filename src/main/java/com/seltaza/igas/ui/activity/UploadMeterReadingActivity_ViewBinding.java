/*
 * Connects an UploadMeterReadingActivity to its layout. The constructor finds each required view
 * under source and stores it in the activity's fields. It also attaches a text watcher and click
 * listeners that forward to the activity's methods. unbind reverses this: it nulls those fields,
 * detaches every listener it attached and drops its own view references. The base binding is set
 * up first in the constructor and cleared last in unbind. unbind works only once, because a second
 * call finds target already null and throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class UploadMeterReadingActivity_ViewBinding extends MyBasePage_ViewBinding {
    /**
     * Kept so unbind can reach the activity's fields. It is set to null in unbind, which marks
     * this binding as spent.
     */
    private UploadMeterReadingActivity target;

    /**
     * Each view that gets a listener is kept here, so unbind can detach that listener. The watcher
     * instance is kept too, since removeTextChangedListener needs the very object that was added.
     */
    private View view2131296948;
    private TextWatcher view2131296948TextWatcher;
    private View view2131296949;
    private View view2131296951;
    private View view2131296952;
    private View view2131296958;

    @UiThread
    public UploadMeterReadingActivity_ViewBinding(UploadMeterReadingActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadMeterReadingActivity_ViewBinding(final UploadMeterReadingActivity target, View source) {
        // The base binding runs before this class binds its own fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.userGasType = Utils.findRequiredViewAsType(source, R.id.meter_reading_gas_type, "field 'userGasType'", TextView.class);
        target.userNoTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_user_no_tv, "field 'userNoTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_user_name_tv, "field 'userNameTv'", TextView.class);
        target.payApartmentTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_pay_apartment_tv, "field 'payApartmentTv'", TextView.class);
        target.userAddressTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_user_address_tv, "field 'userAddressTv'", TextView.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_account_balance_tv, "field 'balanceTv'", TextView.class);
        // The raw View is looked up first and only then cast, so the same reference serves both
        // the nowReadingEt field and the text listener.
        view2131296948 = Utils.findRequiredView(source, R.id.meter_reading_amount_et, "field 'nowReadingEt' and method 'gasAmountChange'");
        target.nowReadingEt = Utils.castView(view2131296948, R.id.meter_reading_amount_et, "field 'nowReadingEt'", EditText.class);
        // Only onTextChanged forwards to the activity, passing start, before and count unchanged.
        // The before and after callbacks do nothing.
        view2131296948TextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.gasAmountChange(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view2131296948).addTextChangedListener(view2131296948TextWatcher);
        target.meterNo = Utils.findRequiredViewAsType(source, R.id.meter_reading_meter_no_tv, "field 'meterNo'", TextView.class);
        view2131296949 = Utils.findRequiredView(source, R.id.meter_reading_btn, "field 'uploadBtn' and method 'uploadClick'");
        target.uploadBtn = Utils.castView(view2131296949, R.id.meter_reading_btn, "field 'uploadBtn'", Button.class);
        // DebouncingOnClickListener drops clicks that arrive right after another one, so a fast
        // double tap calls uploadClick only once.
        view2131296949.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadClick();
            }
        });
        // The same image view fills readImg and, when tapped, calls addImage.
        view2131296951 = Utils.findRequiredView(source, R.id.meter_reading_img, "field 'readImg' and method 'addImage'");
        target.readImg = Utils.castView(view2131296951, R.id.meter_reading_img, "field 'readImg'", ImageView.class);
        view2131296951.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addImage();
            }
        });
        target.lastReadingTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_last_reading_tv, "field 'lastReadingTv'", TextView.class);
        target.lastReadingTimeTv = Utils.findRequiredViewAsType(source, R.id.meter_reading_last_time_tv, "field 'lastReadingTimeTv'", TextView.class);
        // The info icon and the switch-account text are bound only for their clicks; no field of
        // the activity receives them.
        view2131296952 = Utils.findRequiredView(source, R.id.meter_reading_info_iv, "method 'tipClick'");
        view2131296952.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tipClick();
            }
        });
        view2131296958 = Utils.findRequiredView(source, R.id.meter_reading_switch_account_tv, "method 'switchClick'");
        view2131296958.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchClick();
            }
        });
    }

    @Override
    public void unbind() {
        UploadMeterReadingActivity target = this.target;
        // Calling unbind a second time reaches this line with target already null and fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userGasType = null;
        target.userNoTv = null;
        target.userNameTv = null;
        target.payApartmentTv = null;
        target.userAddressTv = null;
        target.balanceTv = null;
        target.nowReadingEt = null;
        target.meterNo = null;
        target.uploadBtn = null;
        target.readImg = null;
        target.lastReadingTv = null;
        target.lastReadingTimeTv = null;

        ((TextView) view2131296948).removeTextChangedListener(view2131296948TextWatcher);
        view2131296948TextWatcher = null;
        view2131296948 = null;
        // Clearing each click listener releases the anonymous listener, which holds the activity.
        view2131296949.setOnClickListener(null);
        view2131296949 = null;
        view2131296951.setOnClickListener(null);
        view2131296951 = null;
        view2131296952.setOnClickListener(null);
        view2131296952 = null;
        view2131296958.setOnClickListener(null);
        view2131296958 = null;

        // The base binding is cleared last, mirroring the constructor's order.
        super.unbind();
    }
}
