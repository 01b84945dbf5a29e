// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (the served SDK lacks
// isWXAppSupportAPI(), which the app calls): a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
