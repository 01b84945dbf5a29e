/*
 * Each QueryUtil instance runs one polling chain. queryState counts the attempt and asks APIHelper
 * for the status. The response handler then either ends the chain through finish or calls retry,
 * and retry re-posts queryState on the main looper until the attempt count reaches the limit.
 * queryTimes and lastState are shared across attempts, and a second queryState call while a chain
 * is waiting starts another chain that shares them. finish folds the last state received into the
 * callback arguments.
 */
package com.seltaza.igas.utils;

import android.os.Handler;
import android.os.Looper;

import com.seltaza.igas.entity.TransactionPayStateResult;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;

/**
 * 支付后轮询交易和支付状态（/transaction/getTransactionAndPayStatus），直到有最终结果或超过次数，
 * 然后在主线程回调一次 QueryCallback.queryResult。
 * <p>
 * payStatus："0" 待支付、"1" 已支付、"2" 支付失败；transactionStatus："0" 处理中、"1" 成功、"2" 失败。
 * IC 卡表支付成功即可（交易要写卡后才完成）；其它业务要支付成功且交易成功（代码表此时带回购气码 ticketNum）。
 */
public class QueryUtil {
    private static final String PAY_SUCCESS = "1";
    private static final String PAY_FAIL = "2";
    private static final String TRANS_SUCCESS = "1";
    private static final String TRANS_FAIL = "2";

    /**
     * The count is checked after each attempt, so at most 15 requests are made with 14 waits of
     * 2000 ms between them. That is about 28 s plus request time before unknown is reported.
     */
    private static final int MAX_QUERY_TIMES = 15;
    private static final long QUERY_INTERVAL = 2000;

    private final BizTypeEnum bizType;
    private final String payBatchNum;
    private final String transactionBatchNum;
    private final QueryCallback callback;
    /**
     * Bound to the main looper, so every retried queryState starts on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int queryTimes;
    /**
     * The most recent non-null state, kept so finish can use the server's batch number and ticket
     * even after later requests fail.
     */
    private TransactionPayStateResult lastState;

    public QueryUtil(BizTypeEnum bizType, String payBatchNum, String transactionBatchNum, QueryCallback callback) {
        this.bizType = bizType;
        this.payBatchNum = payBatchNum;
        this.transactionBatchNum = transactionBatchNum;
        this.callback = callback;
    }

    public void queryState() {
        // Incremented before the request, so retry sees how many attempts have been made,
        // including this one.
        queryTimes++;
        APIHelper.getInstance().getTransactionPayStatus(new ReqHandler<Result<TransactionPayStateResult, Object>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Result<TransactionPayStateResult, Object> result) {
                TransactionPayStateResult state = result.getResult();
                if (state != null) {
                    lastState = state;
                    // Failure is checked first, so a failed transaction ends the chain even when
                    // payment succeeded.
                    if (PAY_FAIL.equals(state.getPayStatus()) || TRANS_FAIL.equals(state.getTransactionStatus())) {
                        finish(false, false);
                        return;
                    }
                    if (PAY_SUCCESS.equals(state.getPayStatus())
                            && (bizType == BizTypeEnum.ESLINKIC_IC || TRANS_SUCCESS.equals(state.getTransactionStatus()))) {
                        finish(true, false);
                        return;
                    }
                }
                // A null result or a status that is still pending is not final, so it is retried.
                retry();
            }

            @Override
            public void onFail(Result<TransactionPayStateResult, Object> result) {
                // Request failures are retried like pending states and count toward the limit.
                retry();
            }

            @Override
            public void onDone() {
            }
        }, payBatchNum, transactionBatchNum);
    }

    private void retry() {
        if (queryTimes >= MAX_QUERY_TIMES) {
            // 查不到最终结果：状态未知
            finish(false, true);
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryState();
            }
        }, QUERY_INTERVAL);
    }

    /**
     * 回调参数：交易批次号、支付批次号、是否成功、状态是否未知、交易批次号（订单详情/写卡用）、
     * 成功时为购气码（代码表），否则为交易批次号
     */
    private void finish(boolean success, boolean unknown) {
        String transNum = transactionBatchNum;
        String ticketNum = null;
        if (lastState != null) {
            if (!StringUtils.isEmpty(lastState.getTransactionBatchNum())) {
                // The server's transaction batch number is used when present. Otherwise the one
                // given to the constructor is kept.
                transNum = lastState.getTransactionBatchNum();
            }
            ticketNum = lastState.getTicketNum();
        }
        if (callback != null) {
            // transNum fills both the first and the fifth argument. The last argument is transNum
            // on failure or unknown, and on success it is the ticket number, which may be null.
            callback.queryResult(transNum, payBatchNum, success, unknown, transNum, success ? ticketNum : transNum);
        }
    }

    public interface QueryCallback {
        /**
         * @param transactionBatchNum 交易批次号（结果页灰字）
         * @param payBatchNum         支付批次号
         * @param success             是否支付（交易）成功
         * @param unknown             轮询次数用尽仍无最终结果
         * @param tradeNo             交易批次号，用于订单详情和写卡
         * @param extra               成功时为代码表购气码，否则为交易批次号
         */
        void queryResult(String transactionBatchNum, String payBatchNum, boolean success, boolean unknown, String tradeNo, String extra);
    }
}
