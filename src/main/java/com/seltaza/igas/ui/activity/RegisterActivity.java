/*
 * Registration form that sends a phone number, SMS code and password, then returns to the previous
 * page on success. A valid phone number, combined with isTimeFinished, enables the send-code link.
 * A successful send starts a 60-second countdown that keeps the link disabled. The register button
 * is enabled by a valid phone number and a code of at least four characters; the password is
 * checked only when the button is clicked. Focus changes recolour the underline of each field.
 */
package com.seltaza.igas.ui.activity;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 注册页：手机号 + 短信验证码 + 密码，注册成功后回到登录页
 */
public class RegisterActivity extends MyBasePage {

    @BindView(R.id.register_phone_et)
    EditText phoneEt;//手机号
    @BindView(R.id.register_verifycode_et)
    EditText authCodeEt;//验证码
    @BindView(R.id.register_pwd_et)
    EditText pwdEt;//密码
    @BindView(R.id.register_username_et)
    EditText userNameEt;//用户名
    @BindView(R.id.send_verifycode_tv)
    TextView sendAuthCodeTv;//发送验证码
    @BindView(R.id.register_btn)
    Button registerBtn;//注册按钮
    @BindView(R.id.gender_rg)
    RadioGroup genderRg;
    @BindView(R.id.one_rb)
    RadioButton oneRb;
    @BindView(R.id.pwd_manager_cb)
    CheckBox pwdShowCb;//密码是否可见
    @BindView(R.id.phone_line)
    View phoneLineView;
    @BindView(R.id.verifycode_line)
    View verifycodeLineView;
    @BindView(R.id.username_line)
    View userNameLineView;
    @BindView(R.id.pwd_line)
    View pwdLineView;

    private String checkFlag = "0";//验证码校验标识，与登录页相同
    /**
     * Starts true, so the first valid phone number enables the send link. It is false only while
     * the countdown runs.
     */
    private boolean isTimeFinished = true;//定时器结束标识
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer authCodeTimer;

    @Override
    protected void getTagName() {
        TAG = RegisterActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        KeyBoardUtils.closeKeyboard(phoneEt, this);
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_register;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_register);
    }

    @Override
    public void initView() {
        super.initView();
        oneRb.setChecked(true);
        // Both actions start disabled and are enabled only by the text-change handlers below.
        setSendAuthcodeTvStatus(false);
        registerBtn.setEnabled(false);
        pwdShowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Switching the transformation method can move the cursor, so it is put back at
                // the end of the text.
                pwdEt.setSelection(pwdEt.getText().length());
            }
        });
    }

    @OnTextChanged(R.id.register_phone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        // 倒计时中即使手机号正确也不能再次发送
        setSendAuthcodeTvStatus(StringUtils.istelphonenum(s.toString()) && isTimeFinished);
        // The phone field changes both the send link and the register button.
        checkRegisterable();
    }

    @OnTextChanged(R.id.register_verifycode_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        checkRegisterable();
    }

    /**
     * 手机号正确且验证码至少4位时注册按钮可点击
     */
    private void checkRegisterable() {
        // With a valid phone, code "123" keeps the button disabled and "1234" enables it.
        registerBtn.setEnabled(StringUtils.istelphonenum(phoneEt.getText().toString())
                && authCodeEt.getText().toString().length() >= 4);
    }

    private void setSendAuthcodeTvStatus(boolean clickible) {
        sendAuthCodeTv.setEnabled(clickible);
        sendAuthCodeTv.setTextColor(ContextCompat.getColor(this, clickible ? R.color.app_color_theme : R.color.text_lightwhite));
    }

    @OnClick(R.id.send_verifycode_tv)
    void sendAuthClick(View view) {
        // Disabled at once so repeated taps send no second request. It is enabled again on failure
        // or when the countdown ends.
        setSendAuthcodeTvStatus(false);
        String phone = phoneEt.getText().toString().trim();
        APIHelper.getInstance().sendAuthCode(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // The countdown starts only after the server accepts the request.
                startTimer();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(RegisterActivity.this, result.getMessage());
                setSendAuthcodeTvStatus(true);
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, phone, checkFlag);
    }

    private void startTimer() {
        isTimeFinished = false;
        // 60000 ms total, ticking every 1000 ms. Seconds are shown by integer division, so 59500
        // ms displays 59.
        authCodeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Every tick sets the link disabled again, whatever the phone field holds.
                setSendAuthcodeTvStatus(false);
                sendAuthCodeTv.setText("剩余" + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                isTimeFinished = true;
                sendAuthCodeTv.setText(R.string.send_auth_code);
                // After the countdown, the link is enabled again only if the phone field still
                // holds a valid number.
                setSendAuthcodeTvStatus(StringUtils.istelphonenum(phoneEt.getText().toString()));
            }
        }.start();
    }

    @OnClick(R.id.register_btn)
    void onRegisterClick() {
        KeyBoardUtils.closeKeyboard(pwdEt, this);
        String phone = phoneEt.getText().toString().trim();
        String smsCode = authCodeEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        // The password is trimmed first, so a password of only spaces counts as empty and stops
        // the request.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, "请先输入密码");
            return;
        }
        APIHelper.getInstance().register(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                ToastUtil.showShort(RegisterActivity.this, "注册成功，请登录");
                // Success only shows a toast and finishes this page; nothing is stored here.
                UIUtils.finishPage(RegisterActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(RegisterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, phone, pwd, smsCode, "", AppConfigs.MERCHANT_CODE);
    }

    @Override
    protected void onDestroy() {
        // authCodeTimer is null if no code was ever sent. Cancelling stops onTick and onFinish
        // from touching views after destroy.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @OnFocusChange(R.id.register_phone_et)
    void onRphoneEtFocusChange(boolean hasFocus) {
        setLineColor(phoneLineView, hasFocus);
    }

    @OnFocusChange(R.id.register_verifycode_et)
    void onRverifyCodeEtFocusChange(boolean hasFocus) {
        setLineColor(verifycodeLineView, hasFocus);
    }

    @OnFocusChange(R.id.register_pwd_et)
    void onRpwdEtFocusChange(boolean hasFocus) {
        setLineColor(pwdLineView, hasFocus);
    }

    @OnFocusChange(R.id.register_username_et)
    void onRuserNameEtFocusChange(boolean hasFocus) {
        setLineColor(userNameLineView, hasFocus);
    }

    private void setLineColor(View lineView, boolean hasFocus) {
        // Theme colour while the field has focus, divider grey otherwise.
        lineView.setBackgroundColor(getResources().getColor(hasFocus ? R.color.app_color_theme : R.color.divider_line_gray));
    }
}
