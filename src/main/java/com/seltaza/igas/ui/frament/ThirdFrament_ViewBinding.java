/*
 * Connects the transaction-list fragment to its inflated layout: it looks up six required views,
 * stores them in the fragment's fields, and routes clicks on the filter and month views to the
 * fragment's handlers. unbind may run only once; it clears those fields and removes both
 * listeners.
 */
package com.seltaza.igas.ui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Only the two clickable views are kept here, so unbind can remove their listeners.
 */
public class ThirdFrament_ViewBinding implements Unbinder {
  private ThirdFrament target;

  private View screeningTvView;

  private View monthTvView;

  @UiThread
  public ThirdFrament_ViewBinding(final ThirdFrament target, View source) {
    this.target = target;

    target.frameTitleRl = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'frameTitleRl'", RelativeLayout.class);
    // A missing or wrongly typed view fails here with a message naming both the field and the
    // handler.
    View view = Utils.findRequiredView(source, R.id.screening_tv, "field 'screeningTv' and method 'onOptionSelectClick'");
    target.screeningTv = Utils.castView(view, R.id.screening_tv, "field 'screeningTv'", TextView.class);
    screeningTvView = view;
    // A debounced listener stops a double tap from opening the filter screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionSelectClick(p0);
      }
    });
    target.frameTitleTv = Utils.findRequiredViewAsType(source, R.id.f_title_name_tv, "field 'frameTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.statistics_month_tv, "field 'monthTv' and method 'onDatePickerClick'");
    target.monthTv = Utils.castView(view, R.id.statistics_month_tv, "field 'monthTv'", TextView.class);
    monthTvView = view;
    // The month handler opens the date dialog, so debouncing also prevents two dialogs from
    // stacking.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDatePickerClick(p0);
      }
    });
    target.transTotalDescTv = Utils.findRequiredViewAsType(source, R.id.finished_count_tv, "field 'transTotalDescTv'", TextView.class);
    target.refreshListView = Utils.findRequiredViewAsType(source, R.id.order_prv, "field 'refreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call throw, so a second unbind cannot touch the
    // listeners that were already removed.
    this.target = null;

    target.frameTitleRl = null;
    target.screeningTv = null;
    target.frameTitleTv = null;
    target.monthTv = null;
    target.transTotalDescTv = null;
    target.refreshListView = null;

    // Removing the listeners drops their references to the fragment.
    screeningTvView.setOnClickListener(null);
    screeningTvView = null;
    monthTvView.setOnClickListener(null);
    monthTvView = null;
  }
}
