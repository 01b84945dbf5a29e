/*
 * Links GasUseAnalyzeActivity's annotated fields and click methods to the views under a given
 * root. The constructor finds each view by id, casts it and stores it in the matching target
 * field. For the three clickable views it also keeps a reference in view2131296636, view2131296637
 * and view2131296639 and sets a DebouncingOnClickListener that calls accountClick, dayUseClick or
 * monthClick. unbind undoes all of this.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.EmptyView;

public class GasUseAnalyzeActivity_ViewBinding extends MyBasePage_ViewBinding {
  private GasUseAnalyzeActivity target;

  private View view2131296636;

  private View view2131296637;

  private View view2131296639;

  @UiThread
  public GasUseAnalyzeActivity_ViewBinding(GasUseAnalyzeActivity target) {
    // Binds against the activity window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GasUseAnalyzeActivity_ViewBinding(final GasUseAnalyzeActivity target, View source) {
    // The base page binds its own views first.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not found, so each of these
    // views must exist in the layout.
    view = Utils.findRequiredView(source, R.id.gas_use_account_Rl, "field 'accountRl' and method 'accountClick'");
    target.accountRl = Utils.castView(view, R.id.gas_use_account_Rl, "field 'accountRl'", RelativeLayout.class);
    // Kept so unbind can remove the listener later.
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick(p0);
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.gas_use_user_name_tv, "field 'userNameTv'", TextView.class);
    target.userNoTv = Utils.findRequiredViewAsType(source, R.id.gas_use_user_no_tv, "field 'userNoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gas_use_day_use_tv, "field 'dayUseTv' and method 'dayUseClick'");
    target.dayUseTv = Utils.castView(view, R.id.gas_use_day_use_tv, "field 'dayUseTv'", TextView.class);
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dayUseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_use_month_tv, "field 'monthUseTv' and method 'monthClick'");
    target.monthUseTv = Utils.castView(view, R.id.gas_use_month_tv, "field 'monthUseTv'", TextView.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthClick(p0);
      }
    });
    target.montnBgV = Utils.findRequiredView(source, R.id.month_use_bg_view, "field 'montnBgV'");
    target.dayBgV = Utils.findRequiredView(source, R.id.day_use_bg_view, "field 'dayBgV'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gasViewpager, "field 'viewPager'", ViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.gas_use_empty, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    GasUseAnalyzeActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountRl = null;
    target.userNameTv = null;
    target.userNoTv = null;
    target.dayUseTv = null;
    target.monthUseTv = null;
    target.montnBgV = null;
    target.dayBgV = null;
    target.viewPager = null;
    target.emptyView = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;

    // The base class is unbound last, after this class's own fields.
    super.unbind();
  }
}
