/*
 * Declares the Retrofit endpoints for reading, parsing and writing IC card data through the
 * server. Every method is a POST whose arguments go as @Query parameters in the URL, not in a
 * body, and each returns a Call that sends nothing until the caller executes or enqueues it. The
 * write-side calls share transactionBatchNum, so recordIcStep and syncWriteResult name the same
 * batch that writeCardMess was given.
 */
package com.seltaza.igas.http.api;

import com.seltaza.igas.entity.OrderResult;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.Entity.GetCardPwdRespModel;
import com.seltaza.igas.iccard.Entity.GetIcConfig;
import com.seltaza.igas.iccard.Entity.GetPwdBind;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.WriteCardInfo;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CardAPI {
    @POST("/esmeter/readCardMess")
    Call<Result<ReadCardMessResult, Object>> getCardInfo(@Query("cardData") String cardData, @Query("userNo") String userNo, @Query("orgCode") String orgCode, @Query("appMeterId") String appMeterId, @Query("deviceId") String deviceId, @Query("merchantCode") String merchantCode);

    @POST("/esmeter/getTaiNengReadData")
    Call<Result<ReadCardMessResult, Object>> getTaiNengReadData(@Query("data") String data);

    @POST("/esmeter/writeCardMess")
    Call<Result<WriteCardInfo, Object>> writeCardMess(@Query("transactionBatchNum") String transactionBatchNum, @Query("readCardData") String readCardData, @Query("deviceId") String deviceId, @Query("appMeterId") String appMeterId, @Query("merchantCode") String merchantCode);

    @POST("/esmeter/queryICConfig")
    Call<Result<GetIcConfig, Object>> getIcConfig(@Query("projectType") String projectType, @Query("factoryCode") String factoryCode, @Query("merchantCode") String merchantCode);

    /**
     * getCardDataBind and getPwdBind send raw data along with an mctIcConfigId, the same parameter
     * name that getIcMeterInfo in CommonAPI uses.
     */
    @POST("/dll/parseReadData")
    Call<Result<ReadCardMessResult, Object>> getCardDataBind(@Query("data") String data, @Query("mctIcConfigId") String mctIcConfigId, @Query("deviceId") String deviceId);

    @POST("/esmeter/getCardPwd")
    Call<Result<GetCardPwdRespModel, Object>> getCardPassword(@Query("data") String data, @Query("appMeterId") String appMeterId, @Query("merchantCode") String merchantCode);

    @POST("/dll/parseCardPwd")
    Call<Result<GetPwdBind, Object>> getPwdBind(@Query("data") String data, @Query("mctIcConfigId") String mctIcConfigId);

    /**
     * step, status and message are all Strings, so the caller formats each recorded step; Retrofit
     * leaves a null argument out of the query.
     */
    @POST("/meter/icWriteCard/record")
    Call<Result<String, Object>> recordIcStep(@Query("transactionBatchNum") String transactionBatchNum, @Query("cardType") String cardType, @Query("step") String step, @Query("status") String status, @Query("message") String message);

    @POST("/meter/syncWriteResult")
    Call<Result<String, Object>> syncWriteResult(@Query("transactionBatchNum") String transactionBatchNum);

    /**
     * purchaseGas is a String, so the caller decides how the amount is formatted before it goes
     * into the URL.
     */
    @POST("/esmeter/orderSeltazaMeter")
    Call<Result<OrderResult, Object>> orderBuyGas(@Query("userNo") String userNo, @Query("readCardId") String readCardId, @Query("appMeterId") String appMeterId, @Query("purchaseGas") String purchaseGas);
}
