/*
 * Connects QuotaCheckActivity to its layout with Butter Knife: each required view is found by id
 * and stored in the activity's fields, and the account, sample-link and submit clicks plus the
 * content text watcher are forwarded to the activity's handlers. The views that carry listeners
 * are kept here so unbind can detach them, clear the activity's fields and then let the parent
 * class release its own bindings. unbind works once per instance.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.GridViewForScrollView;

public class QuotaCheckActivity_ViewBinding extends MyBasePage_ViewBinding {
  private QuotaCheckActivity target;

  private View accountTvView;
  private TextWatcher contentEtTextWatcher;
  private View contentEtView;
  private View checkSampleTvView;
  private View submitBtnView;

  @UiThread
  public QuotaCheckActivity_ViewBinding(QuotaCheckActivity target) {
    // Searches for views under the window's decor view, the root of the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotaCheckActivity_ViewBinding(final QuotaCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the id is missing, with a message naming the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.account_tv, "field 'accountTv' and method 'onAccountClick'");
    target.accountTv = Utils.castView(view, R.id.account_tv, "field 'accountTv'", TextView.class);
    accountTvView = view;
    // Butter Knife's debouncing listener filters rapid repeated clicks before calling the
    // activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClick(p0);
      }
    });
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.titleET, "field 'titleEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.content_et, "field 'contentEt' and method 'onContentEtChange'");
    target.contentEt = Utils.castView(view, R.id.content_et, "field 'contentEt'", EditText.class);
    contentEtView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback the activity
    // declared.
    contentEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onContentEtChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(contentEtTextWatcher);
    target.textLengthTv = Utils.findRequiredViewAsType(source, R.id.max_textlength_tv, "field 'textLengthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkSampleTv, "field 'checkSampleTv' and method 'onCheckSampleClick'");
    target.checkSampleTv = Utils.castView(view, R.id.checkSampleTv, "field 'checkSampleTv'", TextView.class);
    checkSampleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckSampleClick(p0);
      }
    });
    target.picGv = Utils.findRequiredViewAsType(source, R.id.rpic_gv, "field 'picGv'", GridViewForScrollView.class);
    // The submit button is kept only for its click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'onCommitClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuotaCheckActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.mobileEt = null;
    target.titleEt = null;
    target.contentEt = null;
    target.textLengthTv = null;
    target.checkSampleTv = null;
    target.picGv = null;

    // Detaching the listeners stops the views from calling into an unbound activity.
    accountTvView.setOnClickListener(null);
    accountTvView = null;
    ((TextView) contentEtView).removeTextChangedListener(contentEtTextWatcher);
    contentEtTextWatcher = null;
    contentEtView = null;
    checkSampleTvView.setOnClickListener(null);
    checkSampleTvView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;

    super.unbind();
  }
}
