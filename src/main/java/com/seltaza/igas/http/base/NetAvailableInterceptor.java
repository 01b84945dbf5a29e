package com.seltaza.igas.http.base;

import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.utils.NetUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once when the device has no network, instead of waiting for the timeouts.
 * The failure is an IOException so it reaches the call's onFailure, where APIHelper reports it as
 * "network unavailable".
 */
public class NetAvailableInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetUtil.isNetworkAvailable(MyApplication.getInstance())) {
            // This is thrown before proceed, so no connection is attempted. It has to be an
            // IOException, the only checked type intercept may throw.
            throw new IOException("network unavailable");
        }
        return chain.proceed(chain.request());
    }
}
