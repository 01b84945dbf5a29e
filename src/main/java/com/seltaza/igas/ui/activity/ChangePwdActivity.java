/*
 * Lets the user set a new password after the phone-verification step, using the phone number and
 * code from the starting intent. Two password fields each have a show/hide checkbox. Focus changes
 * recolor the underline views. Submitting checks the trimmed inputs locally first and only then
 * calls resetPassword. On success the page closes VerifyByPhoneActivity through MyApplication and
 * then finishes itself.
 */
package com.seltaza.igas.ui.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

/**
 * 设置新密码（忘记密码第二步），手机号和验证码由 VerifyByPhoneActivity 传入
 */
public class ChangePwdActivity extends MyBasePage {

    @BindView(R.id.newpwd_et)
    EditText nPwdEt;//新密码
    @BindView(R.id.confirmpwd_et)
    EditText cPwdEt;//确认密码
    @BindView(R.id.npwd_manager_cb)
    CheckBox nPwdCb;
    @BindView(R.id.cpwd_manager_cb)
    CheckBox cPwdCb;
    @BindView(R.id.submit_btn)
    TextView submitBtn;
    @BindView(R.id.npwd_line)
    View npwdLineView;
    @BindView(R.id.confirmpwd_line)
    View confirmpwdLineView;

    /**
     * Both values are read once in initView and passed unchanged to resetPassword. getStringExtra
     * gives null for a missing key, so a caller that omits an extra sends null.
     */
    private String phone;
    private String code;

    @Override
    protected void getTagName() {
        TAG = ChangePwdActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        // Hides the soft keyboard tied to nPwdEt before the page finishes, as the submit handler
        // also does.
        KeyBoardUtils.closeKeyboard(nPwdEt, this);
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.title_change_pwd);
    }

    @Override
    public void initView() {
        super.initView();
        // Keys "phone" and "code" must match what the calling page puts into the intent.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // Each checkbox controls only the field passed with it, so the two fields toggle
        // independently.
        setPwdVisibleToggle(nPwdCb, nPwdEt);
        setPwdVisibleToggle(cPwdCb, cPwdEt);
    }

    /**
     * 勾选显示明文，取消勾选隐藏密码
     */
    private void setPwdVisibleToggle(CheckBox checkBox, final EditText pwdEt) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back after
                // the last character.
                pwdEt.setSelection(pwdEt.getText().length());
            }
        });
    }

    @OnFocusChange(R.id.newpwd_et)
    void onNpwdEtFocusChange(boolean hasFocus) {
        setLineColor(npwdLineView, hasFocus);
    }

    @OnFocusChange(R.id.confirmpwd_et)
    void onConfirmpwdEtFocusChange(boolean hasFocus) {
        setLineColor(confirmpwdLineView, hasFocus);
    }

    private void setLineColor(View lineView, boolean hasFocus) {
        // Focused fields get the theme color and unfocused ones the gray divider color. Each line
        // view follows only its own EditText.
        lineView.setBackgroundColor(getResources().getColor(hasFocus ? R.color.app_color_theme : R.color.divider_line_gray));
    }

    @OnClick(R.id.submit_btn)
    void onChangePwdClick(View v) {
        KeyBoardUtils.closeKeyboard(nPwdEt, this);
        // Both inputs are trimmed, so "  abc " is checked and sent as "abc", and a spaces-only
        // entry counts as empty.
        String newPwd = nPwdEt.getText().toString().trim();
        String confirmPwd = cPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showShort(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showShort(this, "请再次输入新密码");
            return;
        }
        // The comparison uses the trimmed values, so "abc" and "abc " count as equal.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showShort(this, "两次输入的密码不一致");
            return;
        }
        // The loading dialog opens in onStart and closes in onDone. Failure only shows the server
        // message and leaves the page open for another try.
        APIHelper.getInstance().resetPassword(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                ToastUtil.showShort(ChangePwdActivity.this, "密码修改成功，请重新登录");
                // 验证手机号页面一并关闭，回到登录页
                MyApplication.getInstance().finishAct(VerifyByPhoneActivity.class.getSimpleName());
                // The verification page is closed first, so finishing this page returns past it.
                UIUtils.finishPage(ChangePwdActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(ChangePwdActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, phone, newPwd, code);
    }
}
