package com.seltaza.igas.http.api;

import com.seltaza.igas.entity.FeedbackBean;
import com.seltaza.igas.entity.FeedbackResp;
import com.seltaza.igas.entity.LoginResp;
import com.seltaza.igas.entity.QueryUserMsgInfoResp;
import com.seltaza.igas.entity.QuotaCheckBean;
import com.seltaza.igas.entity.QuotaCheckListResp;
import com.seltaza.igas.entity.WXUserInfo;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.Result;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Account, profile, message, feedback and quota-check calls. The query names follow what the
 * screens really put in each position.
 */
public interface UserAPI {
    @POST("/user/registerByPassword")
    Call<Result<String, Object>> registerByPassword(@Query("phone") String phone, @Query("password") String password, @Query("smsCode") String smsCode, @Query("inviteCode") String inviteCode, @Query("merchantCode") String merchantCode);

    /**
     * Login by phone number and the SMS code sent by sendAuthCode.
     */
    @POST("/user/loginByPhone")
    Call<Result<LoginResp, Object>> loginByPhone(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("merchantCode") String merchantCode);

    /**
     * Uses the same query-string form as registerByPassword, so the password also travels in the
     * URL.
     */
    @POST("/user/loginByAccount")
    Call<Result<LoginResp, Object>> loginByAccount(@Query("account") String account, @Query("password") String password, @Query("merchantCode") String merchantCode);

    /**
     * The user travels in the request headers; the only value sent is the merchant code.
     */
    @POST("/user/logout")
    Call<Result<String, Object>> logout(@Query("merchantCode") String merchantCode);

    /**
     * checkFlag tells the server which check to run on the phone number before it sends a code.
     */
    @POST("/user/sendAuthCode")
    Call<Result<String, Object>> sendAuthCode(@Query("mobile") String mobile, @Query("checkFlag") String checkFlag);

    @POST("/user/resetPassword")
    Call<Result<String, Object>> resetPassword(@Query("phone") String phone, @Query("newPassword") String newPassword, @Query("smsCode") String smsCode);

    /**
     * The profile together with every meter bound to the user.
     */
    @GET("/user/getUserInfo")
    Call<Result<UserInfoEntity, Object>> getUserInfo(@Query("userId") String userId, @Query("merchantCode") String merchantCode);

    /**
     * Multipart form: userId, sex, userName, signature, merchantCode and an optional avatar file.
     * The result is the new avatar address, or "" when no file was sent.
     */
    @Multipart
    @POST("/user/modifyUserNew")
    Call<Result<String, Object>> modifyUserNew(@Part List<MultipartBody.Part> parts);

    /**
     * Both paging values are ints, so they are always sent. Null strings elsewhere in this
     * interface are simply omitted.
     */
    @GET("/user/queryUserMsgInfo")
    Call<Result<QueryUserMsgInfoResp, Object>> queryUserMsgInfo(@Query("pageNo") int pageNo, @Query("pageNum") int pageNum);

    @POST("/user/readMsg")
    Call<Result<String, Object>> readMsg(@Query("msgId") String msgId);

    /**
     * fileInfos is one string of uploaded picture addresses joined with commas.
     */
    @POST("/user/addOpinion")
    Call<Result<String, Object>> addOpinion(@Query("userId") String userId, @Query("content") String content, @Query("title") String title, @Query("contactName") String contactName, @Query("contactTel") String contactTel, @Query("fileInfos") String fileInfos);

    /**
     * Pages the same way as queryUserMsgInfo, and likewise sends no userId.
     */
    @GET("/user/queryUserOpinion")
    Call<Result<FeedbackResp, Object>> queryUserOpinion(@Query("pageNo") int pageNo, @Query("pageNum") int pageNum);

    @GET("/user/queryUserOpinionDetail")
    Call<Result<FeedbackBean, Object>> queryUserOpinionDetail(@Query("opinionId") String opinionId);

    @GET("/user/getWxUserInfo")
    Call<Result<WXUserInfo, Object>> getWxUserInfo(@Query("code") String code, @Query("appId") String appId);

    /**
     * Returns the same WXUserInfo shape as getWxUserInfo, so both sign-in paths can feed the same
     * bindMobile call.
     */
    @GET("/user/getAlipayInfo")
    Call<Result<WXUserInfo, Object>> getAlipayInfo(@Query("merchantCode") String merchantCode, @Query("authCode") String authCode);

    /**
     * Links a third-party identity to a phone number checked by its SMS code, then logs in.
     */
    @POST("/user/bindMobile")
    Call<Result<LoginResp, Object>> bindMobile(@Query("merchantCode") String merchantCode, @Query("phone") String phone, @Query("smsCode") String smsCode, @Query("openid") String openid, @Query("nickname") String nickname, @Query("sex") String sex, @Query("province") String province, @Query("city") String city, @Query("country") String country, @Query("headimgurl") String headimgurl, @Query("unionid") String unionid, @Query("loginType") String loginType);

    @GET("/user/getAlipaySign")
    Call<Result<String, Object>> getAlipaySign(@Query("merchantCode") String merchantCode);

    /**
     * Unlike the message and feedback lists, this one sends the userId explicitly.
     */
    @GET("/user/queryUserVerifyGasNumberList")
    Call<Result<QuotaCheckListResp, Object>> queryUserVerifyGasNumberList(@Query("pageNo") int pageNo, @Query("pageNum") int pageNum, @Query("userId") String userId);

    @GET("/user/queryGasVerifyDetail")
    Call<Result<QuotaCheckBean, Object>> queryGasVerifyDetail(@Query("verifyCode") String verifyCode);

    /**
     * photos is one string of uploaded picture addresses joined with commas.
     */
    @POST("/user/addVerifyGasNumber")
    Call<Result<String, Object>> addVerifyGasNumber(@Query("title") String title, @Query("content") String content, @Query("photos") String photos, @Query("mobile") String mobile, @Query("appMeterId") String appMeterId);
}
