/*
 * Edits the user's signature. initView fills the field from the userInfo extra, and a text watcher
 * keeps a length counter and the top-bar confirm button in step with the text. Confirming sends
 * the signature with the user's other profile fields to modifyUserNew. On success the trimmed text
 * goes back to the caller as the nSignature result extra and the page finishes.
 */
package com.seltaza.igas.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.UIUtils;

public class SignatureActivity extends MyBasePage {

    @BindView(R.id.u_signature_et)
    EditText signatureEt;
    @BindView(R.id.edit_length_tip_tv)
    TextView lengthTv;

    /**
     * The confirm button created in addRightBtn; initView and onSignTextChange cast it to Button
     * to recolour it.
     */
    private View rightView;

    /**
     * Taken from the userInfo extra; updateUserInfo reads its id, sex and name, so it must be
     * non-null when the user confirms.
     */
    private UserInfoEntity userInfoEntity;

    @Override
    protected void getTagName() {
        TAG = SignatureActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        // Closes the soft keyboard tied to the field before the page finishes.
        KeyBoardUtils.closeKeyboard(signatureEt,this);
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_signature;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.lable_signature);
    }

    @Override
    public void initView() {
        super.initView();
        userInfoEntity = getIntent().getParcelableExtra("userInfo");
        // Stays 0 when there is no user info or no signature, which leaves the confirm button
        // disabled.
        int signLength = 0;
        if (userInfoEntity != null && !StringUtils.isEmpty(userInfoEntity.getSignature())) {
            signLength = userInfoEntity.getSignature().length();
            signatureEt.setText(userInfoEntity.getSignature());
            // Puts the cursor at the end, capped at index 40; for a 55-character signature the
            // cursor goes to 40.
            signatureEt.setSelection(signLength > 40 ? 40 : signLength);
        }
        // rightView is dereferenced here, so addRightBtn must have run before initView.
        lengthTv.setText(signLength + "/40");
        if (signLength == 0) {
            rightView.setEnabled(false);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.text_lightwhite));
        } else {
            rightView.setEnabled(true);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void addRightBtn() {
        rightView = mTopBar.addRightTextButton(getResources().getString(R.string.sure_btn), R.id.qmui_topbar_item_right_share);
        ((Button)rightView).setTextColor(getResources().getColor(R.color.white));
        // A tap calls updateUserInfo, which does its own empty check because the enabled state is
        // set only by initView and the text watcher.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });
    }

    private void updateUserInfo() {
        KeyBoardUtils.closeKeyboard(signatureEt,this);
        final String signStr = signatureEt.getText().toString();
        if (StringUtils.isEmpty(signStr)) {
            ToastUtil.showShort(SignatureActivity.this, "请输入签名");
            // Clearing the field fires onSignTextChange, which disables the confirm button again.
            signatureEt.setText("");
            return;
        }
        APIHelper.getInstance().modifyUserNew(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> msg) {
                Intent intent = new Intent();
                // The caller receives the trimmed text under nSignature with RESULT_OK; a failed
                // request shows the server message and keeps the page open.
                intent.putExtra("nSignature", signStr.trim());
                setResult(RESULT_OK, intent);
                UIUtils.finishPage(SignatureActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> msg) {
                ToastUtil.showShort(SignatureActivity.this, msg.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, userInfoEntity.getUserId(), userInfoEntity.getSex(), userInfoEntity.getUserName(), signStr, AppConfigs.MERCHANT_CODE, null);
    }

    @OnTextChanged(value = R.id.u_signature_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onSignTextChange(Editable s) {
        // Example: typing 12 characters shows 12/40 and enables the button; deleting back to 0
        // shows 0/40 and disables it.
        int signLength = s.length();
        lengthTv.setText(signLength + "/40");
        if (signLength == 0) {
            rightView.setEnabled(false);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.text_lightwhite));
        } else {
            rightView.setEnabled(true);
            ((Button) rightView).setTextColor(getResources().getColor(R.color.white));
        }
    }
}
