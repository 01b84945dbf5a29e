/*
 * Runs the sign-in screen, which offers phone plus SMS-code login and account plus password login
 * on two tabs, and WeChat and Alipay sign-in. initView shows the phone tab and calls
 * getCompanyInfo, whose onDone then calls getThirdLoginInfo, so the two requests run one after the
 * other. Each onResume may request storage permission and, once it is granted, run a version check
 * that can open the update page. Shared fields carry state between callbacks: loginFlag picks the
 * login request, the two enable flags remember the button state per tab, and isTimeFinished with
 * authCodeTimer controls the send-code button. Any successful login stores the account number and
 * user id and opens MainActivity.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.alipay.sdk.app.AuthTask;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.AuthResult;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.LoginResp;
import com.seltaza.igas.entity.ThirdLoginResp;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录活动页
 */
public class LoginActivity extends MyBasePage {

    @BindView(R.id.account_login_lable_tv)
    TextView accountLoginTv;//账户登录按钮
    @BindView(R.id.go_register_tv)
    TextView goRegisterTv;//注册按钮
    @BindView(R.id.phone_login_lable_tv)
    TextView phoneLoginTv;//手机号登录按钮

    @BindView(R.id.login_phone_et)
    EditText phoneEt;//手机号输入框
    @BindView(R.id.login_account_et)
    EditText accountEt;//账号输入框
    @BindView(R.id.login_auth_code_et)
    EditText authCodeEt;//验证码输入框
    @BindView(R.id.login_pwd_et)
    EditText pwdEt;//密码输入框

    @BindView(R.id.login_send_auth_code_tv)
    TextView sendAuthCodeTv;//发送验证码按钮
    @BindView(R.id.forgot_pwd_tv)
    TextView forgotPwdTv;//忘记密码按钮

    @BindView(R.id.pwd_manager_cb)
    CheckBox pwdManagerTv;//密码是否可见管理按钮

    @BindView(R.id.login_btn)
    Button loginBtn;//登录按钮

    /**
     * Only one of these two containers is visible at a time; setPhoneLoginView and
     * setAccountLoginView swap them along with the tab labels.
     */
    @BindView(R.id.phoneloginll)
    LinearLayout phoneLoginLL;
    @BindView(R.id.accountloginll)
    LinearLayout accountloginLL;

    /**
     * Tab background highlights, shown only for the active mode.
     */
    @BindView(R.id.phonelogin_bg_view)
    View phoneBgView;
    @BindView(R.id.accountlogin_bg_view)
    View accountBgView;

    /**
     * Underlines below each input, recolored by the focus handlers at the end of the class.
     */
    @BindView(R.id.login_phone_line_view)
    View phoneLineView;
    @BindView(R.id.login_authcode_line_view)
    View authcodeLineView;
    @BindView(R.id.login_account_line_view)
    View accountLineView;
    @BindView(R.id.login_pwd_line_view)
    View pwdLineView;

    /**
     * Keeps its layout image unless getCompanyInfo returns a non-empty company logo.
     */
    @BindView(R.id.company_logo_img)
    ImageView logoImg;

    /**
     * Shown or hidden by getThirdLoginInfo; each icon inside is made visible only when the server
     * config lists that provider.
     */
    @BindView(R.id.thirdlogin_rl)
    RelativeLayout thirdLoginRl;
    @BindView(R.id.third_app_login_wechat_img)
    ImageView wechatImg;
    @BindView(R.id.third_app_login_alipay_img)
    ImageView alipayImg;

    /**
     * Read only by loginClick to choose between loginByAccount and loginByPhone.
     */
    private boolean loginFlag = false;//登录方式标识  false:手机登录  true：账号登陆
    /**
     * False from the start of the countdown until onFinish or cancelTimer. While it is false,
     * onPhoneTextChanged will not enable the send-code button, so editing the number during a
     * countdown does not allow a second request.
     */
    private boolean isTimeFinished = true;//定时器结束标识  true: 定时器结束
    /**
     * Created lazily in startTimer and set back to null in cancelTimer.
     */
    AuthCodeTimer authCodeTimer;//获取验证码的定时器
    /**
     * Sent unchanged with every send-code request; nothing in this class reassigns it.
     */
    private String checkFlag = "0";//验证码校验标识
    /**
     * Cached so that switching tabs can restore the login button for that mode without re-running
     * validation.
     */
    private boolean phoneLoginEnable = false;//手机登录按钮是否可点击
    private boolean accountLoginEnable = false;//账号登录按钮是否可点击

    /**
     * Both are requested together in reqStoragePermission, and checkVersion runs only when every
     * one of them is granted.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    public boolean toUpdate = false;//已经弹出更新了，更新完成后再调用其他系统权限
    /**
     * Set in onRequestPermissionsResult when any permission is denied, and never cleared in this
     * class, so the request is not repeated while this activity instance lives.
     */
    private boolean storageRefused = false;//存储权限被拒绝后，回到本页不再请求

    /**
     * Last third-party login config from the server, each entry giving a provider code and an
     * icon.
     */
    private ArrayList<ThirdLoginResp> thirdLoginResps;

    /**
     * Message code that ties the Alipay result posted from the worker thread to its case in
     * handleMessage.
     */
    private static final int SDK_AUTH_FLAG = 1111;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * This lets sendAliAuthRequest's worker thread hand back its result for toasts and the next
     * network call.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,
                            true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code is exchanged with the server in getApiUserInfo.
                        getApiUserInfo(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showShort(LoginActivity.this,"授权失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void getTagName() {
        TAG = LoginActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        // The countdown is cancelled as well, so its ticks stop touching this page's views.
        UIUtils.finishPage(this);
        cancelTimer();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        setPhoneLoginView();
        // Checked shows the password as plain text and unchecked masks it again, without changing
        // the entered text.
        pwdManagerTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // Starts the request chain: company info first, then the third-party config from its
        // onDone.
        getCompanyInfo();

        // Stays disabled until a text watcher finds valid input for the current mode.
        loginBtn.setEnabled(false);

    }

    /**
     * If both permissions are already held, the version check runs at once. Otherwise the answer
     * arrives in onRequestPermissionsResult, which decides whether to check the version.
     */
    private void reqStoragePermission() {
        if (!PermissionUtil.hasPermissons(this, storagePermissions)) {
            PermissionUtil.requestPerssions(this, Constants.REQ_STORAGE_PERMISSION, storagePermissions);
        } else {
            checkVersion();
        }
    }

    /**
     * Runs after the company info request, whether that request succeeded or failed. An empty or
     * null list hides the whole row. Code "01" reveals the WeChat icon and "02" reveals the Alipay
     * icon, while other codes and null entries are skipped. For example, a list holding only "02"
     * shows only the Alipay icon. onFail does nothing, so the row keeps its layout visibility.
     */
    private void getThirdLoginInfo(){
        APIHelper.getInstance().queryThirdPartyLoginConfig(new ReqHandler<Result<ArrayList<ThirdLoginResp>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<ArrayList<ThirdLoginResp>, Object> result) {
                thirdLoginResps = result.getResult();
                if(thirdLoginResps != null && thirdLoginResps.size() > 0){
                    thirdLoginRl.setVisibility(View.VISIBLE);
                    for(int i = 0;i < thirdLoginResps.size() ;i++){
                        ThirdLoginResp thirdLoginResp = thirdLoginResps.get(i);
                        if(thirdLoginResp != null && "01".equals(thirdLoginResp.getThirdPartyLogin())){
                            wechatImg.setVisibility(View.VISIBLE);
                            //加载微信登录图标
                            ToolUtils.setViewImg(LoginActivity.this,wechatImg,thirdLoginResp.getIcon(),R.mipmap.default_img_circle);
                        }else if(thirdLoginResp != null && "02".equals(thirdLoginResp.getThirdPartyLogin())){
                            alipayImg.setVisibility(View.VISIBLE);
                            //加载支付宝登录图标
                            ToolUtils.setViewImg(LoginActivity.this,alipayImg,thirdLoginResp.getIcon(),R.mipmap.default_img_circle);
                        }
                    }
                }else{
                    thirdLoginRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }

            @Override
            public void onFail(Result<ArrayList<ThirdLoginResp>, Object> result) {

            }
        });
    }

    /**
     * Only the first entry of the list is used, and its logo is loaded only when non-empty, with
     * the app logo as placeholder. A failure shows the server message as a toast.
     */
    private void getCompanyInfo() {
        APIHelper.getInstance().queryMctBaseConfigList(new ReqHandler<Result<List<ComanyInfoBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<ComanyInfoBean>, Object> result) {
                List<ComanyInfoBean> infoBeans = result.getResult();
                if (infoBeans != null && infoBeans.size() > 0) {
                    ComanyInfoBean _bean = infoBeans.get(0);
                    if (!StringUtils.isEmpty(_bean.getCompanyLogo())) {
                        ToolUtils.setViewImg(LoginActivity.this,logoImg, _bean.getCompanyLogo(),R.mipmap.applogo);
                    }
                }
            }

            @Override
            public void onFail(Result<List<ComanyInfoBean>, Object> result) {
                ToastUtil.showShort(LoginActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                // Chained here rather than started in initView, so the third-party config is
                // fetched after the company info, success or not, and the two loading dialogs do
                // not overlap.
                getThirdLoginInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. After coming back from the update page toUpdate is true, so it is
        // cleared and the permission and version cycle is skipped that one time only. Once storage
        // was refused it is not asked again (closing the permission dialog resumes this page).
        if (!toUpdate) {
            //去请求权限
            if (!storageRefused) {
                reqStoragePermission();
            }
        } else {
            toUpdate = false;
        }
    }

    /**
     * Switching tabs closes the keyboard and restores that tab's cached enable flag instead of
     * revalidating the fields.
     */
    @OnClick(R.id.phone_login_lable_tv)
    void onPhoneLoginClick(View view) {
        KeyBoardUtils.closeKeyboard(phoneEt, this);
        setPhoneLoginView();
        loginBtn.setEnabled(phoneLoginEnable);
    }

    @OnClick(R.id.account_login_lable_tv)
    void onAccountLoginClick(View view) {
        KeyBoardUtils.closeKeyboard(accountEt, this);
        setAccountLoginView();
        loginBtn.setEnabled(accountLoginEnable);
    }

    @OnClick(R.id.forgot_pwd_tv)
    void onForgotPwdClick(View view) {
        toActivity(new Intent(this, VerifyByPhoneActivity.class));
    }

    @OnClick(R.id.login_btn)
    void loginClick() {
        if (loginFlag) {
            loginByAccount();
        } else {
            loginByPhone();
        }
    }

    /**
     * 账号登录
     */
    private void loginByAccount() {
        String account = accountEt.getText().toString().trim();
        String pwd = pwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShort(this, "请先输入手机号");
            return;
        }
        if (account.length() < 11) {
            ToastUtil.showShort(this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(this, "请先输入密码");
            return;
        }
        // Success goes through loginSuccess and failure shows the server message; onDone closes
        // the dialog in both cases.
        APIHelper.getInstance().loginByAccount(new ReqHandler<Result<LoginResp, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<LoginResp, Object> result) {
                loginSuccess(result.getResult());
            }

            @Override
            public void onFail(Result<LoginResp, Object> result) {
                ToastUtil.showShort(LoginActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, account, pwd, AppConfigs.MERCHANT_CODE);
    }

    /**
     * 验证码登录
     */
    private void loginByPhone() {
        String phone = phoneEt.getText().toString().trim();
        String authcode = authCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请先输入手机号");
            return;
        }
        if (TextUtils.isEmpty(authcode)) {
            ToastUtil.showShort(this, "请先输入验证码");
            return;
        }
        // Sends the trimmed phone number, the code and the merchant code; the outcome is handled
        // the same way as the account login.
        APIHelper.getInstance().login(new ReqHandler<Result<LoginResp, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<LoginResp, Object> result) {
                loginSuccess(result.getResult());
            }

            @Override
            public void onFail(Result<LoginResp, Object> result) {
                ToastUtil.showShort(LoginActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, phone, authcode, AppConfigs.MERCHANT_CODE);
    }

    /**
     * Null ids are stored as empty strings, so later reads of these keys get a string. The page is
     * finished after MainActivity opens, so Back does not return to login.
     */
    private void loginSuccess(LoginResp result) {
        String accountNo = result.getAccountNo();
        String userid = result.getUserId();
        SharePUtils.saveData(LoginActivity.this, "account_no", accountNo==null?"":accountNo);
        SharePUtils.saveData(LoginActivity.this, "userid", userid==null?"":userid);
        toActivity(new Intent(this, MainActivity.class));
        UIUtils.finishPage(this);
    }

    @OnTextChanged(R.id.login_phone_et)
    void onPhoneTextChanged(CharSequence s, int start, int before, int count) {
        String phoneText = s.toString();
        boolean istelnum = StringUtils.istelphonenum(phoneText);//判断是否为手机号
        // For example, a valid number typed during a running countdown leaves the button disabled,
        // because isTimeFinished is still false.
        boolean clickible = (istelnum) && isTimeFinished;//如果定时器结束 且 是手机号 可以点击发送验证码

        //设置发送验证码Button 是否可点击
        setSendAuthcodeTvStatus(clickible);
        checkLoginable();
    }

    /**
     * 账号文字改变
     */
    @OnTextChanged(R.id.login_account_et)
    void onAccountTextChanged(CharSequence s, int start, int before, int count) {
        // Either field changing re-validates both fields together.
        checkAccountLoginable();
    }

    /**
     * 密码文字改变
     */
    @OnTextChanged(R.id.login_pwd_et)
    void onPwdTextChanged(CharSequence s, int start, int before, int count) {
        checkAccountLoginable();
    }

    /**
     * 设置获取验证码的Button 是否可点击
     */
    private void setSendAuthcodeTvStatus(boolean clickible) {
        sendAuthCodeTv.setEnabled(clickible);
        int textColor = clickible ? R.color.app_color_theme : R.color.text_lightwhite;
        sendAuthCodeTv.setTextColor(ContextCompat.getColor(this,textColor));
    }

    @OnTextChanged(R.id.login_auth_code_et)
    void onAuthcodeTextChanged(CharSequence s, int start, int before, int count) {
        checkLoginable();
    }

    /**
     * 判断手机登录Button 是否可以点击
     * 条件1：手机号是正确的手机号
     * 条件2：验证码至少4位
     */
    private void checkLoginable() {
        boolean istelnum = StringUtils.istelphonenum(phoneEt.getText().toString());
        boolean isAuthcodeComplete = authCodeEt.getText().toString().length() >= 4;
        phoneLoginEnable = istelnum && isAuthcodeComplete;
        loginBtn.setEnabled(phoneLoginEnable);
    }

    /**
     * 判断账号登录Button是否可以点击
     */
    private void checkAccountLoginable() {
        boolean istelnum = StringUtils.istelphonenum(accountEt.getText().toString());
        boolean isPwdComplete = pwdEt.getText().toString().length() >= 1;
        accountLoginEnable = istelnum && isPwdComplete;
        loginBtn.setEnabled(accountLoginEnable);
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.login_send_auth_code_tv)
    void sendAuthClick(View view) {
        // Disabled at once so a second tap cannot send another request while this one is in
        // flight.
        view.setEnabled(false);
        setSendAuthcodeTvStatus(false);
        sendAuthCode();
    }

    /**
     * 发送验证码请求
     */
    private void sendAuthCode() {
        String phone = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请先输入手机号");
            return;
        }
        // On success the countdown starts. On failure the server message is shown and the button
        // becomes tappable again, while isTimeFinished stays true.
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
                ToastUtil.showShort(LoginActivity.this, result.getMessage());
                setSendAuthcodeTvStatus(true);
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, phone, checkFlag);
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        if (authCodeTimer == null) {
            authCodeTimer = new AuthCodeTimer(60000, 1000);
        }
        isTimeFinished = false;
        authCodeTimer.start();
    }

    /**
     * 停止计时
     */
    private void cancelTimer() {
        // The flag is reset first so a later text change can enable the send button again.
        // Dropping the reference makes the next startTimer build a fresh timer.
        isTimeFinished = true;
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
            authCodeTimer = null;
        }
    }

    /**
     * 注册按钮点击
     */
    @OnClick(R.id.go_register_tv)
    void onRegisterClick(View view) {
        toActivity(new Intent(getActivity(), RegisterActivity.class));
    }


    /**
     * 选中生效
     */
    private void setLableChecked(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.app_color_theme));
        tv.setTextSize(18);
    }

    /**
     * 未选中状态
     */
    private void setLableUnCheck(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.text_lightgray));
        tv.setTextSize(14);
    }

    /**
     * 设置手机登录视图
     */
    private void setPhoneLoginView() {
        setLableChecked(phoneLoginTv);
        setLableUnCheck(accountLoginTv);
        loginFlag = false;
        phoneLoginLL.setVisibility(View.VISIBLE);
        accountloginLL.setVisibility(View.GONE);
        forgotPwdTv.setVisibility(View.GONE);
        goRegisterTv.setVisibility(View.GONE);
        phoneBgView.setVisibility(View.VISIBLE);
        accountBgView.setVisibility(View.GONE);
    }

    /**
     * 设置账号登录视图
     */
    private void setAccountLoginView() {
        setLableUnCheck(phoneLoginTv);
        setLableChecked(accountLoginTv);
        loginFlag = true;
        phoneLoginLL.setVisibility(View.GONE);
        accountloginLL.setVisibility(View.VISIBLE);
        forgotPwdTv.setVisibility(View.VISIBLE);
        goRegisterTv.setVisibility(View.VISIBLE);
        phoneBgView.setVisibility(View.GONE);
        accountBgView.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class rather than static, because its callbacks update this activity's flag and
     * send-code button directly.
     */
    class AuthCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public AuthCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears the countdown flag and restores the button's enabled state, color and
            // original label.
            isTimeFinished = true;
            setSendAuthcodeTvStatus(true);
            sendAuthCodeTv.setEnabled(true);
            sendAuthCodeTv.setText(R.string.send_auth_code);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setSendAuthcodeTvStatus(false);
            // Integer division truncates; for example, 45300 ms remaining shows 45 seconds.
            sendAuthCodeTv.setText("剩余" + (millisUntilFinished / 1000) + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish callback updates views of a
        // destroyed page.
        cancelTimer();
        super.onDestroy();
    }

    @OnFocusChange(R.id.login_phone_et)
    void onPhoneEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            // Underline turns to the theme color while the field has focus and back to the divider
            // gray when focus leaves; the other three handlers below work the same way.
            phoneLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            phoneLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    @OnFocusChange(R.id.login_auth_code_et)
    void onAuthCodeEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            authcodeLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            authcodeLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    @OnFocusChange(R.id.login_account_et)
    void onAccountEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            accountLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            accountLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    @OnFocusChange(R.id.login_pwd_et)
    void onPwdEtFocusChange(boolean hasFocus) {
        if (hasFocus) {
            pwdLineView.setBackgroundColor(getResources().getColor(R.color.app_color_theme));
        } else {
            pwdLineView.setBackgroundColor(getResources().getColor(R.color.divider_line_gray));
        }
    }

    /**
     * 查询是否有新版本
     */
    private void checkVersion() {
        APIHelper.getInstance().getAppVersion(new ReqHandler<Result<VersionResp, Object>>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Result<VersionResp, Object> result) {
                VersionResp versionItem = result.getResult();
                // Only a single flag of 0, 1 or 2 passes; any other value, empty or missing,
                // returns without offering an update.
                if (versionItem.getIsupdate() == null || !versionItem.getIsupdate().matches("[012]")) {
                    return;
                }
                // ToolUtils.shouldUpdateThisVersion makes the final decision from the response.
                if (ToolUtils.shouldUpdateThisVersion(LoginActivity.this, versionItem)) {
                    // Set before the update page opens, so the onResume that follows on return
                    // clears it and skips one permission and version cycle instead of showing the
                    // update again.
                    toUpdate = true;
                    toActivity(new Intent(LoginActivity.this, UpdateManagerActivity.class)
                            .putExtra("versionItem", versionItem)
                            .putExtra("useType", "1"));
                }
            }

            @Override
            public void onFail(Result<VersionResp, Object> result) {

            }

            @Override
            public void onDone() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled. An empty grantResults array, as when the
        // request is interrupted, changes nothing, so the next onResume asks again.
        if (requestCode == Constants.REQ_STORAGE_PERMISSION) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // permissions and grantResults are parallel arrays, so index i pairs a permission
                // with its result. For example, if read is granted and write is denied, the list
                // holds only write, storageRefused becomes true and the version check does not
                // run.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    checkVersion();
                } else {
                    //有权限未分配，需要提示
                    storageRefused = true;
                    ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
                }
            }
        }
    }

    /**
     * The app id comes from resources and is registered before any request. A request goes out
     * only when the WeChat app is installed and supports the API; otherwise a toast explains why.
     * Nothing in this class waits for the reply.
     */
    private void loginByWX() {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wxappId), true);
        LogUtil.d("aaaa", "========loginByWX:" + getString(R.string.wxappId));
        wxapi.registerApp(getString(R.string.wxappId));
        boolean wxAppInstalled = wxapi.isWXAppInstalled();
        boolean wxAppSupportAPI = wxapi.isWXAppSupportAPI();
        boolean canReq = wxAppInstalled && wxAppSupportAPI;
        if (canReq) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for user-info scope; the state string is the fixed value "none".
            req.scope = "snsapi_userinfo";
            req.state = "none";
            wxapi.sendReq(req);
        } else {
            ToastUtil.showShort(this, getString(R.string.wx_not_support_login));
        }
    }

    /**
     * 微信登录
     */
    @OnClick(R.id.third_app_login_wechat_img)
    void onThirdLoginWxClick(View v) {
        loginByWX();
    }

    /**
     * 支付宝登录
     */
    @OnClick(R.id.third_app_login_alipay_img)
    void onThirdLoginAlipayClick(View v) {
        loginByAlipay();
    }

    /**
     * The server builds the signed auth info string for this merchant, and a success hands it
     * directly to sendAliAuthRequest. A failure only shows the server message.
     */
    private void loginByAlipay() {
        APIHelper.getInstance().getAlipaySign(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                String alipaySign = result.getResult();
                sendAliAuthRequest(alipaySign);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(LoginActivity.this,result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, AppConfigs.MERCHANT_CODE);
    }

    /**
     * 支付宝授权请求
     */
    private void sendAliAuthRequest(final String authInfo) {
        // authV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread.
        // Its result map is posted to mHandler with SDK_AUTH_FLAG and handled on the main thread.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(LoginActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Sends the merchant code and the Alipay auth code and receives user info. A fully bound user
     * is stored the same way as in loginSuccess, and this page is finished; onDone closes the
     * loading dialog in every case.
     */
    private void getApiUserInfo(String authCode) {
        APIHelper.getInstance().getAlipayInfo(new ReqHandler<Result<WXUserInfo,Object>>(){

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<WXUserInfo, Object> result) {
                WXUserInfo wxUserInfo = result.getResult();
                // No user info at all is a failed sign-in. A missing account number or user id
                // means the Alipay user has no bound phone; the user info goes to BindPhoneActivity
                // with loginType ALIPAY and this page stays open.
                if (wxUserInfo == null) {
                    ToastUtil.showShort(LoginActivity.this, "授权失败");
                } else if(StringUtils.isEmpty(wxUserInfo.getAccountNo()) || StringUtils.isEmpty(wxUserInfo.getUserId())){//未绑定手机号
                    //去绑定手机号
                    Intent intent = new Intent(LoginActivity.this,BindPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("wxUserInfo",wxUserInfo);
                    bundle.putString("loginType","ALIPAY");//支付宝登录
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    String accountNo = wxUserInfo.getAccountNo();
                    String userid = wxUserInfo.getUserId();
                    SharePUtils.saveData(LoginActivity.this, "account_no", accountNo==null?"":accountNo);
                    SharePUtils.saveData(LoginActivity.this, "userid", userid==null?"":userid);
                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFail(Result<WXUserInfo, Object> result) {
                ToastUtil.showShort(LoginActivity.this,result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        },AppConfigs.MERCHANT_CODE,authCode);
    }
}
