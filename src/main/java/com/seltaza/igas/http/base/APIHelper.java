/*
 * Builds one shared Retrofit client over OkHttp and exposes wrapper methods that turn backend
 * endpoint calls into either callback-driven or blocking requests. Most wrappers pass a Retrofit
 * Call to parseResult. It fires onStart, enqueues the call, and routes the outcome to onSuccess or
 * onFail, then onDone. If a failure leaves no usable body, it builds a Result carrying a RespCode
 * value. The card wrappers use parseResult3 instead, which blocks the calling thread and returns a
 * Result. Downloads share a one-thread executor and the static continueFlag, which
 * writeResponseBodyToDisk resets and then checks before every chunk. BASE_SAFECHECK_URL has to be
 * set before the first getInstance call, because the constructor reads it once.
 */
package com.seltaza.igas.http.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telridor.retrofit2.converter.FastJsonConverterFactory;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.AlipayOrderResult;
import com.seltaza.igas.entity.BillInfoBean;
import com.seltaza.igas.entity.BuyGasResult;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.DeductResult;
import com.seltaza.igas.entity.FeeRecordResult;
import com.seltaza.igas.entity.FeedbackBean;
import com.seltaza.igas.entity.FeedbackResp;
import com.seltaza.igas.entity.HomeDataResp;
import com.seltaza.igas.entity.HomeMenuBean;
import com.seltaza.igas.entity.IOTGasUse;
import com.seltaza.igas.entity.IOTMeter;
import com.seltaza.igas.entity.LoginResp;
import com.seltaza.igas.entity.MctMenuTypeBean;
import com.seltaza.igas.entity.MctNoticeTypeBean;
import com.seltaza.igas.entity.MctProductConfigResp;
import com.seltaza.igas.entity.MeterReadingResult;
import com.seltaza.igas.entity.OnLineShopBean;
import com.seltaza.igas.entity.OrderDetailResp;
import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.entity.PayTypeInfo;
import com.seltaza.igas.entity.QueryMctNoticeResp;
import com.seltaza.igas.entity.QueryTranstionResp;
import com.seltaza.igas.entity.QueryUserMsgInfoResp;
import com.seltaza.igas.entity.QuestionResp;
import com.seltaza.igas.entity.QuotaCheckBean;
import com.seltaza.igas.entity.QuotaCheckListResp;
import com.seltaza.igas.entity.ServiceNetBean;
import com.seltaza.igas.entity.ServiceTelResp;
import com.seltaza.igas.entity.StaffInfoBean;
import com.seltaza.igas.entity.SwiftpasPayOrderResult;
import com.seltaza.igas.entity.ThirdLoginResp;
import com.seltaza.igas.entity.TranStatusBean;
import com.seltaza.igas.entity.TransactionPayStateResult;
import com.seltaza.igas.entity.UnWriteInfo;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.entity.WXpayOrderResult;
import com.seltaza.igas.entity.WorkOrderDetail;
import com.seltaza.igas.entity.WorkOrderPojo;
import com.seltaza.igas.entity.WorkOrderType;
import com.seltaza.igas.enums.RespCode;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.api.CardAPI;
import com.seltaza.igas.http.api.CommonAPI;
import com.seltaza.igas.http.api.UserAPI;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.iccard.Entity.GetCardPwdRespModel;
import com.seltaza.igas.iccard.Entity.GetIcConfig;
import com.seltaza.igas.iccard.Entity.GetPwdBind;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;
import com.seltaza.igas.ui.activity.LogoutActivity;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.LogUtil;
import com.seltaza.igas.utils.NetUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class APIHelper {

    /**
     * Read only inside the constructor, so it is used once when the singleton is built. Changing
     * it later does not affect the existing client. Retrofit rejects a null base URL, so it must
     * hold a value before getInstance first runs.
     */
    public static String BASE_SAFECHECK_URL;//网络baseUrl
    /**
     * Seconds, applied separately to the connect, write and read phases of each request made
     * through the shared client. downloadApk does not use this client, so this limit does not
     * apply there.
     */
    private static final int DEFAULT_TIMEOUT = 75;
    /**
     * Created on the first getInstance call and then reused for the life of the process, together
     * with the client and proxies it owns.
     */
    private static APIHelper instance;

    /**
     * Built once in the constructor. getAPI and the three proxy fields below all come from it, so
     * every wrapper shares its interceptors, converter and timeouts.
     */
    private Retrofit retrofit;
    /**
     * Created once from the shared client. Calls go through the user, common or card proxy
     * depending on which API interface declares the endpoint.
     */
    private UserAPI userAPI;
    private CommonAPI commonAPI;
    private CardAPI cardAPI;


    /**
     * OkHttp runs application interceptors in the order they are added. The logging interceptor
     * therefore sees each request before the header and network-availability interceptors act on
     * it.
     */
    private APIHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // With automatic retries off, a dropped connection reaches onFailure at once instead of
        // being attempted again behind the caller's back.
        builder.retryOnConnectionFailure(false);//设置false不自动重试

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response status, size and time, but no headers or
        // bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        NetAvailableInterceptor netAvailableInterceptor = new NetAvailableInterceptor();
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(headerInterceptor);
        builder.addInterceptor(netAvailableInterceptor);
        // FastJson decodes each response body into the Result type declared by the API interface.
        // The RxJava call adapter is registered too, but every wrapper in this class uses the
        // plain Call type.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_SAFECHECK_URL)
                .build();
        // getAPI builds a new proxy on each call. Storing the three proxies here lets every
        // wrapper reuse them instead of creating one per request.
        userAPI = getAPI(UserAPI.class);
        commonAPI = getAPI(CommonAPI.class);
        cardAPI = getAPI(CardAPI.class);
    }

    /**
     * Lazily creates the singleton. Anything that must be in place before the client is built,
     * such as BASE_SAFECHECK_URL, has to be ready before the first call.
     */
    public static APIHelper getInstance() {
        if (null == instance) {
            instance = new APIHelper();
        }
        return instance;
    }

    /**
     * Public, so other code can create proxies for further API interfaces that share this client's
     * interceptors and timeouts. Each call returns a new proxy.
     */
    public <T> T getAPI(Class<T> apiClass) {
        return retrofit.create(apiClass);
    }

    /**
     * onStart runs synchronously on the caller's thread before the call is enqueued. Retrofit then
     * delivers onResponse or onFailure on its callback thread, which is the main thread on
     * Android. A null handler still sends the request, but the outcome is dropped.
     */
    private <T, A> void parseResult(Call<Result<T, A>> call, final ReqHandler<Result<T, A>> handler) {
        if (null != handler) {
            handler.onStart();
        }
        call.enqueue(new Callback<Result<T, A>>() {
            @Override
            public void onResponse(Call<Result<T, A>> call, Response<Result<T, A>> response) {
                // Retrofit returns a null body for any non-2xx status. Such responses therefore
                // fall through to the branch below that builds a DefaultError result.
                Result<T, A> result = response.body();
                if (null != handler) {
                    // A body with code 10001003 only shows the toast, and only when the current
                    // activity key is not LoginActivity. In that case the handler receives neither
                    // onSuccess nor onFail, so onDone is its only callback after onStart. On the
                    // login screen the same code goes to onFail instead.
                    if (null != result && result.isSucc()) {
                        LogUtil.d("aaaa", "=====onResponse====success===" + result.toString());
                        handler.onSuccess(result);
                    } else if (null!=result&&"10001003".equals(result.getResponseCode() )&&!"LoginActivity".equals (MyApplication.getInstance ().getCurActKey ())){
                        //登录界面不弹出提示
                        ToastUtil.showShort (MyApplication.getInstance ().getCurActivity (),"账号登录异常");
                    } else {
                        // Guarantees onFail never receives null. A missing body is reported with
                        // the DefaultError code and message.
                        if(null==result){
                            result = new Result<>();
                            result.setResponseCode(RespCode.DefaultError.getValue());
                            result.setMessage(RespCode.DefaultError.getKey());
                        }
                        handler.onFail(result);
                    }
                    // On this path onDone follows onSuccess or onFail. The failure path below
                    // calls them in the reverse order.
                    handler.onDone();
                }
            }

            @Override
            public void onFailure(Call<Result<T, A>> call, Throwable t) {
                LogUtil.e("aaaa", "=====onResponse===onFailure====" + t.getMessage());
                Result<T, A> result = new Result<>();
                // Network availability is checked first, so an offline device always reports
                // NetUnAvailable whatever the throwable says. For example, a read that stalls past
                // 75 seconds gives a throwable whose toString includes SocketTimeoutException,
                // which maps to NetWeak. Any other throwable maps to DefaultError.
                if (!NetUtil.isNetworkAvailable(MyApplication.getInstance())) {
                    result.setResponseCode(RespCode.NetUnAvailable.getValue());
                    result.setMessage(RespCode.NetUnAvailable.getKey());
                } else if (null != t && !StringUtils.isEmpty(t.toString()) ) {
                    if (t.toString().contains("SocketTimeoutException") ){
                        result.setResponseCode(RespCode.NetWeak.getValue());
                        result.setMessage(RespCode.NetWeak.getKey());
                    }else {
                        result.setResponseCode(RespCode.DefaultError.getValue());
                        result.setMessage(RespCode.DefaultError.getKey());
                    }
                } else {
                    result.setResponseCode(RespCode.DefaultError.getValue());
                    result.setMessage(RespCode.DefaultError.getKey());
                }
                // Here onDone runs before onFail. A caller that resets its UI in onDone does so
                // before it sees the failure.
                if (null != handler) {
                    handler.onDone();
                    handler.onFail(result);
                }
            }
        });
    }




    /**
     * 开始等待支付
     */
    private <T, A> void parseResult2(final Call<Result<T, A>> call, final ReqHandler<Result<T, A>> handler) {
        // Unlike parseResult, this variant blocks on its own new thread. onStart runs on the
        // caller's thread, while onSuccess, onFail and onDone all run on that background thread,
        // not the main thread.
        if (null != handler) {
            handler.onStart();
        }
        // Each call starts a fresh thread. A Retrofit Call can be executed only once, so passing a
        // Call that has already run throws inside the try and ends in the catch below.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    LogUtil.d ("aaaa","*****************开始等待支付状态返回********************");
                    // Blocks until the response arrives or a timeout fires. Each connect, write
                    // and read phase may take up to 75 seconds.
                    Result<T, A> result = call.execute().body();
                    LogUtil.d ("aaaa","*****************支付状态返回*******************");
                    if (null != handler) {
                        if (null != result && result.isSucc()) {
                            LogUtil.d ("aaaa","===1==onResponse====success==="+result.toString());
                            handler.onSuccess(result);
                        } else if (null!=result&&"10001003".equals(result.getResponseCode() )){
                            LogUtil.d ("aaaa","=====1==onResponse==fail=====");
                            Activity curActivity = MyApplication.getInstance().getCurActivity();
                            // getCurActivity may return null, for example when no activity is in
                            // front. In that case no logout screen opens.
                            if (null != curActivity) {
                                curActivity.startActivity(new Intent(curActivity, LogoutActivity.class));
                            }
                        } else {
                            LogUtil.d ("aaaa","=====2==onResponse==fail=====");
                            if(null==result){
                                result = new Result<>();
                                result.setResponseCode(RespCode.DefaultError.getValue());
                                result.setMessage(RespCode.DefaultError.getKey());
                            }
                            handler.onFail(result);
                        }
                        handler.onDone();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d ("aaaa","===3==onResponse===Exception=");
                    Result<T, A> result = new Result<>();
                    if (!NetUtil.isNetworkAvailable(MyApplication.getInstance())) {
                        result.setResponseCode(RespCode.NetUnAvailable.getValue());
                        result.setMessage(RespCode.NetUnAvailable.getKey());
                    }  else {
                        result.setResponseCode(RespCode.DefaultError.getValue());
                        result.setMessage(RespCode.DefaultError.getKey());
                    }
                    // Same order as the asynchronous failure path: onDone first, then onFail.
                    if (null != handler) {
                        handler.onDone();
                        handler.onFail(result);
                    }
                }
            }
        }.start();
    }


    /**
     * 同步请求
     * @param <T> 正常返回的数据model
     * @param <A>  错误信息的model，可以自定义
     */
    private <T, A> Result<T, A> parseResult3(Call<Result<T, A>> call) {
        // Blocks the calling thread, so callers must run off the main thread, where Android
        // rejects network I/O. The returned Result is never null. Callers tell success from
        // failure by isSucc or the response code, since both outcomes only differ in what is
        // logged.
        Result<T, A> result;
        try {
            result = call.execute().body();
            if (null != result && result.isSucc()) {
                LogUtil.d("parseResult3", "success---" + result.toString());
            } else {
                LogUtil.d("parseResult3", "fail---");
                if (null == result) {
                    result = new Result<>();
                    result.setResponseCode(RespCode.DefaultError.getValue());
                    result.setMessage(RespCode.DefaultError.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions are never thrown to the caller. They become a Result with the
            // NetUnAvailable code when the device is offline, and DefaultError otherwise.
            result = new Result<>();
            if (!NetUtil.isNetworkAvailable(MyApplication.getInstance())) {
                result.setResponseCode(RespCode.NetUnAvailable.getValue());
                result.setMessage(RespCode.NetUnAvailable.getKey());
            } else {
                result.setResponseCode(RespCode.DefaultError.getValue());
                result.setMessage(RespCode.DefaultError.getKey());
            }
        }
        return result;
    }

    /**
     * Like the other void wrappers, this builds the Call from a proxy and returns straight away.
     * The outcome arrives only through the handler.
     */
    public void register(ReqHandler<Result<String, Object>> handler, String phone, String password, String smsCode,
                         String inviteCode, String merchantCode) {
        parseResult(userAPI.registerByPassword(phone, password, smsCode, inviteCode, merchantCode), handler);
    }

    public void login(ReqHandler<Result<LoginResp, Object>> handler, String phone, String smsCode, String merchantCode) {
        parseResult(userAPI.loginByPhone(phone, smsCode, merchantCode), handler);
    }

    public void loginByAccount(ReqHandler<Result<LoginResp, Object>> handler, String phone, String password, String merchantCode) {
        parseResult(userAPI.loginByAccount(phone, password, merchantCode), handler);
    }

    public void logout(ReqHandler<Result<String, Object>> handler, String merchantCode) {
        parseResult(userAPI.logout(merchantCode), handler);
    }


    /**
     * The card lookups below are blocking. They return their Result directly from parseResult3
     * instead of using a handler.
     */
    public Result<GetCardPwdRespModel, Object> getCardPassword(String data, String appMeterId, String merchantCode) {
        return parseResult3(cardAPI.getCardPassword(data, appMeterId, merchantCode));
    }

    public Result<GetIcConfig, Object> getIcConfig(String projectType, String factoryCode, String merchantCode) {
        return parseResult3(cardAPI.getIcConfig(projectType, factoryCode, merchantCode));
    }

    public Result<ReadCardMessResult, Object> getCardInfo(String cardData, String userNo, String orgCode, String appMeterId, String deviceId, String merchantCode) {
        return parseResult3(cardAPI.getCardInfo(cardData, userNo, orgCode, appMeterId, deviceId, merchantCode));
    }

    /**
     * Takes only the raw data string, with no meter, device or merchant arguments.
     */
    public Result<ReadCardMessResult, Object> getTaiNengReadData(String data) {
        return parseResult3(cardAPI.getTaiNengReadData(data));
    }


    /**
     * Unlike the neighbouring card calls, this one is asynchronous and reports through the
     * handler.
     */
    public void orderBuyGas(ReqHandler<Result<OrderResult, Object>> handler, String userNo, String readCardId, String appMeterId, String purchaseGas) {
        parseResult(cardAPI.orderBuyGas(userNo, readCardId, appMeterId, purchaseGas), handler);
    }

    /**
     * Names the file after the last path segment of downUrl. For example, "a/b/app.apk" is saved
     * as "app.apk" under the APK directory, while "a/b/logo.png" goes under the picture directory.
     * Returns the saved path, or null when an IOException occurs.
     */
    private String writeResponseBodyToDisk(ResponseBody body, String downUrl, DownloadCallBack back) {
        try {
            // Reset at the start of every copy, so a stop request made before this download began
            // does not cancel it. Setting the flag to false mid-copy makes the loop exit, flush
            // and return the path of whatever has been written so far.
            continueFlag = true;
            String rawFilename = downUrl.substring(downUrl.lastIndexOf("/") + 1);
            String path = FileUtils.getPicSavePath() + rawFilename;
            if (rawFilename.endsWith(".apk")) {
                path = FileUtils.getApkSavePath() + rawFilename;
                File oldFile = new File(path);
                // Both branches delete any existing file at the target path first. A new download
                // of the same name therefore replaces the older file.
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            } else {
                File oldFile = new File(path);
                if (oldFile.exists()) {
                    oldFile.delete();
                }
            }
            File downloadFile = new File(path);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Progress is reported after every chunk of at most 256 bytes. A 1,000,000-byte
                // body needs at least 3,907 reads, so each percentage is reported many times over.
                byte[] buffer = new byte[256];
                // contentLength is -1 when the size is unknown, and progress is then skipped. The
                // percentage is computed in long. For example, 500,000 of 1,000,000 bytes gives
                // 500,000*100/1,000,000 = 50, without the overflow an int product would hit on
                // large files.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(downloadFile);
                while (continueFlag) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    fileSizeDownloaded += read;
                    if (null != back && fileSize != -1)
                        back.onProgress((int) (fileSizeDownloaded * 100 / fileSize));
                }
                outputStream.flush();
                return path;
            } catch (IOException e) {
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Downloads through the shared Retrofit client, so the interceptors and timeouts apply. A
     * non-2xx status or a failed write both report the same "下载失败" message. The file is
     * written on the download worker, so onProgress and onDone, and onFail for a failed write, run
     * there.
     */
    public void parseDownLoadResult(String url, Call<ResponseBody> call, final DownloadCallBack callBack) {
        // The url argument only names the saved file. What is downloaded is whatever request the
        // call was built with.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Retrofit delivers onResponse on the main thread: the copy goes to the
                    // download worker, and onProgress and onDone run there too.
                    downloadExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the single download worker, so copies started through this
                            // method are written one at a time, in the order they were queued.
                            String path = writeResponseBodyToDisk(response.body(), url, callBack);
                            if (!TextUtils.isEmpty(path)) {
                                callBack.onDone(path);
                            } else {
                                callBack.onFail("下载失败");
                                LogUtil.e("aaaa", "============下载失败========1=====");
                            }
                        }
                    });
                } else {
                    callBack.onFail("下载失败");
                    LogUtil.e("aaaa", "============下载失败========2=====");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are not told apart here. Offline devices and timeouts both
                // produce the same "下载失败" message.
                LogUtil.d("aaaa", "=====onResponse===onFailure====");
                callBack.onFail("下载失败");
            }
        });
    }

    /**
     * Static and shared by every download. writeResponseBodyToDisk sets it to true when a copy
     * starts, and the copy loop stops at the next chunk once it reads false.
     */
    public static boolean continueFlag = true;
    /**
     * A single thread, so download tasks queued here run one after another.
     */
    private ExecutorService downloadExecutorService = Executors.newFixedThreadPool(1);

    /**
     * Uses a new plain OkHttpClient instead of the shared one. None of the interceptors or
     * 75-second timeouts apply, and OkHttp's default timeouts of 10 seconds per phase are used
     * instead. The worker task only enqueues the call and returns, so the file copy and all
     * callbacks run on OkHttp's dispatcher thread, not the download worker.
     */
    public void downloadApk(DownloadCallBack callBack, String url) {
        downloadExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("aaaa", "=============开始下载APK =============");
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        callBack.onFail("下载失败");
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        LogUtil.e("aaaa", "=============数据返回=============");
                        // A non-2xx status fails before any file is touched, so an existing file
                        // at the target path is left in place.
                        if (!response.isSuccessful()) {
                            callBack.onFail("下载失败");
                            return;
                        }
                        String path = writeResponseBodyToDisk(response.body(), url, callBack);
                        if (!TextUtils.isEmpty(path)) {
                            callBack.onDone(path);

                        } else {
                            callBack.onFail("下载失败");
                            LogUtil.e("aaaa", "============下载失败========1=====");
                        }
                    }
                });
            }
        });

    }


    /**
     * The version name comes from the installed package and is sent together with the fixed value
     * "4".
     */
    public void getAppVersion(ReqHandler<Result<VersionResp, Object>> handler) {
        String versionName = ToolUtils.getAppVersionName(MyApplication.getInstance());
        parseResult(commonAPI.getAppVersion("4", versionName), handler);
    }

    public void sendAuthCode(ReqHandler<Result<String, Object>> handler, String mobile, String condeType) {
        parseResult(userAPI.sendAuthCode(mobile, condeType), handler);
    }


    public void epayPaymentCheckSms(ReqHandler<Result<String, Object>> handler, String mobileNo, String validateCode, String merchantCode) {
        parseResult(commonAPI.epayPaymentCheckSms(mobileNo, validateCode, merchantCode), handler);
    }


    /**
     * The code parameter is passed to resetPassword as it stands, alongside the phone number and
     * new password.
     */
    public void resetPassword(ReqHandler<Result<String, Object>> handler, String phone, String newPassword, String code) {
        parseResult(userAPI.resetPassword(phone, newPassword, code), handler);
    }

    public void getUserInfo(ReqHandler<Result<UserInfoEntity, Object>> handler, String userId, String merchantCode) {
        parseResult(userAPI.getUserInfo(userId, merchantCode), handler);
    }


    /**
     * The multipart parts are built by hand with raw Content-Disposition headers. The text parts
     * have no media type, which OkHttp encodes as UTF-8. Every text argument must be non-null,
     * because RequestBody.create fails on a null string. Only the avatar is optional.
     */
    public void modifyUserNew(ReqHandler<Result<String, Object>> handler, String userId, String sex, String nickName, String signature
            , String merchantCode, File avatarFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"userId\""),
                RequestBody.create(null, userId));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"sex\""),
                RequestBody.create(null, sex));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"userName\""),
                RequestBody.create(null, nickName));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"signature\""),
                RequestBody.create(null, signature));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"merchantCode\""),
                RequestBody.create(null, merchantCode));
        if (avatarFile != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(avatarFile.getName()))
                    , avatarFile);
            // The filename sent is the file's full path, not just its name.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" +
                    avatarFile.getPath() + "\""), fileBody);
        }
        // Only the part list is passed on. The multipart type set on this builder is discarded,
        // and the API interface decides how the parts are sent.
        parseResult(userAPI.modifyUserNew(builder.build().parts()), handler);
    }

    /**
     * Looks up the content type by file extension in the platform's name map. A name the map does
     * not know, such as one without an extension, falls back to application/octet-stream.
     */
    private static String guessMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(fileName);
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    public void queryHomeData(ReqHandler<Result<HomeDataResp, Object>> handler) {
        parseResult(commonAPI.queryHomeData(), handler);
    }

    public void queryThirdPartyLoginConfig(ReqHandler<Result<ArrayList<ThirdLoginResp>, Object>> handler) {
        parseResult(commonAPI.queryThirdPartyLoginConfig(), handler);
    }

    public void queryMctOnLineShopConfig(ReqHandler<Result<ArrayList<OnLineShopBean>, Object>> handler) {
        parseResult(commonAPI.queryMctOnLineShopConfig(), handler);
    }

    public void queryMctBaseConfigList(ReqHandler<Result<List<ComanyInfoBean>, Object>> handler) {
        parseResult(commonAPI.queryMctBaseConfigList(), handler);
    }


    /**
     * The page number and size are forwarded unchanged. Paging rules, such as whether numbering
     * starts at 0 or 1, are left to the server.
     */
    public void queryUserMsgInfo(ReqHandler<Result<QueryUserMsgInfoResp, Object>> handler, int pageNo, int pageSize ) {
        parseResult(userAPI.queryUserMsgInfo(pageNo, pageSize), handler);
    }


    public void readMsg(ReqHandler<Result<String, Object>> handler, String msgId) {
        parseResult(userAPI.readMsg(msgId), handler);
    }

    public void getMctNoticeList(ReqHandler<Result<QueryMctNoticeResp, Object>> handler, String startTime, String endTime, String noticeTypeCode, int pageNo, int pageSize) {
        parseResult(commonAPI.getMctNoticeList(startTime, endTime, noticeTypeCode, pageNo, pageSize), handler);
    }

    public void getNoticeTypeNameList(ReqHandler<Result<ArrayList<MctNoticeTypeBean>, Object>> handler) {
        parseResult(commonAPI.getNoticeTypeNameList(), handler);
    }


    public void queryMctMenuTypeList(ReqHandler<Result<ArrayList<MctMenuTypeBean>, Object>> handler) {
        parseResult(commonAPI.queryMctMenuTypeList(), handler);
    }

    public void queryMctMenuConfigByType(ReqHandler<Result<ArrayList<HomeMenuBean>, Object>> handler, String menuType) {
        parseResult(commonAPI.queryMctMenuConfigByType(menuType), handler);
    }

    public void queryMctProductConfig(ReqHandler<Result<MctProductConfigResp, Object>> handler) {
        parseResult(commonAPI.queryMctProductConfig(), handler);
    }


    public void queryShareConfig(ReqHandler<Result<String, Object>> handler) {
        parseResult(commonAPI.queryShareConfig(), handler);
    }

    public void queryCustomerTelConfigList(ReqHandler<Result<ServiceTelResp, Object>> handler, int pageNo, int pageSize) {
        parseResult(commonAPI.queryCustomerTelConfigList(pageNo, pageSize), handler);
    }

    public void addOpinion(ReqHandler<Result<String, Object>> handler, String userId, String content, String title, String contactName, String contactTel,String fileInfos) {
        parseResult(userAPI.addOpinion(userId, content, title, contactName, contactTel,fileInfos), handler);
    }


    public void queryUserOpinion(ReqHandler<Result<FeedbackResp, Object>> handler, int pageNo, int pageSize) {
        parseResult(userAPI.queryUserOpinion(pageNo, pageSize), handler);

    }


    public void queryUserOpinionDetail(ReqHandler<Result<FeedbackBean, Object>> handler, String ipinionId) {
        parseResult(userAPI.queryUserOpinionDetail(ipinionId), handler);

    }

    public void queryQuestions(ReqHandler<Result<QuestionResp, Object>> handler, int pageNo, int pageSize) {
        parseResult(commonAPI.queryQuestions(pageNo, pageSize), handler);

    }


    public void queryTranStatusList(ReqHandler<Result<ArrayList<TranStatusBean>, Object>> handler) {
        parseResult(commonAPI.queryTranStatusList(), handler);
    }

    /**
     * All filters are forwarded positionally. The six Strings must stay in the order the API
     * method declares, because a swapped pair still compiles.
     */
    public void queryUserTranstion(ReqHandler<Result<QueryTranstionResp, Object>> handler, String businessCode,
                                   String startDate, String endDate, String tranStatus, String userNo, String userName,int pageNo, int pageSize) {
        parseResult(commonAPI.queryUserTranstion(businessCode, startDate, endDate, tranStatus, userNo, userName,pageNo, pageSize), handler);
    }

    public void transactionDetail(ReqHandler<Result<OrderDetailResp, Object>> handler, String orderNo, String businessCode) {
        parseResult(commonAPI.transactionDetail(orderNo, businessCode), handler);
    }

    public void getPayTypes(ReqHandler<Result<ArrayList<PayTypeInfo>, Object>> handler, String userId, String companyCode, String terminalType, String bizType) {
        parseResult(commonAPI.getPayTypes(userId, companyCode, terminalType, bizType), handler);
    }

    /**
     * Forwards to getLastPayType. The shortened method name here does not change which endpoint is
     * called.
     */
    public void getLstPayType(ReqHandler<Result<PayTypeInfo, Object>> handler, String userId, String companyCode, String bizType) {
        parseResult(commonAPI.getLastPayType(userId, companyCode, bizType), handler);
    }


    /**
     * All thirteen values are Strings, so the compiler cannot catch a swapped argument. The order
     * here must match commonAPI.buyGasOrder exactly.
     */
    public void buyGasOrder(ReqHandler<Result<BuyGasResult, Object>> handler, String companyCode, String amount, String userId
            , String buyGasAmount, String businessCode, String archivesCode, String payAgency, String seltazaOrderId, String subOrgCode
            , String appMeterId, String cardNo, String deductionFlag, String computationRule) {
        parseResult(commonAPI.buyGasOrder(companyCode, amount, userId, buyGasAmount, businessCode, archivesCode, payAgency, seltazaOrderId
                , subOrgCode, appMeterId, cardNo, deductionFlag, computationRule), handler);
    }


    public void deduct(ReqHandler<Result<DeductResult, Object>> handler, String orderNo) {
        parseResult(commonAPI.deduct(orderNo), handler);
    }

    public void aliPayOrder(ReqHandler<Result<AlipayOrderResult, Object>> handler, String transactionBatchNum, String couponId, String couponType, String channelCode) {
        parseResult(commonAPI.aliPayOrder(transactionBatchNum, couponId, couponType, channelCode), handler);
    }


    public void wxPayOrder(ReqHandler<Result<WXpayOrderResult, Object>> handler, String transactionBatchNum, String couponId, String couponType, String channelCode, String terminalIp, String tranType) {
        parseResult(commonAPI.wxPayOrder(transactionBatchNum, couponId, couponType, channelCode, terminalIp, tranType), handler);
    }

    public void swiftPassPayOrder(ReqHandler<Result<SwiftpasPayOrderResult, Object>> handler, String transactionBatchNum, String couponId, String couponType, String channelCode,
                                  String terminalIp, String bizType, String userId) {
        parseResult(commonAPI.swiftPassPayOrder(transactionBatchNum, couponId, couponType, channelCode, terminalIp, bizType, userId), handler);
    }


    /**
     * Each call makes one asynchronous status query. Any repeated polling is up to the caller.
     */
    public void getTransactionPayStatus(ReqHandler<Result<TransactionPayStateResult, Object>> handler, String payBatchNum, String transactionBatchNum) {
        parseResult(commonAPI.getTransactionAndPayStatus(payBatchNum, transactionBatchNum), handler);
    }

    public void getIotMeterInfo(ReqHandler<Result<List<MeterInfoEntity>, Object>> handler, String meterNo) {
        parseResult(commonAPI.getIotMeterInfo(meterNo), handler);
    }


    public void getIcMeterInfo(ReqHandler<Result<List<MeterInfoEntity>, Object>> handler, String cardNo, String mctIcConfigId) {
        parseResult(commonAPI.getIcMeterInfo(cardNo,mctIcConfigId), handler);
    }

    public void getMecMeterInfo(ReqHandler<Result<List<MeterInfoEntity>, Object>> handler, String companyCode, String searchType, String newIcType, String no, String meterType) {
        parseResult(commonAPI.getMecMeterInfo(companyCode, searchType,newIcType,no,meterType), handler);
    }

    public void getMctICConfig(ReqHandler<Result<List<CardConfigBean>, Object>> handler) {
        parseResult(commonAPI.getMctICConfig(), handler);
    }


    public void bindMeter(ReqHandler<Result<String, Object>> handler, String appMeterId, String userId, String nickName, String merchantCode) {
        parseResult(commonAPI.bindMeter(appMeterId, userId, nickName, merchantCode), handler);
    }


    public void unBindMeter(ReqHandler<Result<String, Object>> handler, String appMeterId, String userId, String merchantCode) {
        parseResult(commonAPI.unBindMeter(appMeterId, userId, merchantCode), handler);
    }

    public void updateNickname(ReqHandler<Result<String, Object>> handler, String appMeterId, String userId, String nickName) {
        parseResult(commonAPI.updateNickname(appMeterId, userId, nickName), handler);
    }

    public void queryIotInfo(ReqHandler<Result<IOTMeter, Object>> handler, String appMeterId) {
        parseResult(commonAPI.queryIotInfo(appMeterId), handler);
    }

    public void queryCodeMeterInfo(ReqHandler<Result<MeterReadingResult, Object>> handler, String appMeterId, String merchantCode) {
        parseResult(commonAPI.queryCodeMeterInfo(appMeterId, merchantCode), handler);
    }


    public void queryIotUsage(ReqHandler<Result<List<IOTGasUse>, Object>> handler, String appMeterId, String type) {
        parseResult(commonAPI.queryIotUsage( appMeterId,type), handler);
    }

    public void queryBillInfo(ReqHandler<Result<BillInfoBean, Object>> handler, String userNo, String companyCode) {
        parseResult(commonAPI.queryBillInfo(userNo, companyCode), handler);
    }

    /**
     * Forwards to seltazaBillOrder with thirteen String arguments in the same positional order. As
     * with buyGasOrder, a swapped pair compiles without warning.
     */
    public void orderBill(ReqHandler<Result<BuyGasResult, Object>> handler, String userNo, String userTypeNo, String organizationNo
            , String accountBalance, String payMoney, String feeIdCount, String feeIds, String companyCode, String appMeterId
            , String businessCode, String userId, String subOrgCode, String deductionFlag) {
        parseResult(commonAPI.seltazaBillOrder(userNo, userTypeNo, organizationNo, accountBalance, payMoney, feeIdCount, feeIds, companyCode
                , appMeterId, businessCode, userId, subOrgCode, deductionFlag), handler);
    }

    /**
     * Blocking, like the other parseResult3 wrappers, so it must be called off the main thread.
     */
    public Result<ReadCardMessResult, Object> getCardDataBind(String data, String mctIcConfigId, String deviceId) {
        return parseResult3(cardAPI.getCardDataBind(data, mctIcConfigId, deviceId));
    }

    public Result<GetPwdBind, Object> getPwdBind(String data, String mctIcConfigId) {
        return parseResult3(cardAPI.getPwdBind(data, mctIcConfigId));
    }

    /**
     * Calls writeCardMess and returns the card-write data directly from the blocking request.
     */
    public Result<WriteCardInfo, Object> getWriteCard(String transactionBatchNum, String readCardData, String deviceId, String appMeterId, String merchantCode) {
        return parseResult3(cardAPI.writeCardMess(transactionBatchNum, readCardData, deviceId, appMeterId, merchantCode));
    }

    /**
     * The IC step report is asynchronous, unlike the blocking card reads and writes around it.
     */
    public void recordIcStep(ReqHandler<Result<String, Object>> handler, String transactionBatchNum, String cardType, String step, String status, String message) {
        parseResult(cardAPI.recordIcStep(transactionBatchNum, cardType, step, status, message), handler);
    }

    /**
     * Blocking as well. The caller gets a non-null Result and checks isSucc to learn whether the
     * write result was accepted.
     */
    public Result<String, Object> syncWriteResult(String orderNo) {
        return parseResult3(cardAPI.syncWriteResult(orderNo));
    }

    /**
     * avatarFile must be non-null and must exist. If no part is added, MultipartBody.Builder.build
     * throws IllegalStateException before any request is sent.
     */
    public void upload(ReqHandler<Result<String, Object>> handler, File avatarFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (avatarFile.exists()) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(avatarFile.getName()))
                    , avatarFile);
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" +
                    avatarFile.getPath() + "\""), fileBody);
        }
        parseResult(commonAPI.upload(builder.build().parts()), handler);
    }

    public void getUnWriteICTrans(ReqHandler<Result<List<UnWriteInfo>, Object>> handler, String userId) {
        // The second argument is always the fixed value "1". Callers only choose the user.
        parseResult(commonAPI.getUnWriteICTrans(userId, "1"), handler);
    }

    public void queryServiceSite(ReqHandler<Result<ArrayList<ServiceNetBean>, Object>> handler ) {
        parseResult(commonAPI.queryServiceSite(), handler);
    }

    public void queryEmployeeInfo(ReqHandler<Result<StaffInfoBean, Object>> handler, String ownership, String systemCode, String merchantCode) {
        parseResult(commonAPI.queryEmployeeInfo(ownership, systemCode, merchantCode), handler);
    }



    public void getWxUserInfo(ReqHandler<Result<WXUserInfo, Object>> handler, String code, String appId) {
        parseResult(userAPI.getWxUserInfo(code, appId), handler);
    }

    public void getAlipayInfo(ReqHandler<Result<WXUserInfo, Object>> handler, String merchantCode, String authCode) {
        parseResult(userAPI.getAlipayInfo(merchantCode, authCode), handler);
    }


    /**
     * Twelve String arguments, forwarded in the declared order of userAPI.bindMobile.
     */
    public void bindMobile(ReqHandler<Result<LoginResp, Object>> handler, String merchantCode, String phone, String smsCode, String openid,
                           String nickname, String sex, String province, String city, String country, String headimgurl, String unionid
            , String loginType) {
        parseResult(userAPI.bindMobile(merchantCode, phone, smsCode, openid, nickname, sex, province, city
                , country, headimgurl, unionid, loginType), handler);
    }

    public void getAlipaySign(ReqHandler<Result<String, Object>> handler, String merchantCode) {
        parseResult(userAPI.getAlipaySign(merchantCode), handler);
    }

    public void seltazaBillQuery(ReqHandler<Result<FeeRecordResult, Object>> handler, String userNo, String feeDate) {
        parseResult(commonAPI.seltazaBillQuery(userNo, feeDate), handler);

    }
    public void readMeterByUser(ReqHandler<Result<FeeRecordResult, Object>> handler, String appMeterId, String meterLastReading,String meterNowReading,String pics) {
        parseResult(commonAPI.readMeterByUser(appMeterId, meterLastReading,meterNowReading,pics), handler);

    }

    /**
     * Paging values arrive here as Strings, unlike the int page arguments of the other list
     * queries.
     */
    public void workOrderList(ReqHandler<Result<WorkOrderPojo, Object>> handler, String orderStatus, String pageNum, String count, String userId, String merchantCode, String projectType) {
        parseResult(commonAPI.workOrderList(orderStatus, pageNum, count, userId, merchantCode, projectType), handler);

    }


    public void workorderTypes(ReqHandler<Result<List<WorkOrderType>, Object>> handler, String userId, String merchantCode) {
        parseResult(commonAPI.workorderTypes(userId, merchantCode), handler);

    }

    public void createWorkorder(ReqHandler<Result<String, Object>> handler, String appMeterId, String userName, String phone, String address, String content,String photos,
                                String userId,String merchantCode,String typeName) {
        parseResult(commonAPI.createWorkorder(appMeterId, userName, phone, address
                , content,photos,userId,merchantCode,typeName), handler);

    }

    public void workorderDetail(ReqHandler<Result<WorkOrderDetail, Object>> handler, String workOrderId, String userId, String merchantCode) {
        parseResult(commonAPI.workorderDetail(workOrderId, userId, merchantCode), handler);

    }

    public void codeOrderSeltazaMeter(ReqHandler<Result<OrderResult, Object>> handler, String appMeterId, String purchaseGas ) {
        parseResult(commonAPI.codeOrderSeltazaMeter(appMeterId, purchaseGas), handler);

    }

    /**
     * The URL is passed to the server as a plain value. It is not resolved against the base URL.
     */
    public void   urlAuth(ReqHandler<Result<String, Object>> handler, String url) {
        parseResult(commonAPI.urlAuth(url), handler);
    }

    /**
     * current is the page index and is forwarded unchanged together with the page size and user.
     */
    public void queryUserVerifyGasNumberList(ReqHandler<Result<QuotaCheckListResp, Object>> handler,  int current,
            int pageSize,String userId) {
        parseResult(userAPI.queryUserVerifyGasNumberList(current, pageSize,userId), handler);
    }

    public void queryGasVerifyDetail(ReqHandler<Result<QuotaCheckBean, Object>> handler, String verifyCode) {
        parseResult(userAPI.queryGasVerifyDetail(verifyCode), handler);
    }

    public void addVerifyGasNumber(ReqHandler<Result<String, Object>> handler, String title, String content,
            String photos,String mobile,String appMeterId) {
        // The photos value is a single String and is passed through as given, with no multipart
        // encoding.
        parseResult(userAPI.addVerifyGasNumber(title, content, photos,mobile, appMeterId), handler);
    }
}
