/*
 * Looks up each of the detail page's text views in the given root view and stores it on the
 * activity, then attaches a debouncing click listener to the bind button. unbind clears those same
 * fields and the listener, then lets the base binding clear its own part. The one-argument
 * constructor uses the activity window's decor view as the root.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

/**
 * Binds the detail page's views and routes the bind button to bindClick, on top of what the
 * base page binds.
 */
public class BindMeterDetailActivity_ViewBinding extends MyBasePage_ViewBinding {
  private BindMeterDetailActivity target;

  private View view2131296361;

  @UiThread
  public BindMeterDetailActivity_ViewBinding(BindMeterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMeterDetailActivity_ViewBinding(final BindMeterDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
    // TextView, and the quoted description names the field in that error.
    target.userName = Utils.findRequiredViewAsType(source, R.id.bind_detail_user_name_tv, "field 'userName'", TextView.class);
    target.userNo = Utils.findRequiredViewAsType(source, R.id.bind_detail_user_no_tv, "field 'userNo'", TextView.class);
    target.gasCardOrMeterNo = Utils.findRequiredViewAsType(source, R.id.bind_detail_gas_card_no_tv, "field 'gasCardOrMeterNo'", TextView.class);
    target.payApartment = Utils.findRequiredViewAsType(source, R.id.bind_detail_pay_apartment_tv, "field 'payApartment'", TextView.class);
    target.meterTypeTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_meter_type_tv, "field 'meterTypeTv'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.bind_detail_user_address_tv, "field 'userAddress'", TextView.class);
    target.numTypeTv = Utils.findRequiredViewAsType(source, R.id.bind_detail_num_title_tv, "field 'numTypeTv'", TextView.class);
    // The button is kept in a field so that unbind can remove its listener later. The debouncing
    // listener ignores a second tap that arrives before the first one has been handled.
    view2131296361 = Utils.findRequiredView(source, R.id.bind_detail_btn, "method 'bindClick'");
    view2131296361.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick();
      }
    });
  }

  @Override
  public void unbind() {
    BindMeterDetailActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userNo = null;
    target.gasCardOrMeterNo = null;
    target.payApartment = null;
    target.meterTypeTv = null;
    target.userAddress = null;
    target.numTypeTv = null;

    // Detaching the listener before the reference is dropped stops a later tap from calling into
    // an activity whose fields are already cleared.
    view2131296361.setOnClickListener(null);
    view2131296361 = null;

    super.unbind();
  }
}
