/*
 * Runs the first step of password recovery, where the user enters a phone number and an SMS code.
 * Text watchers on both fields keep the send-code control and the next button enabled only while
 * the input is valid. Tapping send disables the control and requests a code. Success starts a
 * 60-second countdown, and isTimeFinished tells the phone watcher not to re-enable sending until
 * the countdown ends. Next carries the trimmed phone and code as extras to ChangePwdActivity, and
 * onDestroy cancels any running countdown.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaza.igas.R;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 忘记密码第一步：手机号 + 短信验证码，下一步到 ChangePwdActivity 设置新密码
 */
public class VerifyByPhoneActivity extends MyBasePage {

    private EditText phoneEt;
    private EditText codeEt;
    private TextView sendCodeTv;
    private Button nextBtn;
    private View phoneLineView;
    private View codeLineView;

    private String checkFlag = "0";//验证码校验标识，与登录页相同
    /**
     * Set false by startTimer and back to true only in onFinish, so editing a valid phone number
     * during the countdown cannot re-enable the send control.
     */
    private boolean isTimeFinished = true;//定时器结束标识
    /**
     * Stays null until the first successful send, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer authCodeTimer;

    @Override
    protected void getTagName() {
        TAG = VerifyByPhoneActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        KeyBoardUtils.closeKeyboard(phoneEt, this);
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_verify_by_phone;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_verify_phone);
    }

    @Override
    public void initView() {
        super.initView();
        phoneEt = (EditText) findViewById(R.id.verify_phone_et);
        codeEt = (EditText) findViewById(R.id.verify_code_et);
        sendCodeTv = (TextView) findViewById(R.id.verify_send_code_tv);
        nextBtn = (Button) findViewById(R.id.verify_next_btn);
        phoneLineView = findViewById(R.id.verify_phone_line);
        codeLineView = findViewById(R.id.verify_code_line);

        // Both controls start disabled because the fields start empty and the watchers only run
        // once the text changes.
        setSendAuthcodeTvStatus(false);
        nextBtn.setEnabled(false);
        phoneEt.addTextChangedListener(new InputWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 倒计时中即使手机号正确也不能再次发送
                setSendAuthcodeTvStatus(StringUtils.istelphonenum(s.toString()) && isTimeFinished);
                checkNextable();
            }
        });
        codeEt.addTextChangedListener(new InputWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNextable();
            }
        });
        // Each field colours its own underline, so the listener is given the line view it
        // controls.
        phoneEt.setOnFocusChangeListener(new LineFocusListener(phoneLineView));
        codeEt.setOnFocusChangeListener(new LineFocusListener(codeLineView));
        sendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request means repeated taps cannot send twice. onFail
                // re-enables the control, while after success it stays disabled until the
                // countdown ends.
                setSendAuthcodeTvStatus(false);
                sendAuthCode();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.closeKeyboard(codeEt, VerifyByPhoneActivity.this);
                // The values are trimmed before they go out under the keys "phone" and "code",
                // although checkNextable tested the untrimmed text.
                toActivity(new Intent(VerifyByPhoneActivity.this, ChangePwdActivity.class)
                        .putExtra("phone", phoneEt.getText().toString().trim())
                        .putExtra("code", codeEt.getText().toString().trim()));
            }
        });
    }

    /**
     * 手机号正确且验证码至少4位时可以下一步
     */
    private void checkNextable() {
        // Example: a valid phone with code "1234" enables the button, but "123" does not. The
        // length counts every character typed, including spaces.
        nextBtn.setEnabled(StringUtils.istelphonenum(phoneEt.getText().toString())
                && codeEt.getText().toString().length() >= 4);
    }

    private void setSendAuthcodeTvStatus(boolean clickible) {
        sendCodeTv.setEnabled(clickible);
        // The enabled state and the text colour change together, so the control looks tappable
        // exactly when it is.
        sendCodeTv.setTextColor(ContextCompat.getColor(this, clickible ? R.color.app_color_theme : R.color.text_lightwhite));
    }

    private void sendAuthCode() {
        String phone = phoneEt.getText().toString().trim();
        APIHelper.getInstance().sendAuthCode(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                // Success only starts the countdown, and the control stays disabled from the
                // click.
                startTimer();
            }

            @Override
            public void onFail(Result<String, Object> result) {
                // The server message is shown and sending is re-enabled for a retry.
                // isTimeFinished stays true because no timer started.
                ToastUtil.showShort(VerifyByPhoneActivity.this, result.getMessage());
                setSendAuthcodeTvStatus(true);
            }

            @Override
            public void onDone() {
                // This closes the loading dialog opened in onStart.
                closeLoadingDialog();
            }
        }, phone, checkFlag);
    }

    private void startTimer() {
        isTimeFinished = false;
        // The countdown runs 60000 ms and ticks every 1000 ms. The label shows whole seconds, so
        // 59999 ms left reads "剩余59秒".
        authCodeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setSendAuthcodeTvStatus(false);
                sendCodeTv.setText("剩余" + (millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                isTimeFinished = true;
                sendCodeTv.setText(R.string.send_auth_code);
                // After the countdown, sending is re-enabled only if the phone field currently
                // holds a valid number.
                setSendAuthcodeTvStatus(StringUtils.istelphonenum(phoneEt.getText().toString()));
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from updating the views of a destroyed page.
        if (authCodeTimer != null) {
            authCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 只关心 onTextChanged 的输入监听
     */
    private abstract static class InputWatcher implements TextWatcher {
        /**
         * Empty stubs let the watchers above override onTextChanged alone.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 输入框获得焦点时下划线变为主题色
     */
    private class LineFocusListener implements View.OnFocusChangeListener {
        private final View lineView;

        LineFocusListener(View lineView) {
            this.lineView = lineView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The underline takes the theme colour while its field has focus and returns to gray
            // when focus leaves.
            lineView.setBackgroundColor(getResources().getColor(hasFocus ? R.color.app_color_theme : R.color.divider_line_gray));
        }
    }
}
