/*
 * Declares the Retrofit endpoints for the rest of the server traffic: version checks, meter lookup
 * and binding, notices and menu settings, orders and payments, bills and work orders. Paths begin
 * with a slash, so Retrofit resolves them against the host root of the base URL and drops any path
 * segment the base URL carries. Most methods send @Query parameters, the POSTs included;
 * queryUserTranstion sends form fields instead, and upload sends multipart parts. Each method
 * returns a Call that does nothing until it is executed or enqueued, and a Call can run only once.
 */
package com.seltaza.igas.http.api;

import com.seltaza.igas.entity.AlipayOrderResult;
import com.seltaza.igas.entity.BillInfoBean;
import com.seltaza.igas.entity.BuyGasResult;
import com.seltaza.igas.entity.ComanyInfoBean;
import com.seltaza.igas.entity.DeductResult;
import com.seltaza.igas.entity.FeeRecordResult;
import com.seltaza.igas.entity.HomeDataResp;
import com.seltaza.igas.entity.HomeMenuBean;
import com.seltaza.igas.entity.IOTGasUse;
import com.seltaza.igas.entity.IOTMeter;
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
import com.seltaza.igas.entity.QuestionResp;
import com.seltaza.igas.entity.ServiceNetBean;
import com.seltaza.igas.entity.ServiceTelResp;
import com.seltaza.igas.entity.StaffInfoBean;
import com.seltaza.igas.entity.SwiftpasPayOrderResult;
import com.seltaza.igas.entity.ThirdLoginResp;
import com.seltaza.igas.entity.TranStatusBean;
import com.seltaza.igas.entity.TransactionPayStateResult;
import com.seltaza.igas.entity.UnWriteInfo;
import com.seltaza.igas.entity.VersionResp;
import com.seltaza.igas.entity.WXpayOrderResult;
import com.seltaza.igas.entity.WorkOrderDetail;
import com.seltaza.igas.entity.WorkOrderPojo;
import com.seltaza.igas.entity.WorkOrderType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Entity.CardConfigBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CommonAPI {
    /**
     * Both arguments are Strings, so the caller formats the version text; Retrofit omits a null
     * argument from the query instead of sending it empty.
     */
    @GET("/common/getVersions")
    Call<Result<VersionResp, Object>> getAppVersion(@Query("type") String type, @Query("appVersion") String appVersion);

    /**
     * Three meter lookups return a list rather than a single meter: this one by card number and
     * config id, getIotMeterInfo by meter number, and getMecMeterInfo by a search type and value.
     */
    @GET("/meter/info/ic/get")
    Call<Result<List<MeterInfoEntity>, Object>> getIcMeterInfo(@Query("cardNo") String cardNo, @Query("mctIcConfigId") String mctIcConfigId);

    @GET("/meter/info/iot/get")
    Call<Result<List<MeterInfoEntity>, Object>> getIotMeterInfo(@Query("meterNo") String meterNo);

    @GET("/user/selectPaymentChannel")
    Call<Result<PayTypeInfo, Object>> getLastPayType(@Query("userId") String userId, @Query("companyCode") String companyCode, @Query("bizType") String bizType);

    /**
     * Paged calls use different parameter names: pageNo with pageNum here, in
     * queryCustomerTelConfigList and in queryUserTranstion; pageNo with count in queryQuestions;
     * and pageNum with count, as Strings, in workOrderList.
     */
    @GET("/common/getMctNoticeList")
    Call<Result<QueryMctNoticeResp, Object>> getMctNoticeList(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("noticeTypeCode") String noticeTypeCode, @Query("pageNo") int pageNo, @Query("pageNum") int pageNum);

    @GET("/meter/info/get")
    Call<Result<List<MeterInfoEntity>, Object>> getMecMeterInfo(@Query("companyCode") String companyCode, @Query("searchType") String searchType, @Query("newIcType") String newIcType, @Query("no") String no, @Query("meterType") String meterType);

    @GET("/common/getNoticeTypeNameList")
    Call<Result<ArrayList<MctNoticeTypeBean>, Object>> getNoticeTypeNameList();

    @GET("/user/selectAllPaymentChannels")
    Call<Result<ArrayList<PayTypeInfo>, Object>> getPayTypes(@Query("userId") String userId, @Query("companyCode") String companyCode, @Query("terminalType") String terminalType, @Query("bizType") String bizType);

    /**
     * Takes both payBatchNum and transactionBatchNum as separate queries; if either is null,
     * Retrofit leaves it out.
     */
    @GET("/transaction/getTransactionAndPayStatus")
    Call<Result<TransactionPayStateResult, Object>> getTransactionAndPayStatus(@Query("payBatchNum") String payBatchNum, @Query("transactionBatchNum") String transactionBatchNum);

    /**
     * A POST with query parameters and no body. needWriteParams is one String, so any structured
     * value has to be encoded by the caller first.
     */
    @POST("/transaction/getUnWriteICTrans")
    Call<Result<List<UnWriteInfo>, Object>> getUnWriteICTrans(@Query("userId") String userId, @Query("needWriteParams") String needWriteParams);

    @GET("/esmeter/queryBillInfo")
    Call<Result<BillInfoBean, Object>> queryBillInfo(@Query("userNo") String userNo, @Query("companyCode") String companyCode);

    @GET("/esmeter/getMctICConfig")
    Call<Result<List<CardConfigBean>, Object>> getMctICConfig();

    @GET("/meter/queryCodeTableInfo")
    Call<Result<MeterReadingResult, Object>> queryCodeMeterInfo(@Query("appMeterId") String appMeterId, @Query("merchantCode") String merchantCode);

    @GET("/common/queryCustomerTelConfigList")
    Call<Result<ServiceTelResp, Object>> queryCustomerTelConfigList(@Query("pageNo") int pageNo, @Query("pageNum") int pageNum);

    @GET("/common/queryEmployeeInfo")
    Call<Result<StaffInfoBean, Object>> queryEmployeeInfo(@Query("ownership") String ownership, @Query("systemCode") String systemCode, @Query("merchantCode") String merchantCode);

    @GET("/common/queryHomeData")
    Call<Result<HomeDataResp, Object>> queryHomeData();

    @GET("/meter/queryIotInfo")
    Call<Result<IOTMeter, Object>> queryIotInfo(@Query("appMeterId") String appMeterId);

    @POST("/meter/queryIotUsage")
    Call<Result<List<IOTGasUse>, Object>> queryIotUsage(@Query("appMeterId") String appMeterId, @Query("type") String type);

    @GET("/common/queryMctBaseConfigList")
    Call<Result<List<ComanyInfoBean>, Object>> queryMctBaseConfigList();

    @GET("/common/queryMctMenuConfigByType")
    Call<Result<ArrayList<HomeMenuBean>, Object>> queryMctMenuConfigByType(@Query("typeCode") String typeCode);

    @GET("/common/queryMctMenuTypeList")
    Call<Result<ArrayList<MctMenuTypeBean>, Object>> queryMctMenuTypeList();

    @GET("/common/queryMctOnLineShopConfig")
    Call<Result<ArrayList<OnLineShopBean>, Object>> queryMctOnLineShopConfig();

    @GET("/transaction/queryMctProductConfig")
    Call<Result<MctProductConfigResp, Object>> queryMctProductConfig();

    @GET("/common/queryQuestions")
    Call<Result<QuestionResp, Object>> queryQuestions(@Query("pageNo") int pageNo, @Query("count") int count);

    @GET("/common/queryServiceSite")
    Call<Result<ArrayList<ServiceNetBean>, Object>> queryServiceSite();

    @GET("/common/queryShareConfig")
    Call<Result<String, Object>> queryShareConfig();

    @GET("/common/queryThirdPartyLoginConfig")
    Call<Result<ArrayList<ThirdLoginResp>, Object>> queryThirdPartyLoginConfig();

    @GET("/common/queryTranStatusList")
    Call<Result<ArrayList<TranStatusBean>, Object>> queryTranStatusList();

    @FormUrlEncoded
    @POST("/transaction/queryUserTranstion")
    Call<Result<QueryTranstionResp, Object>> queryUserTranstion(@Field("businessCode") String businessCode, @Field("startDate") String startDate, @Field("endDate") String endDate, @Field("tranStatus") String tranStatus, @Field("userNo") String userNo, @Field("userName") String userName, @Field("pageNo") int pageNo, @Field("pageNum") int pageNum);

    /**
     * Each MultipartBody.Part in the list is sent, in list order, as its own part of the body, and
     * the server reply is read as a String.
     */
    @Multipart
    @POST("/common/upload")
    Call<Result<String, Object>> upload(@Part List<MultipartBody.Part> parts);

    @GET("/common/urlAuth")
    Call<Result<String, Object>> urlAuth(@Query("url") String url);

    /**
     * pics and both readings are single Strings, so the caller joins several pictures and sets the
     * number format of the readings.
     */
    @GET("/esmeter/readMeterByUser")
    Call<Result<FeeRecordResult, Object>> readMeterByUser(@Query("appMeterId") String appMeterId, @Query("meterLastReading") String meterLastReading, @Query("meterNowReading") String meterNowReading, @Query("pics") String pics);

    /**
     * The payment order calls share transactionBatchNum, couponId, couponType and channelCode. The
     * order must already exist, from buyGasOrder or seltazaBillOrder, before one of them runs.
     */
    @GET("/transaction/aliPayOrder")
    Call<Result<AlipayOrderResult, Object>> aliPayOrder(@Query("transactionBatchNum") String transactionBatchNum, @Query("couponId") String couponId, @Query("couponType") String couponType, @Query("channelCode") String channelCode);

    /**
     * bindMeter, unBindMeter and updateNickname all change server state through GET requests
     * carrying appMeterId and userId in the URL.
     */
    @GET("/meter/bindMeter")
    Call<Result<String, Object>> bindMeter(@Query("appMeterId") String appMeterId, @Query("userId") String userId, @Query("nickName") String nickName, @Query("merchantCode") String merchantCode);

    @GET("/transaction/epayPaymentCheckSms")
    Call<Result<String, Object>> epayPaymentCheckSms(@Query("mobileNo") String mobileNo, @Query("validateCode") String validateCode, @Query("merchantCode") String merchantCode);

    @GET("/esmeter/codeOrderSeltazaMeter")
    Call<Result<OrderResult, Object>> codeOrderSeltazaMeter(@Query("appMeterId") String appMeterId, @Query("purchaseGas") String purchaseGas);

    /**
     * Thirteen String parameters in a fixed order. Retrofit matches them by annotation name, but
     * Java callers pass them by position, so swapping two arguments still compiles and sends each
     * value under the wrong name.
     */
    @GET("/transaction/buyGasOrder")
    Call<Result<BuyGasResult, Object>> buyGasOrder(@Query("companyCode") String companyCode, @Query("amount") String amount, @Query("userId") String userId, @Query("buyGasAmount") String buyGasAmount, @Query("businessCode") String businessCode, @Query("archivesCode") String archivesCode, @Query("payAgency") String payAgency, @Query("seltazaOrderId") String seltazaOrderId, @Query("subOrgCode") String subOrgCode, @Query("appMeterId") String appMeterId, @Query("cardNo") String cardNo, @Query("deductionFlag") String deductionFlag, @Query("computationRule") String computationRule);

    /**
     * Takes only transactionBatchNum, the same key the payment calls use to name an order.
     */
    @GET("/transaction/deduction")
    Call<Result<DeductResult, Object>> deduct(@Query("transactionBatchNum") String transactionBatchNum);

    /**
     * swiftPassPayOrder and wxPayOrder add terminalIp to the shared payment fields and then
     * differ: this one adds bizType and userId, wxPayOrder adds tranType.
     */
    @GET("/transaction/swiftpassPayOrder")
    Call<Result<SwiftpasPayOrderResult, Object>> swiftPassPayOrder(@Query("transactionBatchNum") String transactionBatchNum, @Query("couponId") String couponId, @Query("couponType") String couponType, @Query("channelCode") String channelCode, @Query("terminalIp") String terminalIp, @Query("bizType") String bizType, @Query("userId") String userId);

    /**
     * A POST that still sends all thirteen String arguments as query parameters, so the same
     * positional care as buyGasOrder applies; feeIdCount and feeIds travel as two separate values.
     */
    @POST("/transaction/seltazaBillOrder")
    Call<Result<BuyGasResult, Object>> seltazaBillOrder(@Query("userNo") String userNo, @Query("userTypeNo") String userTypeNo, @Query("organizationNo") String organizationNo, @Query("accountBalance") String accountBalance, @Query("payMoney") String payMoney, @Query("feeIdCount") String feeIdCount, @Query("feeIds") String feeIds, @Query("companyCode") String companyCode, @Query("appMeterId") String appMeterId, @Query("businessCode") String businessCode, @Query("userId") String userId, @Query("subOrgCode") String subOrgCode, @Query("deductionFlag") String deductionFlag);

    @GET("/transaction/seltazaBillQuery")
    Call<Result<FeeRecordResult, Object>> seltazaBillQuery(@Query("userNo") String userNo, @Query("feeDate") String feeDate);

    /**
     * Identifies an order by its batch number together with businessCode, both sent as queries.
     */
    @GET("/transaction/transactionDetail")
    Call<Result<OrderDetailResp, Object>> transactionDetail(@Query("transactionBatchNum") String transactionBatchNum, @Query("businessCode") String businessCode);

    @GET("/meter/unbindMeter")
    Call<Result<String, Object>> unBindMeter(@Query("appMeterId") String appMeterId, @Query("userId") String userId, @Query("merchantCode") String merchantCode);

    @GET("/meter/updateNickname")
    Call<Result<String, Object>> updateNickname(@Query("appMeterId") String appMeterId, @Query("userId") String userId, @Query("nickName") String nickName);

    /**
     * photos is a single String, so several photo references must be combined by the caller before
     * the call.
     */
    @GET("/workorder/create")
    Call<Result<String, Object>> createWorkorder(@Query("appMeterId") String appMeterId, @Query("userName") String userName, @Query("phone") String phone, @Query("address") String address, @Query("content") String content, @Query("photos") String photos, @Query("userId") String userId, @Query("merchantCode") String merchantCode, @Query("typeName") String typeName);

    @GET("/workorder/detail")
    Call<Result<WorkOrderDetail, Object>> workorderDetail(@Query("workOrderId") String workOrderId, @Query("userId") String userId, @Query("merchantCode") String merchantCode);

    /**
     * pageNum and count are Strings here, unlike the int page arguments elsewhere, so callers turn
     * page numbers into text themselves.
     */
    @GET("/workorder/list")
    Call<Result<WorkOrderPojo, Object>> workOrderList(@Query("orderStatus") String orderStatus, @Query("pageNum") String pageNum, @Query("count") String count, @Query("userId") String userId, @Query("merchantCode") String merchantCode, @Query("projectType") String projectType);

    @GET("/workorder/types")
    Call<Result<List<WorkOrderType>, Object>> workorderTypes(@Query("userId") String userId, @Query("merchantCode") String merchantCode);

    @GET("/transaction/wxPayOrder")
    Call<Result<WXpayOrderResult, Object>> wxPayOrder(@Query("transactionBatchNum") String transactionBatchNum, @Query("couponId") String couponId, @Query("couponType") String couponType, @Query("channelCode") String channelCode, @Query("terminalIp") String terminalIp, @Query("tranType") String tranType);
}
