// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseResp (the served SDK lacks
// isWXAppSupportAPI(), which the app calls): WeChat's answer to a request, with its error code.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
