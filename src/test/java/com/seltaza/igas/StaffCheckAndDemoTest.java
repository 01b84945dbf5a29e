/*
 * These tests drive the staff recognition screen, opened from the services tab, and the demo
 * TestActivity, using helpers inherited from ServicesTestBase. scan() renders the given text as a
 * QR PNG and points CaptureActivity at it through a system property. It then clicks the recognise
 * button, builds the scanner from the intent the screen started for a result, and hands the
 * scanner's result code and intent back to the screen. The demo test advances the main looper's
 * clock to show that its loading dialog closes between 4000 and 5100 ms after setup.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.zxing.activity.CaptureActivity;
import com.seltaza.igas.ui.activity.StaffRecognitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import test.TestActivity;

/** Checking a staff member by QR code (from the services tab), and the demo page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaffCheckAndDemoTest extends ServicesTestBase {

    /** Scans the code of this text the way the screen does and hands the scanner's answer back. */
    private static void scan(StaffRecognitionActivity staff, String text) throws Exception {
        System.setProperty(CaptureActivity.IMAGE_PROPERTY, qrPng("staff_qr", text).getPath());
        try {
            click(staff, R.id.recognise_btn);
            // The click must have started an activity for a result. Its intent is reused to build
            // the scanner, so the answer matches that request.
            IntentForResult req = shadowOf(staff).getNextStartedActivityForResult();
            CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, req.intent).setup().get();
            // The scanner's result code and data reach the staff screen as the result of the
            // request it made.
            shadowOf(staff).receiveResult(req.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        } finally {
            // The property is cleared even when a step throws, so no later scan reads this image.
            System.clearProperty(CaptureActivity.IMAGE_PROPERTY);
        }
    }

    @Test
    public void staffCheckByQrCode() throws Exception {
        StaffRecognitionActivity staff = openService("员工识别", StaffRecognitionActivity.class);
        scan(staff, "https://127.0.0.1/staff?ownership=GAS01&systemCode=E0002");
        // The card only appears once the server has answered, so the test polls instead of
        // asserting at once.
        waitFor("staff card", () -> staff.findViewById(R.id.staff_info_rl).getVisibility() == View.VISIBLE);
        assertEquals("林师傅", text(staff.findViewById(R.id.name_value_tv)));
        assertEquals("女", text(staff.findViewById(R.id.gender_value_tv)));
        assertEquals("西城服务站", text(staff.findViewById(R.id.part_value_tv)));
        assertEquals(View.GONE, staff.findViewById(R.id.official_qrcode_rl).getVisibility());
    }

    @Test
    public void staffCheckRefusesCodesWithoutItsKeysOrUnknownStaff() throws Exception {
        StaffRecognitionActivity staff = openService("员工识别", StaffRecognitionActivity.class);
        String refused = staff.getString(R.string.tip_qrcode_error);
        // The first link lacks systemCode and the second is not a link at all. Both are checked
        // right after the scan with no wait, so the refusal must come without a server round trip.
        for (String code : new String[]{"https://127.0.0.1/staff?ownership=GAS01", "not a link"}) {
            scan(staff, code);
            // The code is passed as the assertion message so a failure names the input that was
            // accepted.
            assertEquals(code, refused, lastToast());
        }
        scan(staff, "https://127.0.0.1/staff?ownership=GAS01&systemCode=E9999");
        // This code is well formed, so the refusal comes from the server and the test has to wait
        // for that toast.
        waitFor("server refusal", () -> lastToast().startsWith("未查询到该员工信息"));
        assertEquals(View.GONE, staff.findViewById(R.id.staff_info_rl).getVisibility());
    }

    @Test
    public void demoPageClosesItsLoadingAfterFiveSeconds() {
        Robolectric.buildActivity(TestActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The test waits until the close has been posted: the last task scheduled on the main
        // looper lies more than 4000 ms past the current uptime clock.
        waitFor("close scheduled", () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                > SystemClock.uptimeMillis() + 4000);
        idleFor(4000);
        assertTrue(loading.isShowing());
        // 4000 + 1100 = 5100 ms in total, which brackets the five-second close: the dialog was
        // still showing at 4000 ms.
        idleFor(1100);
        assertFalse(loading.isShowing());
    }
}
