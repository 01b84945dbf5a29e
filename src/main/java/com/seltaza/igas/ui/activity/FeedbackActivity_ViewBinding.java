/*
 * Binds the feedback form's views to the fields of a FeedbackActivity and routes every change in
 * the description box to onfdDescEtChange. The constructor runs the base binding first, then looks
 * up each required view by id. unbind clears those fields, detaches the text watcher and then
 * calls the base unbind; a second call throws.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.GridViewForScrollView;

public class FeedbackActivity_ViewBinding extends MyBasePage_ViewBinding {
  private FeedbackActivity target;

  /**
   * The description view and its watcher are kept so that unbind can detach the watcher after the
   * activity's fields are already nulled.
   */
  private View contentEtView;
  private TextWatcher contentEtTextWatcher;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view, so the ids are looked up across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.titltEt = Utils.findRequiredViewAsType(source, R.id.fb_title_et, "field 'titltEt'", EditText.class);
    View view;
    // This lookup serves both the contentEt field and the text callback, and a missing id throws
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.fb_desc_et, "field 'contentEt' and method 'onfdDescEtChange'");
    target.contentEt = Utils.castView(view, R.id.fb_desc_et, "field 'contentEt'", EditText.class);
    contentEtView = view;
    // Only afterTextChanged forwards, passing the full Editable, so the activity sees the finished
    // text of each edit.
    contentEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onfdDescEtChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(contentEtTextWatcher);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.fb_contact_name_et, "field 'nameEt'", EditText.class);
    target.telEt = Utils.findRequiredViewAsType(source, R.id.fb_contact_tel_et, "field 'telEt'", EditText.class);
    target.picsCountTv = Utils.findRequiredViewAsType(source, R.id.fb_pics_count_tv, "field 'picsCountTv'", TextView.class);
    target.fbContentLengthTv = Utils.findRequiredViewAsType(source, R.id.edit_length_tip_tv, "field 'fbContentLengthTv'", TextView.class);
    target.picsGv = Utils.findRequiredViewAsType(source, R.id.fb_pics_gv, "field 'picsGv'", GridViewForScrollView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is null only after an earlier unbind, so this guard makes a repeated call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titltEt = null;
    target.contentEt = null;
    target.nameEt = null;
    target.telEt = null;
    target.picsCountTv = null;
    target.fbContentLengthTv = null;
    target.picsGv = null;

    ((TextView) contentEtView).removeTextChangedListener(contentEtTextWatcher);
    contentEtTextWatcher = null;
    contentEtView = null;

    // The base class unbinds last, after this form's own fields and watcher are released.
    super.unbind();
  }
}
