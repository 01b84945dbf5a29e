/*
 * Connects BindPhoneActivity's fields and handlers to its views. Both input fields get a focus
 * listener and a text watcher that forward to the activity. The send-code text and the bind button
 * get debouncing click listeners, and the two underline views are stored as plain views. Every
 * view that carries a listener is kept in a field, together with its watcher, so unbind can detach
 * exactly what was attached, clear the activity fields and then call the base unbind. The
 * one-argument constructor uses the window's decor view as the root.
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

public class BindPhoneActivity_ViewBinding extends MyBasePage_ViewBinding {
  private BindPhoneActivity target;

  /**
   * Holds the phone field here because unbind clears the activity's own field before it detaches
   * listeners.
   */
  private View view2131297461;

  /**
   * The same watcher instance must be passed to removeTextChangedListener; a new one would not
   * match the one that was added.
   */
  private TextWatcher view2131297461TextWatcher;

  private View view2131297466;

  private TextWatcher view2131297466TextWatcher;

  private View view2131296456;

  private View view2131296359;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves the field and both handlers; castView then checks that the view is an
    // EditText.
    view = Utils.findRequiredView(source, R.id.userphone_et, "field 'phoneEt', method 'onBuserPhoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.userphone_et, "field 'phoneEt'", EditText.class);
    view2131297461 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onBuserPhoneEtFocusChange(p1);
      }
    });
    view2131297461TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131297461TextWatcher);
    // The code field follows the same pattern: the view is stored, focus changes go to
    // onBverifyCodeEtFocusChange, and text changes go to onAuthcodeTextChanged.
    view = Utils.findRequiredView(source, R.id.verifycode_et, "field 'verifyCodeEt', method 'onBverifyCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.verifyCodeEt = Utils.castView(view, R.id.verifycode_et, "field 'verifyCodeEt'", EditText.class);
    view2131297466 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onBverifyCodeEtFocusChange(p1);
      }
    });
    view2131297466TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131297466TextWatcher);
    view = Utils.findRequiredView(source, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv' and method 'sendAuthClick'");
    target.sendVerifyCodeTv = Utils.castView(view, R.id.changepwd_send_verifycode_tv, "field 'sendVerifyCodeTv'", TextView.class);
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that sendAuthClick can disable it directly.
        target.sendAuthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'bindBtn' and method 'onBindClick'");
    target.bindBtn = Utils.castView(view, R.id.bind_btn, "field 'bindBtn'", TextView.class);
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindClick(p0);
      }
    });
    // The underlines have no handlers, so no extra reference to them is kept for unbind.
    target.bUserphoneLineView = Utils.findRequiredView(source, R.id.b_userphone_line, "field 'bUserphoneLineView'");
    target.bVerifyCodeLineView = Utils.findRequiredView(source, R.id.b_verifycode_line, "field 'bVerifyCodeLineView'");
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.verifyCodeEt = null;
    target.sendVerifyCodeTv = null;
    target.bindBtn = null;
    target.bUserphoneLineView = null;
    target.bVerifyCodeLineView = null;

    // Each focus listener and watcher is removed before its view reference is dropped, so no
    // callback can reach the cleared activity.
    view2131297461.setOnFocusChangeListener(null);
    ((TextView) view2131297461).removeTextChangedListener(view2131297461TextWatcher);
    view2131297461TextWatcher = null;
    view2131297461 = null;
    view2131297466.setOnFocusChangeListener(null);
    ((TextView) view2131297466).removeTextChangedListener(view2131297466TextWatcher);
    view2131297466TextWatcher = null;
    view2131297466 = null;
    view2131296456.setOnClickListener(null);
    view2131296456 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;

    // The base unbind runs last, after this page's own bindings are gone.
    super.unbind();
  }
}
