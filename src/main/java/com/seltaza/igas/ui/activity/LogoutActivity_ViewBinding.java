/*
 * Attaches a debounced click listener on the logout button that calls LogoutActivity.logoutClick,
 * and removes it again in unbind. No view is stored on the activity.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class LogoutActivity_ViewBinding extends MyBasePage_ViewBinding {
  private LogoutActivity target;

  private View logoutBtnView;

  @UiThread
  public LogoutActivity_ViewBinding(LogoutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutActivity_ViewBinding(final LogoutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The id is required even though no field receives it; a missing button makes the lookup throw
    // with this description.
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'logoutClick'");
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogoutActivity target = this.target;
    // A second unbind hits this check and fails before touching the listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Detaching the listener stops the button from calling back into the activity after the
    // bindings are released.
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;

    super.unbind();
  }
}
