/*
 * Makes one PayUtil per payment with getUtil, takes a PayCallback through setPayCallback before
 * pay, and lets pay pick the channel from payType. Any type other than ALIPAY, WXPAY and SWIFTPASS
 * goes to the SMS-verified ePay path. Each channel first requests an order from APIHelper through
 * a PayOrderHandler, whose onFail turns server errors into payFailed, and its success handler then
 * hands the order to the channel. succeed and failed are the only places that reach the callback,
 * and they do nothing when none is set. The SWIFTPASS path calls neither, because its result comes
 * back through the web page's activity result.
 */
package com.seltaza.igas.utils.payUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.AlipayOrderResult;
import com.seltaza.igas.entity.SwiftpasPayOrderResult;
import com.seltaza.igas.entity.WXpayOrderResult;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.enums.PayTypeEnum;
import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/**
 * 支付：按支付方式向服务端下支付单，交给对应渠道，结果回调 PayCallback。
 * paySuccess 表示支付已交给渠道完成（或待确认），最终状态由调用方用 QueryUtil 向服务端查询。
 * <ul>
 * <li>支付宝：aliPayOrder → 支付宝 SDK</li>
 * <li>微信：wxPayOrder → 微信 SDK（微信把结果通知服务端）</li>
 * <li>威富通：swiftpassPayOrder → H5 收银台（请求码 {@link Constants#REQ_HTML_PAY_RESULT}，
 * 返回 payResult=refresh 时调用方重新查询）</li>
 * <li>E支付：向用户手机发短信验证码 → 输入验证码 → epayPaymentCheckSms 校验并支付当前订单</li>
 * </ul>
 */
public class PayUtil {
    /**
     * Sent as the last argument of wxPayOrder.
     */
    private static final String TRAN_TYPE_APP = "APP";
    /** sendAuthCode 的 checkFlag：不校验手机号是否注册 */
    private static final String SMS_CHECK_NONE = "0";
    /**
     * resultStatus values compared in onAliPayResult. The success, processing and unknown codes
     * all lead to paySuccess.
     */
    private static final String ALIPAY_SUCCESS = "9000";
    /** 支付结果确认中 / 结果未知：以服务端查询为准 */
    private static final String ALIPAY_PROCESSING = "8000";
    private static final String ALIPAY_UNKNOWN = "6004";
    /**
     * Mapped to a fixed cancel message instead of the SDK memo.
     */
    private static final String ALIPAY_CANCEL = "6001";

    private final BizTypeEnum bizType;
    private final PayTypeEnum payType;
    private final Activity activity;
    /**
     * Passed as the first argument of every order request and to the H5 cashier page.
     */
    private final String transactionBatchNum;
    /**
     * Optional. When it is null, results are dropped.
     */
    private PayCallback payCallback;

    /**
     * Private so that instances come from getUtil.
     */
    private PayUtil(BizTypeEnum bizType, PayTypeEnum payType, Activity activity, String transactionBatchNum) {
        this.bizType = bizType;
        this.payType = payType;
        this.activity = activity;
        this.transactionBatchNum = transactionBatchNum;
    }

    public static PayUtil getUtil(BizTypeEnum bizType, PayTypeEnum payType, Activity activity, String transactionBatchNum) {
        return new PayUtil(bizType, payType, activity, transactionBatchNum);
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay() {
        // A null payType reports failure at once, without any server call.
        if (payType == null) {
            failed("暂不支持该支付方式");
            return;
        }
        switch (payType) {
            case ALIPAY:
                aliPay();
                break;
            case WXPAY:
                wxPay();
                break;
            case SWIFTPASS:
                swiftPass();
                break;
            // Every non-null type other than the three above takes the SMS path.
            default:
                ePay();
                break;
        }
    }

    private void aliPay() {
        APIHelper.getInstance().aliPayOrder(new PayOrderHandler<AlipayOrderResult>() {
            @Override
            public void onSuccess(Result<AlipayOrderResult, Object> result) {
                final AlipayOrderResult order = result.getResult();
                // 支付宝 SDK 的 payV2 会阻塞，不能在主线程调用
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The order string from the server is handed to the SDK as it is.
                        final Map<String, String> payResult = new PayTask(activity).payV2(order.getOrderStr(), true);
                        // The result is processed on the UI thread so PayCallback implementations
                        // can update views.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAliPayResult(payResult, order.getPayBatchNum());
                            }
                        });
                    }
                }).start();
            }
        }, transactionBatchNum, "", "", payType.code());
    }

    private void onAliPayResult(Map<String, String> payResult, String payBatchNum) {
        String status = payResult.get("resultStatus");
        // Processing and unknown still count as handed over, so the caller's status query decides
        // the real outcome. For example, ALIPAY_PROCESSING calls succeed with the order's
        // payBatchNum.
        if (ALIPAY_SUCCESS.equals(status) || ALIPAY_PROCESSING.equals(status) || ALIPAY_UNKNOWN.equals(status)) {
            succeed(payBatchNum);
        } else if (ALIPAY_CANCEL.equals(status)) {
            failed("支付已取消");
        } else {
            String memo = payResult.get("memo");
            // The SDK's memo text is used when present, otherwise a generic failure message.
            failed(StringUtils.isEmpty(memo) ? "支付失败" : memo);
        }
    }

    private void wxPay() {
        APIHelper.getInstance().wxPayOrder(new PayOrderHandler<WXpayOrderResult>() {
            @Override
            public void onSuccess(Result<WXpayOrderResult, Object> result) {
                WXpayOrderResult order = result.getResult();
                // The WeChat API is built with the app id returned in the order and registered
                // before any request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppid(), true);
                api.registerApp(order.getAppid());
                // The order request has already succeeded by this point.
                if (!api.isWXAppInstalled()) {
                    failed("您还没有安装微信，无法使用微信支付");
                    return;
                }
                // Every PayReq field, including the signature, is copied from the server's order.
                // Nothing is signed on the client.
                PayReq req = new PayReq();
                req.appId = order.getAppid();
                req.partnerId = order.getPartnerid();
                req.prepayId = order.getPrepayid();
                req.packageValue = order.getPackageValue();
                req.nonceStr = order.getNoncestr();
                req.timeStamp = order.getTimestamp();
                req.sign = order.getSign();
                // sendReq returning true only means WeChat accepted the request, not that payment
                // finished.
                if (api.sendReq(req)) {
                    // 微信把支付结果通知服务端，由调用方轮询
                    succeed(order.getPayBatchNum());
                } else {
                    failed("支付失败");
                }
            }
        }, transactionBatchNum, "", "", payType.code(), getIpAddress(), TRAN_TYPE_APP);
    }

    private void swiftPass() {
        APIHelper.getInstance().swiftPassPayOrder(new PayOrderHandler<SwiftpasPayOrderResult>() {
            @Override
            public void onSuccess(Result<SwiftpasPayOrderResult, Object> result) {
                SwiftpasPayOrderResult order = result.getResult();
                // Opens the H5 cashier for a result with REQ_HTML_PAY_RESULT through ARouter. The
                // outcome arrives in the calling activity's onActivityResult, and no PayCallback
                // method is called on this path.
                ARouter.getInstance().build(Constants.R_WEB_WEBVIEW)
                        .withString("url", order.getPayInfo())
                        .withString(Constants.EXTRA_KEY_TRANSACTIION_BATCH_NUM, transactionBatchNum)
                        .withString("payBatchNum", order.getPayBatchNum())
                        .navigation(activity, Constants.REQ_HTML_PAY_RESULT);
            }
        }, transactionBatchNum, "", "", payType.code(), getIpAddress(), bizType.code(), ToolUtils.getUserId());
    }

    /**
     * E支付：给用户的手机发短信验证码，输入后由 epayPaymentCheckSms 校验并支付，返回支付批次号
     */
    private void ePay() {
        UserInfoEntity userInfo = ToolUtils.getUserInfo();
        // With no stored user, or no phone number, the mobile is an empty string and is still sent
        // to sendAuthCode.
        final String mobile = userInfo == null ? "" : StringUtils.trimNull(userInfo.getPhone());
        APIHelper.getInstance().sendAuthCode(new PayOrderHandler<String>() {
            @Override
            public void onSuccess(Result<String, Object> result) {
                // The code dialog opens only after the SMS request succeeds. A failed request goes
                // to payFailed through PayOrderHandler.
                inputSmsCode(mobile);
            }
        }, mobile, SMS_CHECK_NONE);
    }

    private void inputSmsCode(final String mobile) {
        final EditText codeEt = new EditText(activity);
        // Digits-only keyboard for the SMS code.
        codeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEt.setHint("请输入短信验证码");
        // Not cancelable, so back presses and outside taps cannot close it. Only cancel or confirm
        // ends the flow, and cancel reports payFailed.
        new AlertDialog.Builder(activity)
                .setTitle("验证码已发送至 " + ToolUtils.desenUserPhone(mobile))
                .setView(codeEt)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failed("支付已取消");
                    }
                })
                .setPositiveButton(R.string.confirm_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mobile, the trimmed code and MERCHANT_CODE are verified and paid in
                        // one request. The result string is taken as the payBatchNum.
                        APIHelper.getInstance().epayPaymentCheckSms(new PayOrderHandler<String>() {
                            @Override
                            public void onSuccess(Result<String, Object> result) {
                                succeed(result.getResult());
                            }
                        }, mobile, codeEt.getText().toString().trim(), AppConfigs.MERCHANT_CODE);
                    }
                })
                .show();
    }

    /**
     * 本机 IPv4 地址（下单的 terminalIp），取不到时为空串
     */
    private static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when there are no interfaces. Interfaces are
            // walked in enumeration order, and the first non-loopback IPv4 address wins. IPv6
            // addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                for (InetAddress address : Collections.list(interfaces.nextElement().getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }

    private void succeed(String payBatchNum) {
        if (payCallback != null) {
            payCallback.paySuccess(payBatchNum);
        }
    }

    private void failed(String message) {
        if (payCallback != null) {
            payCallback.payFailed(message);
        }
    }

    /**
     * 下支付单的请求：失败直接回调 payFailed
     */
    private abstract class PayOrderHandler<T> implements ReqHandler<Result<T, Object>> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFail(Result<T, Object> result) {
            // As an inner class it reaches the outer failed, so each request's server message goes
            // to this PayUtil's callback. Subclasses supply only onSuccess.
            failed(result.getMessage());
        }

        @Override
        public void onDone() {
        }
    }

    /**
     * paySuccess carries the payBatchNum used for the status query. payFailed carries message text
     * from the server, the SDK or this class.
     */
    public interface PayCallback {
        void paySuccess(String payBatchNum);

        void payFailed(String message);
    }
}
