/*
 * Binds a phone number to an account that signed in with a wxUserInfo profile, confirmed by a
 * verification code. A valid phone number enables the send-code text. Tapping it requests a code,
 * and on success a 60-second countdown keeps it disabled while showing the seconds left. The bind
 * button is enabled once the phone is valid and the code has at least four characters. On success
 * the page saves the account number and user id, opens MainActivity and closes the login activity
 * and itself. isTimeFinished is shared by the text watcher and the timer, so typing during the
 * countdown cannot re-enable the send button.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.LoginResp;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 微信登录后绑定手机号页面
 */
public class BindPhoneActivity extends MyBasePage{

    @BindView(R.id.userphone_et)
    EditText phoneEt;
    @BindView(R.id.verifycode_et)
    EditText verifyCodeEt;
    @BindView(R.id.changepwd_send_verifycode_tv)
    TextView sendVerifyCodeTv;
    @BindView(R.id.bind_btn)
    TextView bindBtn;
    @BindView(R.id.b_userphone_line)
    View bUserphoneLineView;
    @BindView(R.id.b_verifycode_line)
    View bVerifyCodeLineView;

    private String checkFlag = "0";   //校验userphone是否注册过的用到的flag,默认“0”表示校验userphone是否注册过
    /**
     * Created lazily by startTimer and set to null by cancelTimer, so a fresh timer is built after
     * a cancel.
     */
    AuthCodeTimer authCodeTimer;
    /**
     * Stays true while no countdown is running; onPhoneTextChanged ANDs it with the phone check.
     */
    private boolean isTimeFinished = true;   //倒计时时间到了

    private WXUserInfo wxUserInfo;
    private String loginType;

    @Override
    protected void getTagName() {
        TAG = BindPhoneActivity.class.getSimpleName();
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_bindphone);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bindphone;
    }

    @Override
    public void initView() {
        super.initView();
        // bindMobile later reads every profile field from wxUserInfo, so the launching intent must
        // supply it.
        wxUserInfo =  getIntent().getParcelableExtra("wxUserInfo");
        loginType = getIntent().getStringExtra("loginType");

        if (!StringUtils.isEmpty(loginType)) {
            checkFlag = "0";
        }
    }


    @OnTextChanged(R.id.userphone_et)
    void onPhoneTextChanged(CharSequence input, int start, int before, int count) {
        // Example: a valid number typed with 30 seconds still left gives true && false, so the
        // send button stays off until onFinish sets the flag.
        boolean isReady =  StringUtils.istelphonenum(input.toString()) && isTimeFinished;
        setSendAuthcodeTvStatus(isReady);
        checkSureable();
    }

    @OnTextChanged(R.id.verifycode_et)
    void onAuthcodeTextChanged(CharSequence input, int start, int before, int count) {
        checkSureable();
    }

    /**
     * 设置确定按钮可否点击
     */
    private void checkSureable() {

        // The code check is only a lower bound: "1234" enables binding and "123" does not. The
        // phone rule is whatever istelphonenum accepts.
        boolean isReady =  StringUtils.istelphonenum(phoneEt.getText().toString()) &&
                verifyCodeEt.getText().toString().length() >= 4;
        bindBtn.setEnabled(isReady);

    }



    /**
     * 获取验证码
     * @param view
     */
    @OnClick(R.id.changepwd_send_verifycode_tv)
    void sendAuthClick(View view) {
        // 倒计时结束才能点击
        view.setEnabled(false);
        // Disabling before the request stops a second tap from sending another request while one
        // is in flight. An empty phone returns early and leaves the button off until the phone
        // field changes.
        setSendAuthcodeTvStatus(false);
        sendAuthCode();
    }

    /**
     * 发送验证码网络请求
     */
    private void sendAuthCode() {
        String phone = phoneEt.getText().toString().trim();  //获取手机号
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请先输入手机号");
            return;
        }
        // Success starts the countdown. Failure toasts the server message and leaves the send
        // button disabled until the phone text changes again.
        APIHelper.getInstance().sendAuthCode(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                startTimer();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(BindPhoneActivity.this, result.getMessage());
                sendVerifyCodeTv.setEnabled(false);
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }

        }, phone, checkFlag);
    }

    /**
     * 设置获取验证码按钮是否可用，文字颜色
     * @param isReady true 按钮可用并改变字体颜色为主题色
     *                false 按钮不可用并改变字体颜色为浅色
     */
    private void setSendAuthcodeTvStatus(boolean isReady) {
        sendVerifyCodeTv.setEnabled(isReady);
        // The colour follows the enabled state, so the button's look always matches whether it can
        // be tapped.
        int colorId = isReady ? R.color.app_color_theme : R.color.text_lightwhite;
        int color = ContextCompat.getColor(this, colorId);
        sendVerifyCodeTv.setTextColor(color);
    }

    private void startTimer() {
        if (authCodeTimer == null) {
            // 60 * 1000 ms in total with a 1000 ms interval, so onTick fires about once a second.
            authCodeTimer = new AuthCodeTimer(60 * 1000, 1000);
        }
        // Cleared before start so that phone edits during the countdown cannot enable the send
        // button.
        isTimeFinished = false;
        authCodeTimer.start();
    }

    /** 取消倒计时 */
    private void cancelTimer() {
        if (authCodeTimer != null) {
            // Cancelling in onDestroy stops ticks from touching the views of a destroyed activity.
            authCodeTimer.cancel();
            authCodeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }


    // 成为/非手机号输入框焦点，改变底部横线的颜色
    @OnFocusChange(R.id.userphone_et)
    void onBuserPhoneEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            bUserphoneLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            bUserphoneLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    // 成为/非验证码输入框焦点，改变底部横线的颜色
    @OnFocusChange(R.id.verifycode_et)
    void onBverifyCodeEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            bVerifyCodeLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            bVerifyCodeLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    @OnClick(R.id.bind_btn)
    void onBindClick(View view) {
        bindMobile();
    }

    private void bindMobile() {
        String merchantCode = AppConfigs.MERCHANT_CODE;
        String userPhone = phoneEt.getText().toString().trim();
        // trim makes whitespace-only input count as empty, so no request is sent without both a
        // phone and a code.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtil.showShort(this, "请先输入手机号");
            return;
        }
        String verifyCode = verifyCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showShort(this, "请先输入验证码");
            return;
        }


        APIHelper.getInstance().bindMobile(new ReqHandler<Result<LoginResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<LoginResp, Object> result) {
                LogUtil.d("aaaa", "============bindMobile():" + String.valueOf(result.getResult()));
                LoginResp resp = result.getResult();
                String accountNo = resp.getAccountNo();
                String userId = resp.getUserId();
                // A null account number or user id is saved as an empty string rather than as
                // null.
                SharePUtils.saveData((BindPhoneActivity.this), "account_no", accountNo == null ? "" : accountNo);
                SharePUtils.saveData((BindPhoneActivity.this), "userid", userId == null ? "" : userId);

                // The main page is opened first, then the login activity, looked up by its simple
                // name, is finished, then this page is closed.
                BindPhoneActivity.this.toActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                MyApplication.getInstance().finishAct(LoginActivity.class.getSimpleName());
                UIUtils.finishPage(BindPhoneActivity.this);
            }

            @Override
            public void onFail(Result<LoginResp, Object> result) {
                ToastUtil.showShort(BindPhoneActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, merchantCode, userPhone, verifyCode, wxUserInfo.getOpenid(),
                wxUserInfo.getNickname(), wxUserInfo.getSex(), wxUserInfo.getProvince(),
                wxUserInfo.getCity(), wxUserInfo.getCountry(), wxUserInfo.getHeadimgurl(),
                wxUserInfo.getUnionid(), loginType);

    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }



    /**
     * 获取验证码计时器
     */
    class AuthCodeTimer extends CountDownTimer {

        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The flag is set first so that later phone edits may enable the button again; the
            // text returns to the send-code label.
            isTimeFinished = true;
            setSendAuthcodeTvStatus(true); // 启用获取验证码按钮
            sendVerifyCodeTv.setEnabled(true);
            sendVerifyCodeTv.setText(R.string.send_auth_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setSendAuthcodeTvStatus(false);
            // Integer division truncates, so 59999 ms remaining shows as 59 seconds.
            sendVerifyCodeTv.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }


}
