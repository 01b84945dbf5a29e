package com.seltaza.igas.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.seltaza.igas.R;

/**
 * Binds MyBasePage's top bar. Every screen's binding extends this one; a screen without bindings
 * of its own is bound by this class directly, through the (MyBasePage, View) constructor.
 */
public class MyBasePage_ViewBinding implements Unbinder {
  private MyBasePage target;

  @UiThread
  public MyBasePage_ViewBinding(MyBasePage target) {
    // Binds against the whole window when no root view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBasePage_ViewBinding(MyBasePage target, View source) {
    this.target = target;

    // Required: every page layout holds the top bar under this id.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBasePage target = this.target;
    // A second unbind throws; callers null their Unbinder after use for this reason.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
  }
}
