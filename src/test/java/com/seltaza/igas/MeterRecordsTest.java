/*
 * Robolectric tests with native graphics, so bitmaps are really drawn and JPEG-encoded, for the
 * meter service pages reached through openService. They cover a reading upload with a camera
 * photo, the reading page of a meter with no prior reading, IoT gas usage by day and month and for
 * another meter, payment history by meter and month, and the quota check with its form refusals.
 * Photo input is produced by writing a file to the camera's output URI or by returning a file URI
 * from the gallery picker. Each flow ends by checking the server's stored lists, meter records and
 * uploaded files, with last() reading the newest entry of a list.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.ui.activity.ChargeRecordsActivity;
import com.seltaza.igas.ui.activity.GasUseAnalyzeActivity;
import com.seltaza.igas.ui.activity.IOTChargeActivity;
import com.seltaza.igas.ui.activity.QuotaCheckActivity;
import com.seltaza.igas.ui.activity.ResultUploadSuccessActivity;
import com.seltaza.igas.ui.activity.SelectMeterActivity;
import com.seltaza.igas.ui.activity.UploadMeterReadingActivity;
import com.seltaza.igas.utils.ToolUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Upload a meter reading, IoT gas usage, payment history and the quota check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeterRecordsTest extends ServicesTestBase {

    /**
     * Grants CAMERA on the shadow application so the app's permission check passes before any
     * photo popup is used.
     */
    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Assumes a popup window has been shown; with none, getLatestPopupWindow yields null and this
     * throws.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Returns the newest record of the named server list; on an empty list the index is -1 and
     * getJSONObject throws.
     */
    private static JSONObject last(String list) {
        JSONArray all = server.list(list);
        return all.getJSONObject(all.size() - 1);
    }

    @Test
    public void uploadReadingWithCameraPhoto() throws Exception {
        SelectMeterActivity select = openService("自助抄表", SelectMeterActivity.class);
        clickRow(shown(select, "家里"));
        UploadMeterReadingActivity reading = next(select, UploadMeterReadingActivity.class);
        // The page shows the meter's last reading, 1520.
        shown(reading, "1520");

        click(reading, R.id.meter_reading_info_iv);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.meter_tip_close_btn).performClick();
        assertFalse(tip.isShowing());

        grantCamera();
        click(reading, R.id.meter_reading_img);
        popup().findViewById(R.id.pop_take_photo_tv).performClick();
        // Taking the for-result entry gives the camera intent, whose EXTRA_OUTPUT URI is where the
        // page expects the photo.
        Intent camera = shadowOf(reading).getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 400x300 grey JPEG at quality 90 is written to that URI before RESULT_OK is delivered,
        // as a camera would leave it.
        try (OutputStream out = reading.getContentResolver().openOutputStream(shot)) {
            Bitmap bm = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bm.eraseColor(0xFF808080);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(reading).receiveResult(camera, Activity.RESULT_OK, null);
        View send = reading.findViewById(R.id.meter_reading_btn);
        type(reading, R.id.meter_reading_amount_et, "1600");
        // Send becomes enabled only once the photo upload is done and 1600 is above the last
        // reading of 1520.
        waitFor("photo uploaded", send::isEnabled);
        type(reading, R.id.meter_reading_amount_et, "1520");
        // 1520 equals the last reading rather than exceeding it, so Send is disabled again.
        assertFalse("a reading not above the last one is refused", send.isEnabled());
        type(reading, R.id.meter_reading_amount_et, "1600");

        // Emptying the plain queue means the peek below can only see the activity that Send
        // starts.
        while (shadowOf(reading).getNextStartedActivity() != null) {
            // the camera's start stays in the plain queue too
        }
        click(reading, R.id.meter_reading_btn);
        waitFor("sent", () -> shadowOf(reading).peekNextStartedActivity() != null);
        shown(next(reading, ResultUploadSuccessActivity.class), reading.getString(R.string.upload_reading_success));
        JSONObject stored = last("readings");
        // The three fields are joined so that a failure shows all of them at once: meter, old
        // reading and new reading.
        assertEquals("M001/1520/1600", stored.getString("appMeterId") + "/" + stored.getString("lastReading")
                + "/" + stored.getString("reading"));
        // The "pics" value names a file that the server holds as uploaded.
        assertNotNull(server.uploaded(stored.getString("pics")));
        // Sending also moves the meter's stored last reading to 1600.
        assertEquals("1600", server.meter("M001").getString("lastReading"));
    }

    @Test
    public void readingPageOfAMeterWithNoReadingYet() throws Exception {
        // A copy of meter M001 under a new id M009, with both last-reading fields removed, so its
        // reading page must show "--".
        Map<String, Object> fresh = new HashMap<>(server.meter("M001"));
        fresh.put("appMeterId", "M009");
        fresh.remove("lastReading");
        fresh.remove("lastReadingDate");
        server.add("meters", fresh);
        bindToFirstUser("M009", "新房");
        SelectMeterActivity select = openService("自助抄表", SelectMeterActivity.class);
        clickRow(shown(select, "新房"));
        UploadMeterReadingActivity reading = next(select, UploadMeterReadingActivity.class);
        waitFor("no reading yet", () -> "--".equals(text(reading.findViewById(R.id.meter_reading_last_reading_tv))));
    }

    @Test
    public void iotGasUsageByDayAndMonthAndOtherMeter() throws Exception {
        // Binding M006 gives the usage page's meter picker another entry to switch to.
        bindToFirstUser("M006", "仓库");
        SelectMeterActivity select = openService("物联网表充值", SelectMeterActivity.class);
        clickRow(shown(select, "店铺"));
        IOTChargeActivity charge = next(select, IOTChargeActivity.class);
        waitFor("usage link", () -> charge.findViewById(R.id.buy_iot_analyze_tv).isShown());
        click(charge, R.id.buy_iot_analyze_tv);
        GasUseAnalyzeActivity usage = next(charge, GasUseAnalyzeActivity.class);
        ViewPager pager = usage.findViewById(R.id.gasViewpager);

        // 22 daily values at 7 per page make 4 pages (7+7+7+1); later, 8 months at 6 per page make
        // 2, and 3 months make 1.
        waitFor("22 days in pages of 7", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        shown(usage, "5.0");
        shown(usage, "3.2");
        click(usage, R.id.gas_use_month_tv);
        waitFor("8 months in pages of 6", () -> pager.getAdapter().getCount() == 2);
        shown(usage, "96.5");

        click(usage, R.id.gas_use_account_Rl);
        // Picks the second entry of the meter picker.
        MetersTest.pick(1);
        waitFor("other meter", () -> "户号：100200300406".equals(text(usage.findViewById(R.id.gas_use_user_no_tv))));
        waitFor("3 months on one page", () -> pager.getAdapter().getCount() == 1);
        shown(usage, "35.1");
    }

    @Test
    public void iotGasUsageOfAMeterNoLongerStoredWaitsForAPick() throws Exception {
        bindToFirstUser("M006", "仓库");
        SelectMeterActivity select = openService("物联网表充值", SelectMeterActivity.class);
        clickRow(shown(select, "店铺"));
        IOTChargeActivity charge = next(select, IOTChargeActivity.class);
        waitFor("usage link", () -> charge.findViewById(R.id.buy_iot_analyze_tv).isShown());
        // The stored meter list loses M003 after the charge page has opened, so the usage page
        // starts for a meter that is no longer stored.
        List<MeterInfoEntity> left = ToolUtils.getMeterInfos();
        left.removeIf(m -> "M003".equals(m.getAppMeterId())); // unbound meanwhile on another page
        ToolUtils.saveMeters(left);
        click(charge, R.id.buy_iot_analyze_tv);
        GasUseAnalyzeActivity usage = next(charge, GasUseAnalyzeActivity.class);
        // The day and month tabs are clicked before any meter is chosen; the test then expects the
        // pick to load that meter's data.
        click(usage, R.id.gas_use_day_use_tv);
        click(usage, R.id.gas_use_month_tv);
        click(usage, R.id.gas_use_account_Rl);
        MetersTest.pick(0);
        waitFor("picked meter", () -> "户号：100200300406".equals(text(usage.findViewById(R.id.gas_use_user_no_tv))));
        shown(usage, "35.1");
    }

    @Test
    public void paymentHistoryByMeterAndMonth() throws Exception {
        ChargeRecordsActivity records = openService("缴费记录", ChargeRecordsActivity.class);
        // The account is shown as a masked name followed by the user number in brackets.
        assertEquals("*三(100200300401)", text(records.findViewById(R.id.userNoTv)));
        shown(records, "当月缴费历史为空");

        click(records, R.id.chargeMonthRl);
        List<NumberPicker> wheels = new ArrayList<>();
        MetersTest.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // The previous month is chosen. When it is December, i.e. today is in January, the year
        // wheel also steps back one.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        if (month.get(Calendar.MONTH) == Calendar.DECEMBER) {
            wheels.get(0).setValue(wheels.get(0).getValue() - 1);
        }
        // The month wheel takes Calendar's 0-based month directly, so February is set as 1.
        wheels.get(1).setValue(month.get(Calendar.MONTH));
        wheels.get(2).setValue(0); // the 1st: today's day may not exist in that month
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The expected label uses the same previous-month Calendar, formatted as year followed by
        // a two-digit month.
        String yyyyMM = new java.text.SimpleDateFormat("yyyyMM").format(month.getTime());
        assertEquals(yyyyMM, text(records.findViewById(R.id.selectedMonth)));
        click(records, R.id.search);
        shown(records, "缴费方式：支付宝支付");
        shown(records, "流水号：T20000002");

        click(records, R.id.userNoRl);
        MetersTest.pick(2); // 家里, 老房子, 车库: the IoT meter is left out
        assertEquals("*三(100200300404)", text(records.findViewById(R.id.userNoTv)));
        click(records, R.id.search);
        shown(records, "流水号：T20000003");
        // The billing-period line shows the same yyyyMM as the chosen month.
        shown(records, "账期：" + yyyyMM);
    }

    /**
     * Clicks grid cell "at", picks "from gallery" in the popup, and returns the URI of a generated
     * PNG file. It then waits until the bean at that position reaches state 2.
     */
    private static void addGalleryPhoto(QuotaCheckActivity quota, AdapterView<?> pics, int at) throws Exception {
        pics.performItemClick(null, at, 0);
        popup().findViewById(R.id.pop_pick_photo_tv).performClick();
        Intent pick = shadowOf(quota).getNextStartedActivityForResult().intent;
        shadowOf(quota).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPng("quota_" + at, "meter " + at))));
        waitFor("photo uploaded", () -> ((UploadImageBean) pics.getItemAtPosition(at)).getState() == 2);
    }

    @Test
    public void quotaCheckWithTwoPhotos() throws Exception {
        QuotaCheckActivity quota = openService("气量核定", QuotaCheckActivity.class);
        click(quota, R.id.account_tv);
        MetersTest.pick(2);
        assertEquals("*三", text(quota.findViewById(R.id.account_tv)));
        type(quota, R.id.mobile_et, "13800000001");
        type(quota, R.id.titleET, "读数偏高");
        type(quota, R.id.content_et, "本月用气比上月多一倍");
        // The content is 10 characters long against a limit of 150.
        assertEquals("10/150", text(quota.findViewById(R.id.max_textlength_tv)));
        click(quota, R.id.checkSampleTv);
        String sample = shadowOf(quota).getNextStartedActivity().getStringExtra("url");
        quota.getAssets().open(sample.substring("file:///android_asset/".length())).close();
        grantCamera();
        AdapterView<?> pics = quota.findViewById(R.id.rpic_gv);
        addGalleryPhoto(quota, pics, 0);
        addGalleryPhoto(quota, pics, 1);

        click(quota, R.id.submitBtn);
        // The success tip appears after the submission; pressing its button finishes the page with
        // RESULT_OK.
        waitFor("tip", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tip_toast_sure_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_toast_sure_btn).performClick();
        assertTrue(quota.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quota).getResultCode());
        JSONObject stored = last("quotaChecks");
        assertEquals("M004/读数偏高/13800000001", stored.getString("appMeterId") + "/" + stored.getString("title")
                + "/" + stored.getString("mobile"));
        // The stored photos are one comma-separated string, and both entries must be present.
        String[] photos = stored.getString("photos").split(",");
        assertEquals(2, photos.length);
        assertNotNull(server.uploaded(photos[1]));
    }

    @Test
    public void quotaCheckFormRefusals() throws Exception {
        QuotaCheckActivity quota = openService("气量核定", QuotaCheckActivity.class);
        // The list size is taken first, so the final check proves that no refused submit stored
        // anything.
        int before = server.list("quotaChecks").size();
        click(quota, R.id.submitBtn);
        // Each toast is asserted without waiting, so every refusal is expected synchronously on
        // the click.
        assertEquals("请选择账户", lastToast());
        click(quota, R.id.account_tv);
        MetersTest.pick(0);
        // A 7-digit number is refused as a malformed mobile number.
        type(quota, R.id.mobile_et, "1380000");
        click(quota, R.id.submitBtn);
        assertEquals("输入的手机号码格式不合法，请核对后再试!", lastToast());
        type(quota, R.id.mobile_et, "13800000001");
        type(quota, R.id.titleET, "读数偏高");
        type(quota, R.id.content_et, "请核定");
        click(quota, R.id.submitBtn);
        // Every field is now valid but no photo has been added, so the photo refusal comes last.
        assertEquals("请选择照片", lastToast());
        assertEquals(before, server.list("quotaChecks").size());
    }
}
