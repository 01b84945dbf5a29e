/*
 * Robolectric tests that start LoginActivity and check three things: its start-up screen, a
 * refused storage-permission request, and both login forms. The start-up test checks that the
 * third-party icons become visible and that the logo and version paths appear in the server's
 * request log, using requested(). Each login test first enters a wrong secret and expects a toast
 * with no page change. It then enters the right secret and expects the page to finish,
 * MainActivity to open and the user id to be saved under "userid".
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.seltaza.igas.ui.activity.LoginActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The start and the two ways to log in, from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /**
     * Substring match over every logged request line, so a path followed by a query string still
     * counts; an empty log gives false.
     */
    private static boolean requested(String path) {
        for (String line : server.requests()) {
            if (line.contains(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startShowsLogoThirdPartyIconsAndChecksVersion() throws Exception {
        Activity login = launch();
        assertTrue(login instanceof LoginActivity);
        waitFor("third-party icons", () ->
                login.findViewById(R.id.third_app_login_alipay_img).getVisibility() == View.VISIBLE);
        // Checked at once after the Alipay icon's wait, so the WeChat icon is expected to be
        // visible by the same time.
        assertEquals(View.VISIBLE, login.findViewById(R.id.third_app_login_wechat_img).getVisibility());
        waitFor("logo and version check", () -> requested("/files/img/logo.png") && requested("/common/getVersions"));
    }

    @Test
    public void refusedStorageIsNotAskedAgainOnResume() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the launcher intent, as a real start would be; setup() runs create, start and
        // resume, so the permission request must already have been made.
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        PermissionsRequest asked = shadowOf(page.get()).getLastRequestedPermission();
        assertEquals(20, asked.requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        // Two denial results, one for each permission expected in request 20.
        page.get().onRequestPermissionsResult(20, asked.requestedPermissions, new int[] {denied, denied});
        page.pause().resume(); // the permission dialog closes
        // assertSame passes only if resuming recorded no newer permission request object.
        assertSame(asked, shadowOf(page.get()).getLastRequestedPermission());
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        Activity login = launch();
        type(login, R.id.login_phone_et, "13800000001");
        click(login, R.id.login_send_auth_code_tv);
        waitFor("code sent", () -> server.lastCode("13800000001") != null);
        assertFalse("countdown running", login.findViewById(R.id.login_send_auth_code_tv).isEnabled());

        // Picks a code that differs from the issued one: if the server sent "000000" it types
        // "111111", otherwise "000000".
        type(login, R.id.login_auth_code_et, "000000".equals(server.lastCode("13800000001")) ? "111111" : "000000");
        click(login, R.id.login_btn);
        waitFor("refusal", () -> lastToast() != null);
        assertEquals("验证码错误", lastToast());
        // After the refusal no activity has been started.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_auth_code_et, server.lastCode("13800000001"));
        click(login, R.id.login_btn);
        waitFor("login", () -> login.isFinishing());
        MainActivity main = next(login, MainActivity.class);
        assertEquals("U10001", SharePUtils.getData(login, "userid", ""));
        // Polled separately, since the stored user object may arrive after the login page has
        // already finished.
        waitFor("user stored", () -> ToolUtils.getUserInfo() != null);
        // The main page's radio group has four tabs.
        assertEquals(4, ((android.widget.RadioGroup) main.findViewById(R.id.main_rg)).getChildCount());
    }

    @Test
    public void accountLoginChecksPassword() throws Exception {
        Activity login = launch();
        click(login, R.id.account_login_lable_tv);
        type(login, R.id.login_account_et, "13800000002");
        assertFalse("disabled while the password is empty", login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.login_pwd_et, "wrong999");
        click(login, R.id.login_btn);
        waitFor("refusal", () -> lastToast() != null);
        assertEquals("账号或密码错误", lastToast());
        // After the wrong password the login page stays open.
        assertFalse(login.isFinishing());

        type(login, R.id.login_pwd_et, "Pass2222");
        click(login, R.id.login_btn);
        waitFor("login", () -> login.isFinishing());
        assertTrue(next(login, MainActivity.class) != null);
        assertEquals("U10002", SharePUtils.getData(login, "userid", ""));
    }
}
