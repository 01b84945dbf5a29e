package com.seltaza.igas.http.base;

import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers to every request: who is signed in (userId, accountNo, empty before
 * login), the merchant, the app version and the terminal type. Requests that carry no user id of
 * their own are answered by the server for the user named here.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        MyApplication app = MyApplication.getInstance();
        // These values are read again on every request, so a login or logout takes effect on the
        // next call. The cast fails if the stored value is not a String.
        String userId = (String) SharePUtils.getData(app, "userid", "");
        String accountNo = (String) SharePUtils.getData(app, "account_no", "");
        // header replaces any value already set under the same name. OkHttp rejects a null header
        // value, which is why null falls back to an empty string.
        Request request = chain.request().newBuilder()
                .header("userId", userId == null ? "" : userId)
                .header("accountNo", accountNo == null ? "" : accountNo)
                .header("merchantCode", AppConfigs.MERCHANT_CODE)
                .header("appVersion", ToolUtils.getAppVersionName(app))
                .header("terminalType", "1")
                .build();
        return chain.proceed(request);
    }
}
