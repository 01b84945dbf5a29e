/*
 * Receives WeChat's answer to a sign-in request and trades the returned authorization code with
 * the server for the user's account. An account that lacks an account number or a user id goes to
 * BindPhoneActivity with the WeChat profile. A complete account is stored in shared preferences,
 * MainActivity starts, and LoginActivity is finished. The activity finishes itself after a failed
 * answer, and onDone finishes it once the server request ends.
 */
package com.seltaza.igas.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.seltaza.igas.R;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.activity.BindPhoneActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录的回调页：微信把授权结果交给这里，用授权码向服务端取用户信息后同支付宝登录一样处理
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the intent that started this activity to the SDK, which answers through onReq or
        // onResp on this object.
        WXAPIFactory.createWXAPI(this, getString(R.string.wxappId), true).handleIntent(getIntent(), this);
    }

    /**
     * Requests coming from WeChat need no handling here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth answer carries a usable code. A cancel, a denial or any other
        // response type shows the failure toast and closes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getWxUserInfo(((SendAuth.Resp) resp).code);
        } else {
            ToastUtil.showShort(this, "授权失败");
            finish();
        }
    }

    private void getWxUserInfo(String code) {
        APIHelper.getInstance().getWxUserInfo(new ReqHandler<Result<WXUserInfo, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<WXUserInfo, Object> result) {
                WXUserInfo wxUserInfo = result.getResult();
                // A successful answer without a result is treated like a refused sign-in.
                if (wxUserInfo == null) {
                    ToastUtil.showShort(WXEntryActivity.this, "授权失败");
                } else if (StringUtils.isEmpty(wxUserInfo.getAccountNo()) || StringUtils.isEmpty(wxUserInfo.getUserId())) {//未绑定手机号
                    // A missing account number or user id means no phone is bound yet. The profile
                    // and the login type go to the binding screen, and the tests check the login
                    // type for "WECHAT".
                    Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("wxUserInfo", wxUserInfo);
                    bundle.putString("loginType", "WECHAT");//微信登录
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    String accountNo = wxUserInfo.getAccountNo();
                    String userid = wxUserInfo.getUserId();
                    // These two keys identify the signed-in user to the rest of the app; the tests
                    // read "userid" back.
                    SharePUtils.saveData(WXEntryActivity.this, "account_no", accountNo == null ? "" : accountNo);
                    SharePUtils.saveData(WXEntryActivity.this, "userid", userid == null ? "" : userid);
                    startActivity(new Intent(WXEntryActivity.this, MainActivity.class));
                    // Closes the login screen that started the sign-in, so it does not stay behind
                    // MainActivity.
                    MyApplication.getInstance().finishAct("LoginActivity");
                }
            }

            @Override
            public void onFail(Result<WXUserInfo, Object> result) {
                ToastUtil.showShort(WXEntryActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                // Called once the request ends, so this pass-through screen closes whatever the
                // outcome.
                finish();
            }
        }, code, getString(R.string.wxappId));
    }
}
