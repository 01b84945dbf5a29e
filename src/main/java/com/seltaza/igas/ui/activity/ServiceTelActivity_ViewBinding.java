/*
 * Binds ServiceTelActivity's pullToRefreshListView field to the tel_plv view through butterknife,
 * on top of the bindings done by MyBasePage_ViewBinding, and clears it in unbind. The one-argument
 * constructor binds against the activity's decor view.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ServiceTelActivity_ViewBinding extends MyBasePage_ViewBinding {
  private ServiceTelActivity target;

  @UiThread
  public ServiceTelActivity_ViewBinding(ServiceTelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceTelActivity_ViewBinding(ServiceTelActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails at once if the layout lacks tel_plv or the view has another
    // type.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.tel_plv, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    ServiceTelActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;

    // The parent's fields are released after this class's own.
    super.unbind();
  }
}
