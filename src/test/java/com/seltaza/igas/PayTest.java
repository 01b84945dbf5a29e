/*
 * Drives the app's gas-purchase and payment screens end to end under Robolectric against the
 * shared stub server, for IoT top-ups, purchase codes, mechanical-meter bills, IC-card purchases
 * and pre-recharge. Each test opens a service from the services tab, picks a meter, fills the
 * amount and reaches a confirm page. On the confirm page it picks a pay channel, grants or denies
 * permissions and, where the channel needs it, marks the order paid or failed on the server. The
 * shared helpers then wait for the result-page polling to finish. Every test checks both what the
 * screens show and what the server holds afterwards: order fields, meter balances and bills.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.seltaza.igas.entity.WriteCardPageParams;
import com.seltaza.igas.enums.BizTypeEnum;
import com.seltaza.igas.server.StubServer;
import com.seltaza.igas.ui.activity.CodeMeterChargeActivity;
import com.seltaza.igas.ui.activity.ICChargeActivity;
import com.seltaza.igas.ui.activity.IOTChargeActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MecPayActivity;
import com.seltaza.igas.ui.activity.OrderDetailActivity;
import com.seltaza.igas.ui.activity.PayConfirmCodeActivity;
import com.seltaza.igas.ui.activity.PayConfirmICActivity;
import com.seltaza.igas.ui.activity.PayConfirmIOTActivity;
import com.seltaza.igas.ui.activity.PayConfirmMecActivity;
import com.seltaza.igas.ui.activity.ResultBindSuccessActivity;
import com.seltaza.igas.ui.activity.ResultChargeSuccessActivity;
import com.seltaza.igas.ui.activity.ResultPayFailActivity;
import com.seltaza.igas.ui.activity.SelectMeterActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.ui.activity.WriteCardActivity;
import com.seltaza.igas.ui.adapter.PayTypeAdapter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Buying gas and paying (IoT top-up, purchase code, bills, IC purchase), pay channels and result pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest extends ServicesTestBase {

    /** From the services tab: the menu, then the meter (by its nickname) on the select-meter page. */
    private <T extends Activity> T openForMeter(String menu, String meter, Class<T> screen) throws Exception {
        // The meter row is found by its visible nickname, so the nickname must be unique among the
        // user's bound meters or the wrong row may be clicked.
        SelectMeterActivity select = openService(menu, SelectMeterActivity.class);
        clickRow(shown(select, meter));
        return started(screen);
    }

    /** Picks a channel once the page has preselected the last one used. */
    private static void choose(Activity confirm, int channelList, String channel) {
        // The adapter is read back from the list view so the test can see which channel code it
        // currently holds.
        PayTypeAdapter adapter = (PayTypeAdapter) ((ListView) confirm.findViewById(channelList)).getAdapter();
        // The page preselects the last-used channel asynchronously. Clicking before that finishes
        // could let the preselection overwrite the test's choice, so the click waits until a code
        // is set.
        waitFor("last channel preselected", () -> adapter.getPayTypeCode() != null);
        clickRow(shown(confirm, channel));
    }

    /** The confirm page's storage and phone permissions, granted. */
    private static void allowPay() {
        // Both permissions are granted on the application shadow, so every activity that checks
        // them afterwards sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Confirms without the phone permission and denies it (not for good): the page asks no more
     * until the next confirm and tells the user.
     */
    private static void denyPayOnce(Activity confirm, int sureButton) {
        // With a rationale allowed, the denial counts as temporary rather than "don't ask again",
        // so the page can ask again on a later confirm.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        click(confirm, sureButton);
        PermissionsRequest asked = shadowOf(confirm).getLastRequestedPermission();
        // One denied result per requested permission, in the same order as the request, as the
        // permission callback expects.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        confirm.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The same request object is still the last one, so handling the denial did not start a
        // second permission request straight away.
        assertSame(asked, shadowOf(confirm).getLastRequestedPermission());
        // the system's permission page opened once
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(confirm).getNextStartedActivity().getAction());
        // Only one activity was started; a null here shows the denial opened nothing further, such
        // as a payment.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限", lastToast());
    }

    /** The IoT meter "店铺" topped up with this amount: its confirm page, paying allowed. */
    private PayConfirmIOTActivity iotTopUp(String amount) throws Exception {
        // Opens the "店铺" meter, whose seeded balance the tests expect to be 88.00 before any
        // top-up.
        IOTChargeActivity iot = openForMeter("物联网表充值", "店铺", IOTChargeActivity.class);
        type(iot, R.id.buy_iot_amount_et, amount);
        click(iot, R.id.buy_iot_btn);
        // Permissions are granted before the confirm page is reached, so its permission step
        // passes without a dialog.
        allowPay();
        return next(iot, PayConfirmIOTActivity.class);
    }

    /**
     * Pays on the confirm page by Alipay, whose SDK stand-in answers paid, and has the server hear of it
     * (Alipay's notification to the backend, which the SDK's paid answer stands for): the order as opened.
     */
    private static JSONObject paidByAlipay(Activity confirm, int channelList, int sureButton) {
        choose(confirm, channelList, "支付宝支付");
        allowPay();
        Map<String, String> paid = new HashMap<>();
        // The result map feeds the next PayTask call: status 9000 and response code 10000 make the
        // page treat the payment as completed by the SDK.
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        paid.put("memo", "");
        // Must be set before the sure button is clicked, because the click starts the PayTask call
        // that takes this result.
        PayTask.setNextResult(paid);
        click(confirm, sureButton);
        // Channel code "02" is the one this test file uses for Alipay orders; the wait returns
        // once the confirm page has opened the payment on the server.
        JSONObject order = openedPayment("02");
        // The page's own polling only learns the order is paid from the server, so the server is
        // marked paid separately.
        server.payOrder(order.getString("transactionBatchNum"), "02");
        return order;
    }

    /** The user's newest order once its channel payment has been opened on the server. */
    private static JSONObject openedPayment(String channelCode) {
        // A one-element array lets the lambda hand the matching order back out, since a lambda
        // cannot assign a local variable.
        JSONObject[] hit = new JSONObject[1];
        waitFor("payment opened", () -> {
            // Only the newest order of user U10001 is checked; an older unpaid order on the same
            // channel is ignored.
            JSONObject o = server.orders("U10001").getJSONObject(0);
            // unpaid: a seeded order paid or failed on the same channel is not the one just opened
            return "0".equals(o.getString("payStatus")) && channelCode.equals(o.getString("channelCode"))
                    && (hit[0] = o) != null;
        });
        return hit[0];
    }

    /** The result page, once QueryUtil has polled (15 queries at most, 2 s apart: the time is let pass) to an end. */
    private static <T extends Activity> T result(Activity from, Class<T> page) {
        waitFor("polling ends", () -> {
            // Each check moves the clock on 500 ms so the delayed polling queries can run. Peeking
            // leaves the started intent queued for next() to take below.
            idleFor(500);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // next() fails if the page reached is not the expected class, which is how tests tell
        // success pages from fail pages.
        return next(from, page);
    }

    @Test
    public void topUpIotMeterByAlipay() throws Exception {
        IOTChargeActivity iot = openForMeter("物联网表充值", "店铺", IOTChargeActivity.class);
        // The meter's current balance, 88.00, is shown before any amount is entered.
        shown(iot, "88.00元");
        View buy = iot.findViewById(R.id.buy_iot_btn);
        assertFalse(buy.isEnabled());
        type(iot, R.id.buy_iot_amount_et, "0");
        // An amount of 0 leaves the buy button disabled; only a positive amount, here the preset
        // 100, enables it.
        assertFalse(buy.isEnabled());
        shown(iot, "100").performClick();
        assertTrue(buy.isEnabled());
        click(iot, R.id.buy_iot_btn);

        PayConfirmIOTActivity confirm = next(iot, PayConfirmIOTActivity.class);
        shown(confirm, "100.00元");
        denyPayOnce(confirm, R.id.pay_iot_sure_btn);
        JSONObject order = paidByAlipay(confirm, R.id.pay_iot_listview, R.id.pay_iot_sure_btn);
        // The order's pay amount matches the preset chosen, with two decimals.
        assertEquals("100.00", order.getString("payAmount"));

        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        assertEquals(order.getString("transactionBatchNum"), text(ok.findViewById(R.id.pay_success_info_gray_tv)));
        // The seeded balance of 88.00 plus the 100.00 top-up gives 188.00 once the server has the
        // payment.
        assertEquals("188.00", server.meter("M003").getString("balance"));
        assertEquals("1", server.orders("U10001").getJSONObject(0).getString("tranStatus"));

        // the success page: back is blocked, it leads to the order and home
        assertTrue(ok.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(ok, R.id.pay_success_btn_2);
        // The order-detail page is opened with the same transaction number in its transId extra.
        assertEquals(order.getString("transactionBatchNum"), started(OrderDetailActivity.class).getIntent().getStringExtra("transId"));
        click(ok, R.id.pay_success_blue_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
        // Going home also finishes the success page, so it is not left on the back stack.
        assertTrue(ok.isFinishing());
    }

    @Test
    public void buyPurchaseCodeByAlipay() throws Exception {
        CodeMeterChargeActivity code = openForMeter("代码表充值", "车库", CodeMeterChargeActivity.class);
        type(code, R.id.code_buy_amount_et, "10");
        click(code, R.id.code_buy_btn);
        // The confirm page opens only after the server returns a quote, so the test waits for a
        // started activity rather than calling next() at once.
        waitFor("quote", () -> shadowOf(code).peekNextStartedActivity() != null);
        PayConfirmCodeActivity confirm = next(code, PayConfirmCodeActivity.class);
        assertEquals("100m³", text(confirm.findViewById(R.id.pay_confirm_code_buy_amount_tv)));
        // The quote's total is 280.00; the 20.00 deduction is taken from the meter's balance,
        // leaving 260.00 to pay.
        assertEquals("280.00元", text(confirm.findViewById(R.id.pay_confirm_code_fee_total_tv)));
        assertEquals("20.00元", text(confirm.findViewById(R.id.pay_confirm_code_deduction_money_tv)));
        assertEquals("260.00元", text(confirm.findViewById(R.id.pay_confirm_code_should_pay_tv)));
        denyPayOnce(confirm, R.id.pay_confirm_code_sure_btn);
        paidByAlipay(confirm, R.id.pay_confirm_code_listview, R.id.pay_confirm_code_sure_btn);

        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        JSONObject order = server.orders("U10001").getJSONObject(0);
        assertEquals("100", order.getString("buyGasAmount"));
        // The purchase code is checked only for length, 20 characters, because the server
        // generates it.
        assertEquals(20, order.getString("buyCode").length());
        assertEquals("购买码：" + order.getString("buyCode"), text(ok.findViewById(R.id.pay_success_code_tv)));
        // The 20.00 balance was used as the deduction, so the meter ends at 0.00.
        assertEquals("0.00", server.meter("M004").getString("balance"));
    }

    @Test
    public void payMechanicalMeterBillsByEpaySms() throws Exception {
        MecPayActivity mec = openForMeter("欠费缴纳", "家里", MecPayActivity.class);
        shown(mec, "35.50元");
        assertEquals("120.40元", text(mec.findViewById(R.id.mec_pay_fee_total)));
        assertEquals("1.40元", text(mec.findViewById(R.id.mec_pay_late_fee_total)));
        assertEquals("-35.50元", text(mec.findViewById(R.id.mec_pay_deduction)));
        // The amount due is 120.40 fees plus 1.40 late fee minus the 35.50 balance, which gives
        // 86.30.
        assertEquals("86.30元", text(mec.findViewById(R.id.mec_pay_should_pay_tv)));
        type(mec, R.id.mec_pay_money_input_et, "80");
        click(mec, R.id.mec_pay_next_bottom);
        // An amount below 86.30 is refused with a toast and no confirm page is started; the exact
        // amount then passes.
        assertEquals("缴费金额不能少于应缴金额86.30元", lastToast());
        type(mec, R.id.mec_pay_money_input_et, "86.30");
        click(mec, R.id.mec_pay_next_bottom);

        PayConfirmMecActivity confirm = next(mec, PayConfirmMecActivity.class);
        assertEquals("86.30元", text(confirm.findViewById(R.id.pay_mec_actual_pay_tv)));
        // The E支付 channel is chosen before the permission denial, so it stays selected through the
        // second confirm.
        choose(confirm, R.id.pay_mec_listview, "E支付");
        denyPayOnce(confirm, R.id.pay_mec_sure_btn);
        allowPay();
        click(confirm, R.id.pay_mec_sure_btn);
        // After confirming, E支付 asks for an SMS code in an alert dialog shown asynchronously, so
        // the test waits until it is showing.
        waitFor("code dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog sms = ShadowAlertDialog.getLatestAlertDialog();
        EditText codeEt = findEdit(sms.getWindow().getDecorView());
        // The code the server last sent to this phone number is typed into the dialog's first edit
        // field.
        codeEt.setText(server.lastCode("13800000001"));
        sms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        assertEquals("缴费成功", text(ok.findViewById(R.id.pay_success_info_black_tv)));
        JSONObject order = server.orders("U10001").getJSONObject(0);
        // Channel code "04" is the one recorded for the E支付 order.
        assertEquals("04", order.getString("channelCode"));
        // Both bills of meter M001 are listed comma-separated on the order, and every bill of that
        // meter must end up paid.
        assertEquals("B0001,B0002", order.getString("feeIds"));
        for (Object b : server.list("bills")) {
            JSONObject bill = (JSONObject) b;
            if ("M001".equals(bill.getString("appMeterId"))) {
                // The fee id is the failure message, so a failing run names the unpaid bill.
                assertTrue(bill.getString("feeId"), bill.getBooleanValue("paid"));
            }
        }
        // The 35.50 balance went to the bills, so the meter ends at 0.00.
        assertEquals("0.00", server.meter("M001").getString("balance"));
    }

    /**
     * Walks the view tree depth first and returns the first EditText found, or null if the tree
     * has none; it is used to find the SMS dialog's input.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition stops at once on views that are not groups, so
        // leaves fall through to null.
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
        PayConfirmIOTActivity confirm = iotTopUp("50");
        // WeChat Pay, preselected as the last channel used, but WeChat is not installed
        choose(confirm, R.id.pay_iot_listview, "微信支付");
        click(confirm, R.id.pay_iot_sure_btn);
        // With WeChat not installed, the page refuses with a toast and opens nothing.
        waitFor("WeChat refused", () -> "您还没有安装微信，无法使用微信支付".equals(lastToast()));
        // Alipay's cashier left without paying
        choose(confirm, R.id.pay_iot_listview, "支付宝支付");
        click(confirm, R.id.pay_iot_sure_btn);
        // Without a result set by the test, the Alipay call here ends in the cancelled toast.
        waitFor("Alipay cancelled", () -> "支付已取消".equals(lastToast()));
        JSONArray orders = server.orders("U10001");
        // The two newest orders of the user must both still be unpaid.
        for (int i = 0; i < 2; i++) {
            assertEquals("0", orders.getJSONObject(i).getString("payStatus"));
        }
        // The balance stays at the seeded 88.00 because neither attempt paid.
        assertEquals("88.00", server.meter("M003").getString("balance"));
    }

    /** The Swiftpass cashier the confirm page opened for request 25, started; its order is the newest. */
    private static WebviewActivity cashier(Activity confirm, IntentForResult[] opened) {
        // The started activities are drained until the cashier WebviewActivity appears, and the
        // matching entry is stored in the caller's array for later result delivery.
        waitFor("cashier", () -> (opened[0] = shadowOf(confirm).getNextStartedActivityForResult()) != null
                && WebviewActivity.class.getName().equals(opened[0].intent.getComponent().getClassName()));
        // Request code 25 is the one the confirm page uses to start the cashier for a result.
        assertEquals(25, opened[0].requestCode);
        return next(confirm, WebviewActivity.class);
    }

    @Test
    public void payBySwiftpassCashier() throws Exception {
        PayConfirmIOTActivity confirm = iotTopUp("123");
        choose(confirm, R.id.pay_iot_listview, "威富通支付");
        click(confirm, R.id.pay_iot_sure_btn);
        IntentForResult[] opened = new IntentForResult[1];
        WebviewActivity web = cashier(confirm, opened);
        JSONObject order = server.orders("U10001").getJSONObject(0);
        // The cashier is given the newest order's payBatchNum, which ties the page to that order.
        assertEquals(order.getString("payBatchNum"), opened[0].intent.getStringExtra("payBatchNum"));
        // the page loaded is the billing service's cashier, served at the server's address
        String page = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is the server's base address, the swiftpass path and the order's tokenId.
        assertEquals(server.baseUrl() + "h5/swiftpass/" + order.getString("tokenId"), page);
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole page body, which must show the
            // 123.00 amount.
            assertTrue(in.useDelimiter("\\A").next().contains("123.00元"));
        }
        // left unpaid with the back key: the page queries and ends on the fail page
        web.onBackPressed();
        // Robolectric does not pass the cashier's result back on its own, so the web page's result
        // code and intent are handed to the confirm page by hand.
        shadowOf(confirm).receiveResult(opened[0].intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        result(confirm, ResultPayFailActivity.class);
        // The unpaid first attempt leaves the balance at 88.00.
        assertEquals("88.00", server.meter("M003").getString("balance"));

        // again, paid on the server, left with the title bar's back: the success page
        click(confirm, R.id.pay_iot_sure_btn);
        // A second attempt opens a new cashier with a new newest order, so both the order and the
        // opened entry are fetched again.
        web = cashier(confirm, opened);
        order = server.orders("U10001").getJSONObject(0);
        server.payOrder(order.getString("transactionBatchNum"), "03");
        ArrayList<View> back = new ArrayList<>();
        // The title bar's back button is found by its "back" content description, not by id.
        web.getWindow().getDecorView().findViewsWithText(back, "back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        shadowOf(confirm).receiveResult(opened[0].intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        assertEquals(order.getString("transactionBatchNum"), text(ok.findViewById(R.id.pay_success_info_gray_tv)));
        // The 88.00 balance plus the 123.00 top-up gives 211.00.
        assertEquals("211.00", server.meter("M003").getString("balance"));
    }

    @Test
    public void topUpIotMeterByWeChatPay() throws Exception {
        PayConfirmIOTActivity confirm = iotTopUp("60");
        // WeChat is reported installed so the page goes on to open a WeChat payment instead of the
        // toast seen in the unpaid-channels test.
        WXAPIFactory.setInstalled(true);
        choose(confirm, R.id.pay_iot_listview, "微信支付");
        click(confirm, R.id.pay_iot_sure_btn);
        // WeChat's notification to the backend
        server.payOrder(openedPayment("01").getString("transactionBatchNum"), "01");
        result(confirm, ResultChargeSuccessActivity.class);
        // The 88.00 balance plus the 60.00 top-up gives 148.00.
        assertEquals("148.00", server.meter("M003").getString("balance"));
    }

    @Test
    public void channelReportsFailureEndsOnTheFailPage() throws Exception {
        CodeMeterChargeActivity code = openForMeter("代码表充值", "车库", CodeMeterChargeActivity.class);
        type(code, R.id.code_buy_amount_et, "5");
        click(code, R.id.code_buy_btn);
        waitFor("quote", () -> shadowOf(code).peekNextStartedActivity() != null);
        PayConfirmCodeActivity confirm = next(code, PayConfirmCodeActivity.class);
        choose(confirm, R.id.pay_confirm_code_listview, "支付宝支付");
        allowPay();
        Map<String, String> processing = new HashMap<>();
        // Status 8000 leaves the outcome to the server, so the page starts polling.
        processing.put("resultStatus", "8000");
        PayTask.setNextResult(processing);
        click(confirm, R.id.pay_confirm_code_sure_btn);
        String txn = openedPayment("02").getString("transactionBatchNum");
        // The server marks the payment failed with a reason, so the polling ends on the fail page.
        server.failPayment(txn, "银行卡余额不足");
        ResultPayFailActivity fail = result(confirm, ResultPayFailActivity.class);
        assertEquals("购气支付失败", text(fail.findViewById(R.id.pay_success_info_black_tv)));
        assertEquals(txn, text(fail.findViewById(R.id.pay_success_info_gray_tv)));
        // payStatus "2" is what the failed order holds on the server.
        assertEquals("2", server.orders("U10001").getJSONObject(0).getString("payStatus"));
        // The meter's 20.00 balance is not deducted when the payment fails.
        assertEquals("20.00", server.meter("M004").getString("balance"));
    }

    @Test
    public void resultPagesLeadToOrderAndHomeAndBlockBack() throws Exception {
        PayConfirmIOTActivity confirm = iotTopUp("50");
        choose(confirm, R.id.pay_iot_listview, "支付宝支付");
        // Alipay: "processing"; the backend never hears of a payment, so the polling gives up
        Map<String, String> processing = new HashMap<>();
        processing.put("resultStatus", "8000");
        PayTask.setNextResult(processing);
        click(confirm, R.id.pay_iot_sure_btn);
        String txn = openedPayment("02").getString("transactionBatchNum");
        ResultPayFailActivity fail = result(confirm, ResultPayFailActivity.class);
        assertEquals("充值失败", text(fail.findViewById(R.id.pay_success_info_black_tv)));
        // No payment reached the server, so the order stays unpaid with payStatus "0".
        assertEquals("0", server.orders("U10001").getJSONObject(0).getString("payStatus"));

        assertTrue(fail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        click(fail, R.id.pay_success_btn_2);
        // Detail and home open from the fail page exactly as they do from the success page, with
        // the order's transaction number.
        Intent detail = shadowOf(fail).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(txn, detail.getStringExtra("transId"));
        click(fail, R.id.pay_success_blue_btn);
        assertEquals(MainActivity.class.getName(), shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
    }

    /** Another meter of the user (a copy of a seeded one with other keys), bound under this nickname. */
    private static void addMeter(String copyOf, String nickName, String... keyValues) {
        // The seeded meter is copied into a new map, so changing keys here leaves the seeded map
        // untouched. LinkedHashMap keeps its key order.
        Map<String, Object> m = new LinkedHashMap<>(server.meter(copyOf));
        // keyValues are read as key, value pairs; an odd count would throw on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        server.add("meters", m);
        // The binding uses the appMeterId after the overrides, so callers must override it or the
        // copy keeps the seeded meter's id.
        bindToFirstUser((String) m.get("appMeterId"), nickName);
    }

    private static <T extends Activity> T route(String path, String appMeterId, Class<T> screen) {
        // Navigates by router path with only an appMeterId extra, the way pages reach a meter
        // without the select-meter list.
        ARouter.getInstance().build(path).withString("appMeterId", appMeterId).navigation();
        return started(screen);
    }

    @Test
    public void pagesOfAMeterBoundButNotStoredOnThePhone() throws Exception {
        // Logging in first stores the user's meters on the phone, so meters added afterwards exist
        // only on the server.
        home("13800000001", "Abc12345");
        // bound on the server after the login stored the user's meters
        addMeter("M003", "新店", "appMeterId", "M011", "archivesCode", "100200300411", "meterNo", "IOT00000011");
        addMeter("M004", "新库", "appMeterId", "M012", "archivesCode", "100200300412", "meterNo", "CODE0000012");
        addMeter("M001", "新家", "appMeterId", "M013", "archivesCode", "100200300413", "meterNo", "MEC00000013");
        // the bind result page has no type for it: its buy button leads nowhere
        ResultBindSuccessActivity bound = Robolectric.buildActivity(ResultBindSuccessActivity.class,
                new Intent().putExtra("appMeterId", "M013")).setup().get();
        click(bound, R.id.pay_success_btn_2);
        // Its buy button starts no activity for this meter.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The IoT copy of M003 shows the copied 88.00 balance even though it was never stored on
        // the phone.
        shown(route("/trans/iot-charge", "M011", IOTChargeActivity.class), "88.00元");
        MecPayActivity mec = route("/trans/bill-charge", "M013", MecPayActivity.class);
        // The bill page of the unstored mechanical meter hides its bottom pay bar.
        assertFalse(mec.findViewById(R.id.mec_pay_bottom_ll).isShown());
        CodeMeterChargeActivity code = route("/trans/code-buy", "M012", CodeMeterChargeActivity.class);
        type(code, R.id.code_buy_amount_et, "10");
        click(code, R.id.code_buy_btn);
        waitFor("quote", () -> shadowOf(code).peekNextStartedActivity() != null);
        // The purchase-code confirm page carries the routed meter's id, M012, in its intent.
        assertEquals("M012", next(code, PayConfirmCodeActivity.class).getIntent().getStringExtra("appMeterId"));
    }

    /** Reads the card in the (simulated) Bluetooth reader: pick the reader, the reader is found, the card is read. */
    private static void readCard(Activity page, int readButton) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An address and an enabled state make the Bluetooth adapter usable for the scan started
        // by the read button.
        shadowOf(adapter).setAddress("00:11:22:33:44:55");
        shadowOf(adapter).setEnabled(true);
        // Location permissions are granted before the click, since the scan is started only after
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        click(page, readButton);
        // The latest dialog's sure button is clicked to go on with reading the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        // The short idle lets the scan start before the found broadcast is sent.
        idleFor(100);
        BluetoothDevice reader = adapter.getRemoteDevice("66:55:44:33:22:11");
        shadowOf(reader).setName("WD-BLE-01");
        // The found broadcast carries a device named WD-BLE-01, which the page then uses as the
        // reader.
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, reader));
    }

    /** A 4442 card image with the record of this card at the config's data offset (32). */
    private static File cardImage(String cardNo, int purchaseCount) throws Exception {
        // The image is written under target/, one file per card number, and is overwritten on each
        // run.
        File card = new File("target/card_" + cardNo + ".txt").getAbsoluteFile();
        StringBuilder main = new StringBuilder();
        // 32 zero bytes as hex pairs, 64 characters, put the card record at data offset 32.
        for (int i = 0; i < 32; i++) {
            main.append("00");
        }
        main.append(StubServer.cardRecord(cardNo, purchaseCount, 0));
        // The file holds two lines, the card type and the main memory as hex.
        Files.write(card.toPath(), ("type=4442\nmain=" + main + "\n").getBytes(StandardCharsets.UTF_8));
        return card;
    }

    @Test
    public void buyGasForIcCardMeterPaidFromBalance() throws Exception {
        // an IC-card meter (SLE4442) whose balance covers a small purchase
        addMeter("M002", "新房", "appMeterId", "M009", "archivesCode", "100200300409", "meterNo", "IC000000009",
                "cardNo", "4442000009", "balance", "50.00", "purchaseCount", "2", "readCardId", "RC0009");
        // The property points card reading at the image file. It is cleared in finally so a failed
        // assertion does not leave it set for other tests.
        System.setProperty("igas.card.image", cardImage("4442000009", 2).getPath());
        try {
            ICChargeActivity ic = openForMeter("IC卡购气", "新房", ICChargeActivity.class);
            View buy = ic.findViewById(R.id.ic_buy_btn);
            readCard(ic, R.id.ic_buy_read_btn);
            // The card's gas reads 0m³ once the card has been read, which is what the wait checks
            // for.
            waitFor("card read", () -> "0m³".equals(text(ic.findViewById(R.id.ic_buy_card_gas_tv))));
            assertEquals("4442000009", text(ic.findViewById(R.id.ic_buy_card_no_tv)));
            // After the read, the buy button stays disabled until an amount is typed.
            assertFalse(buy.isEnabled());
            type(ic, R.id.ic_buy_amount_et, "10");
            click(ic, R.id.ic_buy_btn);
            waitFor("quote", () -> shadowOf(ic).peekNextStartedActivity() != null);

            PayConfirmICActivity confirm = next(ic, PayConfirmICActivity.class);
            assertEquals("28.00元", text(confirm.findViewById(R.id.pay_confirm_fee_total_tv)));
            assertEquals("28.00元", text(confirm.findViewById(R.id.pay_confirm_deduction_money_tv)));
            // The 28.00 fee is fully covered by the 50.00 balance, so nothing is left to pay and
            // no channel is used.
            assertEquals("0.00元", text(confirm.findViewById(R.id.pay_confirm_should_pay_tv)));
            View fees = confirm.findViewById(R.id.pay_confirm_fee_details_ll);
            assertEquals("28.00元", text(fees.findViewById(R.id.pay_confirm_gas_money_tv)));
            shown(confirm, "300-600");
            denyPayOnce(confirm, R.id.pay_confirm_sure_btn);
            allowPay();
            click(confirm, R.id.pay_confirm_sure_btn);

            // With nothing to pay, confirming goes straight to the write-card page rather than a
            // result page.
            waitFor("write card page", () -> shadowOf(confirm).peekNextStartedActivity() != null);
            Intent write = shadowOf(confirm).getNextStartedActivity();
            assertEquals(WriteCardActivity.class.getName(), write.getComponent().getClassName());
            WriteCardPageParams params = (WriteCardPageParams) write.getSerializableExtra("write_page_info");
            JSONObject order = server.orders("U10001").getJSONObject(0);
            assertEquals(order.getString("transactionBatchNum"), params.getTransactionBatchNum());
            assertEquals("M009", params.getAppMeterId());
            assertEquals("4442000009", params.getCardNo());
            assertEquals("10", params.getBuyAmount());
            // The card data passed to the write-card page is checked field by field against the
            // order, the meter, the card and the amount, with the IC biztype.
            assertEquals(BizTypeEnum.ESLINKIC_IC, params.getBiztype());
            // The order's tranStatus is "3" and its balancePay is 28.00.
            assertEquals("3", order.getString("tranStatus"));
            assertEquals("28.00", order.getString("balancePay"));
            // 50.00 minus 28.00 leaves the meter balance at 22.00.
            assertEquals("22.00", server.meter("M009").getString("balance"));
        } finally {
            System.clearProperty("igas.card.image");
        }
    }

    @Test
    public void icPurchaseRefusedWhileAPaidOrderIsNotOnTheCard() throws Exception {
        // The card image for meter M002 has purchase count 3.
        System.setProperty("igas.card.image", cardImage("4442000002", 3).getPath());
        try {
            ICChargeActivity ic = openForMeter("IC卡购气", "老房子", ICChargeActivity.class);
            assertFalse(ic.findViewById(R.id.ic_buy_btn).isEnabled());
            readCard(ic, R.id.ic_buy_read_btn);
            waitFor("card read", () -> "0m³".equals(text(ic.findViewById(R.id.ic_buy_card_gas_tv))));
            type(ic, R.id.ic_buy_amount_et, "10");
            click(ic, R.id.ic_buy_btn);
            // The server refuses the purchase with a toast because a paid order has not yet been
            // written to the card.
            waitFor("refused", () -> "您有未写卡的订单，请先写卡".equals(lastToast()));
            assertNull(shadowOf(ic).getNextStartedActivity());
            // Only the seeded order of M002 exists, so the refused attempt created no new order.
            assertEquals(1, countOrders("M002"));
        } finally {
            System.clearProperty("igas.card.image");
        }
    }

    /**
     * Counts orders across all users on the server whose appMeterId matches; an id with no orders
     * gives 0.
     */
    private static int countOrders(String appMeterId) {
        int n = 0;
        for (Object o : server.list("orders")) {
            n += appMeterId.equals(((JSONObject) o).getString("appMeterId")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void preRechargeWhenTheMeterHasNoBills() throws Exception {
        // a mechanical meter without bills
        addMeter("M001", "仓库", "appMeterId", "M010", "archivesCode", "100200300410", "meterNo", "MEC00000010",
                "balance", "10.00");

        MecPayActivity mec = openForMeter("欠费缴纳", "仓库", MecPayActivity.class);
        shown(mec, "10.00元");
        // The pre-recharge form appears once the empty bill list has loaded, and the bill layout
        // stays hidden.
        waitFor("pre-recharge form", () -> mec.findViewById(R.id.mec_pay_pre_layout).isShown());
        assertFalse(mec.findViewById(R.id.mec_pay_layout).isShown());
        // The pay button is disabled until the preset 100 is picked.
        assertFalse(mec.findViewById(R.id.mec_pay_btn).isEnabled());
        shown(mec, "100").performClick();
        click(mec, R.id.mec_pay_btn);

        PayConfirmMecActivity confirm = next(mec, PayConfirmMecActivity.class);
        assertEquals("100.00元", text(confirm.findViewById(R.id.pay_mec_pre_pay_tv)));
        paidByAlipay(confirm, R.id.pay_mec_listview, R.id.pay_mec_sure_btn);
        ResultChargeSuccessActivity ok = result(confirm, ResultChargeSuccessActivity.class);
        assertEquals("缴费成功", text(ok.findViewById(R.id.pay_success_info_black_tv)));
        // A pre-recharge pays no bills, so the order's feeIds is an empty string.
        assertEquals("", server.orders("U10001").getJSONObject(0).getString("feeIds"));
        // The 10.00 balance plus the 100.00 pre-recharge gives 110.00.
        assertEquals("110.00", server.meter("M010").getString("balance"));
    }
}
