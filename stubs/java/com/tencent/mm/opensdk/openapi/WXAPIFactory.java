// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (the served SDK
// lacks isWXAppSupportAPI(), which the app calls). WeChat is a sign-in and billing service outside
// this machine: by default the handle it gives describes a device without the WeChat app, so nothing
// can be sent to it and no answer ever comes back. Only a test's own call may set WeChat installed
// (setInstalled) and the next sign-in's answer (setNextAuth). Installed, a pay request is accepted
// (whether the order is paid stays the backend's), and a sign-in request does WeChat's part: it starts
// the app's <package>.wxapi.WXEntryActivity with the answer, which handleIntent hands to onResp.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "wx_stand_in_type";
    private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
    private static final String EXTRA_CODE = "wx_stand_in_code";
    private static final String EXTRA_STATE = "wx_stand_in_state";

    private static boolean installed;
    private static int nextAuthErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String nextAuthCode;

    private WXAPIFactory() {
    }

    /** For tests only: whether the WeChat app is on the device (at first it is not). */
    public static synchronized void setInstalled(boolean isInstalled) {
        installed = isInstalled;
        nextAuthErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        nextAuthCode = null;
    }

    /**
     * For tests only: the answer of the next sign-in, used once: a BaseResp.ErrCode and, with ERR_OK,
     * the auth code. Without it the user leaves WeChat without signing in (ERR_USER_CANCEL).
     */
    public static synchronized void setNextAuth(int errCode, String code) {
        nextAuthErrCode = errCode;
        nextAuthCode = code;
    }

    private static synchronized boolean isInstalled() {
        return installed;
    }

    /** The next sign-in's answer for this request, as WeChat would deliver it to WXEntryActivity. */
    private static synchronized Intent takeAuthAnswer(Context context, SendAuth.Req req) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(EXTRA_ERR_CODE, nextAuthErrCode)
                .putExtra(EXTRA_CODE, nextAuthErrCode == BaseResp.ErrCode.ERR_OK ? nextAuthCode : null)
                .putExtra(EXTRA_STATE, req.state);
        nextAuthErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        nextAuthCode = null;
        return intent;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatApi(context);
    }

    private static class WeChatApi implements IWXAPI {
        private final Context context;

        WeChatApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            // Registration is done with the WeChat app.
            return isInstalled();
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return isInstalled();
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isInstalled()) {
                return false;
            }
            if (req instanceof SendAuth.Req) {
                context.startActivity(takeAuthAnswer(context, (SendAuth.Req) req));
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }
    }
}
