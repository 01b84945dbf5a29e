package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.seltaza.igas.ui.activity.CodeMeterChargeActivity;
import com.seltaza.igas.ui.activity.IOTChargeActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MecPayActivity;
import com.seltaza.igas.ui.activity.OrderDetailActivity;
import com.seltaza.igas.ui.activity.PayConfirmCodeActivity;
import com.seltaza.igas.ui.activity.PayConfirmMecActivity;
import com.seltaza.igas.ui.activity.ResultPayFailActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.ui.activity.PayConfirmIOTActivity;
import com.seltaza.igas.ui.activity.ResultChargeSuccessActivity;
import com.seltaza.igas.ui.activity.SelectMeterActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 6: buying gas and paying (IoT top-up, purchase code, bills, IC purchase), pay channels and result pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest extends ServicesTestBase {

    /** From the services tab: the menu, then the meter (by its nickname) on the select-meter page. */
    private <T extends Activity> T openForMeter(String menu, String meter, Class<T> screen) throws Exception {
        SelectMeterActivity select = openService(menu, SelectMeterActivity.class);
        clickRow(shown(select, meter));
        return started(screen);
    }

    /** The confirm page's storage and phone permissions, granted. */
    private static void allowPay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** The Alipay SDK stand-in answers paid for the next payment. */
    private static void alipayAnswersPaid() {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        paid.put("memo", "");
        PayTask.setNextResult(paid);
    }

    /** The user's newest order once its channel payment has been opened on the server. */
    private static JSONObject openedPayment(String channelCode) {
        JSONObject[] hit = new JSONObject[1];
        waitFor("payment opened", () -> {
            JSONObject o = server.orders("U10001").getJSONObject(0);
            return channelCode.equals(o.getString("channelCode")) && (hit[0] = o) != null;
        });
        return hit[0];
    }

    private static <T extends Activity> T result(Activity from, Class<T> page) {
        waitFor("result page", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, page);
    }

    /** Polls the server state until QueryUtil gives up (15 queries, 2 s apart). */
    private static void pollUntilStarted(Activity from) {
        waitFor("polling gives up", () -> {
            idleFor(500);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
    }

    @Test
    public void topUpIotMeterByAlipay() throws Exception {
        IOTChargeActivity iot = openForMeter("物联网表充值", "店铺", IOTChargeActivity.class);
        shown(iot, "88.00元");
        View buy = iot.findViewById(R.id.buy_iot_btn);
        assertFalse(buy.isEnabled());
        type(iot, R.id.buy_iot_amount_et, "0");
        assertFalse(buy.isEnabled());
        shown(iot, "100").performClick();
        assertTrue(buy.isEnabled());
        click(iot, R.id.buy_iot_btn);

        PayConfirmIOTActivity confirm = next(iot, PayConfirmIOTActivity.class);
        shown(confirm, "100.00元");
        clickRow(shown(confirm, "支付宝支付"));
        allowPay();
        alipayAnswersPaid();
        click(confirm, R.id.pay_iot_sure_btn);
        JSONObject order = openedPayment("02");
        assertEquals("100.00", order.getString("payAmount"));
        // Alipay's notification to the backend, which the SDK's paid answer stands for
        server.payOrder(order.getString("transactionBatchNum"), "02");

        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        assertEquals(order.getString("transactionBatchNum"), text(ok.findViewById(R.id.pay_success_info_gray_tv)));
        assertEquals("188.00", server.meter("M003").getString("balance"));
        assertEquals("1", server.orders("U10001").getJSONObject(0).getString("tranStatus"));
    }

    @Test
    public void buyPurchaseCodeByAlipay() throws Exception {
        CodeMeterChargeActivity code = openForMeter("代码表充值", "车库", CodeMeterChargeActivity.class);
        type(code, R.id.code_buy_amount_et, "10");
        click(code, R.id.code_buy_btn);
        waitFor("quote", () -> shadowOf(code).peekNextStartedActivity() != null);
        PayConfirmCodeActivity confirm = next(code, PayConfirmCodeActivity.class);
        assertEquals("100m³", text(confirm.findViewById(R.id.pay_confirm_code_buy_amount_tv)));
        assertEquals("280.00元", text(confirm.findViewById(R.id.pay_confirm_code_fee_total_tv)));
        assertEquals("20.00元", text(confirm.findViewById(R.id.pay_confirm_code_deduction_money_tv)));
        assertEquals("260.00元", text(confirm.findViewById(R.id.pay_confirm_code_should_pay_tv)));
        clickRow(shown(confirm, "支付宝支付"));
        allowPay();
        alipayAnswersPaid();
        click(confirm, R.id.pay_confirm_code_sure_btn);
        server.payOrder(openedPayment("02").getString("transactionBatchNum"), "02");

        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        JSONObject order = server.orders("U10001").getJSONObject(0);
        assertEquals("100", order.getString("buyGasAmount"));
        assertEquals(20, order.getString("buyCode").length());
        assertEquals("购买码：" + order.getString("buyCode"), text(ok.findViewById(R.id.pay_success_code_tv)));
        assertEquals("0.00", server.meter("M004").getString("balance"));
    }

    @Test
    public void payMechanicalMeterBillsByEpaySms() throws Exception {
        MecPayActivity mec = openForMeter("欠费缴纳", "家里", MecPayActivity.class);
        shown(mec, "35.50元");
        assertEquals("120.40元", text(mec.findViewById(R.id.mec_pay_fee_total)));
        assertEquals("1.40元", text(mec.findViewById(R.id.mec_pay_late_fee_total)));
        assertEquals("-35.50元", text(mec.findViewById(R.id.mec_pay_deduction)));
        assertEquals("86.30元", text(mec.findViewById(R.id.mec_pay_should_pay_tv)));
        type(mec, R.id.mec_pay_money_input_et, "80");
        click(mec, R.id.mec_pay_next_bottom);
        assertEquals("缴费金额不能少于应缴金额86.30元", lastToast());
        type(mec, R.id.mec_pay_money_input_et, "86.30");
        click(mec, R.id.mec_pay_next_bottom);

        PayConfirmMecActivity confirm = next(mec, PayConfirmMecActivity.class);
        assertEquals("86.30元", text(confirm.findViewById(R.id.pay_mec_actual_pay_tv)));
        clickRow(shown(confirm, "E支付"));
        allowPay();
        click(confirm, R.id.pay_mec_sure_btn);
        waitFor("SMS code", () -> server.lastCode("13800000001") != null);
        AlertDialog sms = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        waitFor("code dialog", () -> sms.isShowing());
        EditText codeEt = findEdit(sms.getWindow().getDecorView());
        codeEt.setText(server.lastCode("13800000001"));
        sms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        assertEquals("缴费成功", text(ok.findViewById(R.id.pay_success_info_black_tv)));
        JSONObject order = server.orders("U10001").getJSONObject(0);
        assertEquals("04", order.getString("channelCode"));
        assertEquals("B0001,B0002", order.getString("feeIds"));
        for (Object b : server.list("bills")) {
            JSONObject bill = (JSONObject) b;
            if ("M001".equals(bill.getString("appMeterId"))) {
                assertTrue(bill.getString("feeId"), bill.getBooleanValue("paid"));
            }
        }
        assertEquals("0.00", server.meter("M001").getString("balance"));
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText hit = findEdit(((ViewGroup) view).getChildAt(i));
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Test
    public void channelsThatCannotCompleteLeaveTheOrderUnpaid() throws Exception {
        IOTChargeActivity iot = openForMeter("物联网表充值", "店铺", IOTChargeActivity.class);
        type(iot, R.id.buy_iot_amount_et, "50");
        click(iot, R.id.buy_iot_btn);
        PayConfirmIOTActivity confirm = next(iot, PayConfirmIOTActivity.class);
        allowPay();
        // WeChat Pay, preselected as the last channel used, but WeChat is not installed
        shown(confirm, "微信支付");
        waitFor("last channel", () -> confirm.findViewById(R.id.pay_iot_sure_btn).isEnabled());
        click(confirm, R.id.pay_iot_sure_btn);
        waitFor("WeChat refused", () -> "您还没有安装微信，无法使用微信支付".equals(lastToast()));
        // Alipay's cashier left without paying
        clickRow(shown(confirm, "支付宝支付"));
        click(confirm, R.id.pay_iot_sure_btn);
        waitFor("Alipay cancelled", () -> "支付已取消".equals(lastToast()));
        // Swiftpass opens its H5 cashier for request 25
        clickRow(shown(confirm, "威富通支付"));
        click(confirm, R.id.pay_iot_sure_btn);
        JSONObject swift = openedPayment("03");
        IntentForResult[] hit = new IntentForResult[1];
        waitFor("cashier", () -> {
            IntentForResult r = shadowOf(confirm).getNextStartedActivityForResult();
            if (r != null && WebviewActivity.class.getName().equals(r.intent.getComponent().getClassName())) {
                hit[0] = r;
            }
            return hit[0] != null;
        });
        IntentForResult cashier = hit[0];
        assertEquals(25, cashier.requestCode);
        assertEquals(swift.getString("payBatchNum"), cashier.intent.getStringExtra("payBatchNum"));

        JSONArray orders = server.orders("U10001");
        for (int i = 0; i < 3; i++) {
            assertEquals("0", orders.getJSONObject(i).getString("payStatus"));
        }
        assertEquals("88.00", server.meter("M003").getString("balance"));
    }

    @Test
    public void resultPagesLeadToOrderAndHomeAndBlockBack() throws Exception {
        IOTChargeActivity iot = openForMeter("物联网表充值", "店铺", IOTChargeActivity.class);
        type(iot, R.id.buy_iot_amount_et, "50");
        click(iot, R.id.buy_iot_btn);
        PayConfirmIOTActivity confirm = next(iot, PayConfirmIOTActivity.class);
        clickRow(shown(confirm, "支付宝支付"));
        allowPay();
        // Alipay: "processing"; the backend never hears of a payment, so the polling gives up
        Map<String, String> processing = new HashMap<>();
        processing.put("resultStatus", "8000");
        PayTask.setNextResult(processing);
        click(confirm, R.id.pay_iot_sure_btn);
        String txn = openedPayment("02").getString("transactionBatchNum");
        pollUntilStarted(confirm);
        ResultPayFailActivity fail = next(confirm, ResultPayFailActivity.class);
        assertEquals("充值失败", text(fail.findViewById(R.id.pay_success_info_black_tv)));
        assertEquals("0", server.orders("U10001").getJSONObject(0).getString("payStatus"));

        assertTrue(fail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(fail, R.id.pay_success_btn_2);
        Intent detail = shadowOf(fail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(txn, detail.getStringExtra("transId"));
        click(fail, R.id.pay_success_blue_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }
}
