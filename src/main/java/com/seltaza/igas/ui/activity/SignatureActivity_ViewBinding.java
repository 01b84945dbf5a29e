/*
 * Wires a SignatureActivity to its layout with ButterKnife. The signature EditText is bound as a
 * field and gets a text watcher that forwards afterTextChanged to onSignTextChange, and the length
 * label is bound as a second field. unbind removes that same watcher and clears the fields, and
 * may run only once.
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

public class SignatureActivity_ViewBinding extends MyBasePage_ViewBinding {
  private SignatureActivity target;

  private View signatureView;

  private TextWatcher signatureTextWatcher;

  @UiThread
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the listener, so the description names both; castView
    // then fails if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.u_signature_et, "field 'signatureEt' and method 'onSignTextChange'");
    target.signatureEt = Utils.castView(view, R.id.u_signature_et, "field 'signatureEt'", EditText.class);
    signatureView = view;
    // The watcher instance is kept because removeTextChangedListener in unbind must be given the
    // same object.
    signatureTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only the after-change callback is forwarded; the other two are empty.
        target.onSignTextChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(signatureTextWatcher);
    target.lengthTv = Utils.findRequiredViewAsType(source, R.id.edit_length_tip_tv, "field 'lengthTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signatureEt = null;
    target.lengthTv = null;

    ((TextView) signatureView).removeTextChangedListener(signatureTextWatcher);
    signatureTextWatcher = null;
    signatureView = null;

    super.unbind();
  }
}
