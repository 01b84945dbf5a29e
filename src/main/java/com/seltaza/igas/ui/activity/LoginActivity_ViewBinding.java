/*
 * Binds the login screen's views to LoginActivity fields and routes clicks, focus changes and text
 * edits to its handler methods. The screen has two login modes, phone plus auth code and account
 * plus password, each with tab labels, panels, input fields and underline views. There are also
 * links, a login button and two third-party login images. The constructor lets the base binding
 * run first, then looks up each view by id under the source view, stores it on the target, and
 * attaches listeners. Every view that got a listener is also kept here. unbind clears the target's
 * fields, detaches each stored listener, and finally calls the base unbind, so it can succeed only
 * once.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;

public class LoginActivity_ViewBinding extends MyBasePage_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  private LoginActivity target;

  /**
   * Each entry below is a view that received at least one listener, kept so unbind can remove it;
   * the paired TextWatcher fields hold the exact watcher instance, which removal needs.
   */
  private View phoneLoginLabelView;
  private View accountLoginLabelView;
  private View phoneEtView;
  private TextWatcher phoneEtTextWatcher;
  private View authCodeEtView;
  private TextWatcher authCodeEtTextWatcher;
  private View sendAuthCodeView;
  private View accountEtView;
  private TextWatcher accountEtTextWatcher;
  private View pwdEtView;
  private TextWatcher pwdEtTextWatcher;
  private View forgotPwdView;
  private View goRegisterView;
  private View loginBtnView;
  private View wechatImgView;
  private View alipayImgView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root of the whole window, so lookups reach every view in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Layout and decoration views are bound to fields only, with no listeners, so unbind just
    // nulls them.
    target.thirdLoginRl = Utils.findRequiredViewAsType(source, R.id.thirdlogin_rl, "field 'thirdLoginRl'", RelativeLayout.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.company_logo_img, "field 'logoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.phone_login_lable_tv, "field 'phoneLoginTv' and method 'onPhoneLoginClick'");
    target.phoneLoginTv = Utils.castView(view, R.id.phone_login_lable_tv, "field 'phoneLoginTv'", TextView.class);
    phoneLoginLabelView = view;
    // Both tab labels pass the clicked view through to the activity, unlike loginClick, which
    // takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_login_lable_tv, "field 'accountLoginTv' and method 'onAccountLoginClick'");
    target.accountLoginTv = Utils.castView(view, R.id.account_login_lable_tv, "field 'accountLoginTv'", TextView.class);
    accountLoginLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountLoginClick(p0);
      }
    });
    // The bg views are bound as plain View with no type check, since only View methods are needed
    // for them.
    target.phoneBgView = Utils.findRequiredView(source, R.id.phonelogin_bg_view, "field 'phoneBgView'");
    target.accountBgView = Utils.findRequiredView(source, R.id.accountlogin_bg_view, "field 'accountBgView'");
    target.phoneLoginLL = Utils.findRequiredViewAsType(source, R.id.phoneloginll, "field 'phoneLoginLL'", LinearLayout.class);
    target.accountloginLL = Utils.findRequiredViewAsType(source, R.id.accountloginll, "field 'accountloginLL'", LinearLayout.class);
    // The description names the field and both methods so a missing id produces an error that says
    // what depends on it.
    view = Utils.findRequiredView(source, R.id.login_phone_et, "field 'phoneEt', method 'onPhoneEtFocusChange', and method 'onPhoneTextChanged'");
    target.phoneEt = Utils.castView(view, R.id.login_phone_et, "field 'phoneEt'", EditText.class);
    phoneEtView = view;
    // Only the focus flag is forwarded; the view argument is dropped because each field has its
    // own handler.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPhoneEtFocusChange(p1);
      }
    });
    // Only onTextChanged is forwarded, with its arguments unchanged; beforeTextChanged and
    // afterTextChanged do nothing.
    phoneEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPhoneTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtTextWatcher);
    // The auth code field is bound the same way as the phone field: a typed field, a focus
    // listener and a watcher that forwards to onAuthcodeTextChanged.
    view = Utils.findRequiredView(source, R.id.login_auth_code_et, "field 'authCodeEt', method 'onAuthCodeEtFocusChange', and method 'onAuthcodeTextChanged'");
    target.authCodeEt = Utils.castView(view, R.id.login_auth_code_et, "field 'authCodeEt'", EditText.class);
    authCodeEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAuthCodeEtFocusChange(p1);
      }
    });
    authCodeEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAuthcodeTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(authCodeEtTextWatcher);
    // Debounced so a burst of rapid taps on the send label triggers sendAuthClick once rather than
    // once per tap.
    view = Utils.findRequiredView(source, R.id.login_send_auth_code_tv, "field 'sendAuthCodeTv' and method 'sendAuthClick'");
    target.sendAuthCodeTv = Utils.castView(view, R.id.login_send_auth_code_tv, "field 'sendAuthCodeTv'", TextView.class);
    sendAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAuthClick(p0);
      }
    });
    // The account and password fields repeat the phone field's pattern, each with its own focus
    // handler and text handler on the activity.
    view = Utils.findRequiredView(source, R.id.login_account_et, "field 'accountEt', method 'onAccountEtFocusChange', and method 'onAccountTextChanged'");
    target.accountEt = Utils.castView(view, R.id.login_account_et, "field 'accountEt'", EditText.class);
    accountEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onAccountEtFocusChange(p1);
      }
    });
    accountEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onAccountTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(accountEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_pwd_et, "field 'pwdEt', method 'onPwdEtFocusChange', and method 'onPwdTextChanged'");
    target.pwdEt = Utils.castView(view, R.id.login_pwd_et, "field 'pwdEt'", EditText.class);
    pwdEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onPwdEtFocusChange(p1);
      }
    });
    pwdEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPwdTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(pwdEtTextWatcher);
    // Bound as a CheckBox with no listener, so its checked state is only read or set through the
    // field.
    target.pwdManagerTv = Utils.findRequiredViewAsType(source, R.id.pwd_manager_cb, "field 'pwdManagerTv'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv' and method 'onForgotPwdClick'");
    target.forgotPwdTv = Utils.castView(view, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
    forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPwdClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_register_tv, "field 'goRegisterTv' and method 'onRegisterClick'");
    target.goRegisterTv = Utils.castView(view, R.id.go_register_tv, "field 'goRegisterTv'", TextView.class);
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    // The button's handler takes no view, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'loginClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    // The two third-party login images each forward the clicked view to their own handler on the
    // activity.
    view = Utils.findRequiredView(source, R.id.third_app_login_wechat_img, "field 'wechatImg' and method 'onThirdLoginWxClick'");
    target.wechatImg = Utils.castView(view, R.id.third_app_login_wechat_img, "field 'wechatImg'", ImageView.class);
    wechatImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLoginWxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_app_login_alipay_img, "field 'alipayImg' and method 'onThirdLoginAlipayClick'");
    target.alipayImg = Utils.castView(view, R.id.third_app_login_alipay_img, "field 'alipayImg'", ImageView.class);
    alipayImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdLoginAlipayClick(p0);
      }
    });
    // The four underline views are plain Views with no listeners, held so the activity can restyle
    // them.
    target.phoneLineView = Utils.findRequiredView(source, R.id.login_phone_line_view, "field 'phoneLineView'");
    target.authcodeLineView = Utils.findRequiredView(source, R.id.login_authcode_line_view, "field 'authcodeLineView'");
    target.accountLineView = Utils.findRequiredView(source, R.id.login_account_line_view, "field 'accountLineView'");
    target.pwdLineView = Utils.findRequiredView(source, R.id.login_pwd_line_view, "field 'pwdLineView'");
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Fails on a repeat call before any field or listener is touched, which keeps unbind from
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields stops the activity from holding views after the bindings are
    // released.
    target.thirdLoginRl = null;
    target.logoImg = null;
    target.phoneLoginTv = null;
    target.accountLoginTv = null;
    target.phoneBgView = null;
    target.accountBgView = null;
    target.phoneLoginLL = null;
    target.accountloginLL = null;
    target.phoneEt = null;
    target.authCodeEt = null;
    target.sendAuthCodeTv = null;
    target.accountEt = null;
    target.pwdEt = null;
    target.pwdManagerTv = null;
    target.forgotPwdTv = null;
    target.goRegisterTv = null;
    target.loginBtn = null;
    target.wechatImg = null;
    target.alipayImg = null;
    target.phoneLineView = null;
    target.authcodeLineView = null;
    target.accountLineView = null;
    target.pwdLineView = null;

    // Each listener is detached from the stored view before that reference is dropped; the edit
    // fields lose both their focus listener and their text watcher.
    phoneLoginLabelView.setOnClickListener(null);
    phoneLoginLabelView = null;
    accountLoginLabelView.setOnClickListener(null);
    accountLoginLabelView = null;
    phoneEtView.setOnFocusChangeListener(null);
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtTextWatcher);
    phoneEtTextWatcher = null;
    phoneEtView = null;
    authCodeEtView.setOnFocusChangeListener(null);
    ((TextView) authCodeEtView).removeTextChangedListener(authCodeEtTextWatcher);
    authCodeEtTextWatcher = null;
    authCodeEtView = null;
    sendAuthCodeView.setOnClickListener(null);
    sendAuthCodeView = null;
    accountEtView.setOnFocusChangeListener(null);
    ((TextView) accountEtView).removeTextChangedListener(accountEtTextWatcher);
    accountEtTextWatcher = null;
    accountEtView = null;
    pwdEtView.setOnFocusChangeListener(null);
    ((TextView) pwdEtView).removeTextChangedListener(pwdEtTextWatcher);
    pwdEtTextWatcher = null;
    pwdEtView = null;
    forgotPwdView.setOnClickListener(null);
    forgotPwdView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    wechatImgView.setOnClickListener(null);
    wechatImgView = null;
    alipayImgView.setOnClickListener(null);
    alipayImgView = null;

    // The base binding's unbind runs last, after this subclass has cleared everything it set up.
    super.unbind();
  }
}
