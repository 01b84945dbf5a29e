/*
 * Connects a WorkOrderListActivity to its layout. It finds the two tab labels, the two indicator
 * views and the pager under a root view, stores them in the activity's fields and sends taps on
 * the labels to dayUseClick and monthClick. unbind reverses this once and then lets the base
 * binding release its own fields.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class WorkOrderListActivity_ViewBinding extends MyBasePage_ViewBinding {
  private WorkOrderListActivity target;

  private View view2131296637;

  private View view2131296639;

  @UiThread
  public WorkOrderListActivity_ViewBinding(WorkOrderListActivity target) {
    // The decor view root covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderListActivity_ViewBinding(final WorkOrderListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The label is both a field and a click target, so one lookup feeds both; a missing id makes
    // findRequiredView throw with this description.
    view = Utils.findRequiredView(source, R.id.gas_use_day_use_tv, "field 'dayUseTv' and method 'dayUseClick'");
    target.dayUseTv = Utils.castView(view, R.id.gas_use_day_use_tv, "field 'dayUseTv'", TextView.class);
    view2131296637 = view;
    // Debouncing drops a tap that arrives before the listener re-enables after the last one.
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
    // The indicators are plain Views, so no cast is needed.
    target.montnBgV = Utils.findRequiredView(source, R.id.month_use_bg_view, "field 'montnBgV'");
    target.dayBgV = Utils.findRequiredView(source, R.id.day_use_bg_view, "field 'dayBgV'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gasViewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WorkOrderListActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayUseTv = null;
    target.monthUseTv = null;
    target.montnBgV = null;
    target.dayBgV = null;
    target.viewPager = null;

    // Detaching the click listeners stops taps from reaching an activity whose fields are now
    // null.
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296639.setOnClickListener(null);
    view2131296639 = null;

    super.unbind();
  }
}
