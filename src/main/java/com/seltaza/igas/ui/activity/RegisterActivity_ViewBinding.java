/*
 * Wires a RegisterActivity's registration form to its layout. The constructor looks up each
 * required view by id and stores it in the activity's fields. It also attaches focus, text-change
 * and click listeners that forward events to the activity's handler methods. Views that carry
 * listeners are also kept in this object's own fields so that unbind() can detach those listeners
 * later. The base binding wires the shared page views first, through super(). unbind() may run
 * once, after construction; it clears the activity's fields, removes every listener added here,
 * and then lets the base release its own bindings.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class RegisterActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Activity being bound; unbind() sets it to null and uses that null to reject a second call.
   */
  private RegisterActivity target;

  /**
   * Each *View field keeps a bound view that has a listener attached, so unbind() can reach it
   * again. The two TextWatcher fields keep the exact watcher instances, since
   * removeTextChangedListener needs the same object that was added.
   */
  private View phoneEtView;
  private TextWatcher phoneEtTextWatcher;
  private View authCodeEtView;
  private TextWatcher authCodeEtTextWatcher;
  private View pwdEtView;
  private View userNameEtView;
  private View sendAuthCodeTvView;
  private View registerBtnView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so ids are searched across the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, rather than
    // returning null; the description names the field and both handler methods that depend on this
    // view.
    view = Utils.findRequiredView(source, R.id.register_phone_et, "field 'phoneEt', method 'onRphoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.register_phone_et, "field 'phoneEt'", EditText.class);
    phoneEtView = view;
    // Only the focus flag is passed on; the view argument is dropped because each handler belongs
    // to exactly one field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRphoneEtFocusChange(p1);
      }
    });
    // Only onTextChanged is forwarded, with the text, start, before and count values unchanged;
    // the before and after callbacks stay empty.
    phoneEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
    // The verification-code field gets the same focus and text wiring as the phone field, with its
    // own watcher instance kept for removal.
    view = Utils.findRequiredView(source, R.id.register_verifycode_et, "field 'authCodeEt', method 'onRverifyCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.authCodeEt = Utils.castView(view, R.id.register_verifycode_et, "field 'authCodeEt'", EditText.class);
    authCodeEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRverifyCodeEtFocusChange(p1);
      }
    });
    authCodeEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onAuthcodeTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(authCodeEtTextWatcher);
    // The password and user-name fields get focus listeners only and no text watcher, so unbind()
    // just clears their focus listener.
    view = Utils.findRequiredView(source, R.id.register_pwd_et, "field 'pwdEt' and method 'onRpwdEtFocusChange'");
    target.pwdEt = Utils.castView(view, R.id.register_pwd_et, "field 'pwdEt'", EditText.class);
    pwdEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRpwdEtFocusChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_username_et, "field 'userNameEt' and method 'onRuserNameEtFocusChange'");
    target.userNameEt = Utils.castView(view, R.id.register_username_et, "field 'userNameEt'", EditText.class);
    userNameEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRuserNameEtFocusChange(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_verifycode_tv, "field 'sendAuthCodeTv' and method 'sendAuthClick'");
    target.sendAuthCodeTv = Utils.castView(view, R.id.send_verifycode_tv, "field 'sendAuthCodeTv'", TextView.class);
    sendAuthCodeTvView = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // rapid double tap reaches sendAuthClick once; the clicked view is passed through, unlike
    // onRegisterClick below, which takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onRegisterClick'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    // These views are found and typed in one step and get no listeners, so unbind() only nulls the
    // activity's fields for them and no local reference is kept.
    target.genderRg = Utils.findRequiredViewAsType(source, R.id.gender_rg, "field 'genderRg'", RadioGroup.class);
    target.oneRb = Utils.findRequiredViewAsType(source, R.id.one_rb, "field 'oneRb'", RadioButton.class);
    target.pwdShowCb = Utils.findRequiredViewAsType(source, R.id.pwd_manager_cb, "field 'pwdShowCb'", CheckBox.class);
    // The four line views are bound as plain View, with no cast.
    target.phoneLineView = Utils.findRequiredView(source, R.id.phone_line, "field 'phoneLineView'");
    target.verifycodeLineView = Utils.findRequiredView(source, R.id.verifycode_line, "field 'verifycodeLineView'");
    target.userNameLineView = Utils.findRequiredView(source, R.id.username_line, "field 'userNameLineView'");
    target.pwdLineView = Utils.findRequiredView(source, R.id.pwd_line, "field 'pwdLineView'");
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are nulled first, so the activity no longer holds any bound view after
    // unbinding.
    target.phoneEt = null;
    target.authCodeEt = null;
    target.pwdEt = null;
    target.userNameEt = null;
    target.sendAuthCodeTv = null;
    target.registerBtn = null;
    target.genderRg = null;
    target.oneRb = null;
    target.pwdShowCb = null;
    target.phoneLineView = null;
    target.verifycodeLineView = null;
    target.userNameLineView = null;
    target.pwdLineView = null;

    // Listeners are removed from the kept views, using the stored watcher instances, before those
    // references are dropped.
    phoneEtView.setOnFocusChangeListener(null);
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
    phoneEtTextWatcher = null;
    phoneEtView = null;
    authCodeEtView.setOnFocusChangeListener(null);
    ((TextView) authCodeEtView).removeTextChangedListener(authCodeEtTextWatcher);
    authCodeEtTextWatcher = null;
    authCodeEtView = null;
    pwdEtView.setOnFocusChangeListener(null);
    pwdEtView = null;
    userNameEtView.setOnFocusChangeListener(null);
    userNameEtView = null;
    sendAuthCodeTvView.setOnClickListener(null);
    sendAuthCodeTvView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;

    // The base binding is released last, after this class has cleared everything it added.
    super.unbind();
  }
}
