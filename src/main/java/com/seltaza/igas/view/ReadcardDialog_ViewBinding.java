/*
 * Binds ReadcardDialog's views by hand. The constructor finds the message, retry, cancel and
 * progress views under source and writes them into the target's package-visible fields. It also
 * attaches debounced click listeners that call cancelClick and retry. unbind clears those fields,
 * detaches both listeners and drops the target, so a second unbind throws.
 */
package com.seltaza.igas.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;

public class ReadcardDialog_ViewBinding implements Unbinder {
  private ReadcardDialog target;

  private View cancelClickView;

  private View retryClickView;

  @UiThread
  public ReadcardDialog_ViewBinding(final ReadcardDialog target, View source) {
    this.target = target;

    View view;
    // The description text appears in the exception thrown when the id is not found under source.
    view = Utils.findRequiredView(source, R.id.card_read_cancel_v, "field 'cancelView' and method 'cancelClick'");
    target.cancelView = view;
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    target.msgTv = Utils.findRequiredViewAsType(source, R.id.card_read_msg_tv, "field 'msgTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_read_retry_btn, "field 'retyrBtn' and method 'retry'");
    // Checks that the found view is a Button before assigning it.
    target.retyrBtn = Utils.castView(view, R.id.card_read_retry_btn, "field 'retyrBtn'", Button.class);
    retryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
    target.progressIv = Utils.findRequiredViewAsType(source, R.id.card_read_retry_progress_iv, "field 'progressIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadcardDialog target = this.target;
    // Unbinding twice is rejected because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelView = null;
    target.msgTv = null;
    target.retyrBtn = null;
    target.progressIv = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // dialog object reachable.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    retryClickView.setOnClickListener(null);
    retryClickView = null;
  }
}
