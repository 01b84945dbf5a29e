/*
 * Drives the account screens end to end under Robolectric against the shared test server, typing
 * and clicking as a user would. Each test checks both the screens that open and the users the
 * server stores. Helpers chain the common steps: accountMode switches to the password form,
 * enterCode waits for the server to record an SMS code, and the sign-in helpers queue the next
 * Alipay or WeChat answer before tapping the icon. Each test relies on the server being reseeded
 * beforehand, so NEW is unknown again.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.seltaza.igas.ui.activity.BindPhoneActivity;
import com.seltaza.igas.ui.activity.ChangePwdActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.RegisterActivity;
import com.seltaza.igas.ui.activity.VerifyByPhoneActivity;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account jobs: register, reset a password, Alipay/WeChat sign-in and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {
    /**
     * A phone number the freshly seeded server does not know, used by the tests that register or
     * bind one.
     */
    private static final String NEW = "13900000011";

    /** Asks for the SMS code, then types the one the server sent. */
    private static void enterCode(Activity a, int sendId, int codeId, String phone) {
        click(a, sendId);
        // The code is read back from the server rather than hard-coded, so the test follows
        // whatever code the server generated.
        waitFor("code", () -> server.lastCode(phone) != null);
        type(a, codeId, server.lastCode(phone));
    }

    private static MainActivity passwordLogin(Activity login, String phone, String pwd) {
        type(login, R.id.login_account_et, phone);
        type(login, R.id.login_pwd_et, pwd);
        click(login, R.id.login_btn);
        // A successful login finishes the login screen. Waiting for that keeps next from reading
        // the started activity too early.
        waitFor("login", login::isFinishing);
        return next(login, MainActivity.class);
    }

    private Activity accountMode() throws Exception {
        Activity login = launch();
        // Switches the launched login screen to the account and password form.
        click(login, R.id.account_login_lable_tv);
        return login;
    }

    private static void alipaySignIn(Activity login) {
        Map<String, String> signedIn = new HashMap<>();
        // The canned answer for the next AuthTask call. Its auth_code names an Alipay account the
        // server does not yet link to a phone, so a first sign-in leads to binding.
        signedIn.put("resultStatus", "9000");
        signedIn.put("result", "success=true&result_code=200&auth_code=ali-code-new");
        AuthTask.setNextResult(signedIn);
        click(login, R.id.third_app_login_alipay_img);
        // Waits only until some activity has started; callers check its class through next.
        waitFor("next page", () -> shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        Activity login = accountMode();
        click(login, R.id.go_register_tv);
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.register_phone_et, NEW);
        enterCode(reg, R.id.send_verifycode_tv, R.id.register_verifycode_et, NEW);
        type(reg, R.id.register_pwd_et, "Reg12345");
        click(reg, R.id.register_btn);
        waitFor("registered", reg::isFinishing);
        // The server keeps the password as sent, so the test compares it directly.
        assertEquals("Reg12345", server.userByPhone(NEW).getString("password"));

        passwordLogin(login, NEW, "Reg12345");
        // Login stores the server's user id under "userid".
        assertEquals(server.userByPhone(NEW).getString("userId"), SharePUtils.getData(login, "userid", ""));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Activity login = accountMode();
        click(login, R.id.forgot_pwd_tv);
        VerifyByPhoneActivity verify = next(login, VerifyByPhoneActivity.class);
        type(verify, R.id.verify_phone_et, "13800000002");
        enterCode(verify, R.id.verify_send_code_tv, R.id.verify_code_et, "13800000002");
        click(verify, R.id.verify_next_btn);
        ChangePwdActivity change = next(verify, ChangePwdActivity.class);
        type(change, R.id.newpwd_et, "New22222");
        type(change, R.id.confirmpwd_et, "New22222");
        click(change, R.id.submit_btn);
        waitFor("reset", change::isFinishing);
        // Finishing the password change also closes the verification screen before it.
        assertTrue(verify.isFinishing());

        type(login, R.id.login_account_et, "13800000002");
        type(login, R.id.login_pwd_et, "Pass2222");
        click(login, R.id.login_btn);
        // The old password is refused with the login error toast before the new one is tried.
        waitFor("old password refused", () -> "账号或密码错误".equals(lastToast()));
        passwordLogin(login, "13800000002", "New22222");
    }

    @Test
    public void formsAnswerTheirChecks() throws Exception {
        Activity login = accountMode();
        click(login, R.id.go_register_tv);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // A seven-digit phone keeps both the send-code and register buttons disabled.
        type(reg, R.id.register_phone_et, "1380000");
        type(reg, R.id.register_verifycode_et, "1234");
        assertFalse("wrong phone: no code", reg.findViewById(R.id.send_verifycode_tv).isEnabled());
        assertFalse("wrong phone: no register", reg.findViewById(R.id.register_btn).isEnabled());
        type(reg, R.id.register_phone_et, "13800000001");
        click(reg, R.id.register_btn);
        // With a valid phone and a code but no password, the register screen stops itself with a
        // toast, so the test needs no wait.
        assertEquals("请先输入密码", lastToast());
        type(reg, R.id.register_pwd_et, "Abc12345");
        click(reg, R.id.register_btn);
        // Refusing an already registered number takes a server round trip, hence the waitFor.
        waitFor("registered phone refused", () -> "该手机号已注册".equals(lastToast()));

        click(login, R.id.forgot_pwd_tv);
        VerifyByPhoneActivity verify = next(login, VerifyByPhoneActivity.class);
        type(verify, R.id.verify_phone_et, "13800000002");
        type(verify, R.id.verify_code_et, "1234");
        // next is called with no wait, so this step opens ChangePwdActivity without waiting on the
        // server.
        click(verify, R.id.verify_next_btn);
        ChangePwdActivity change = next(verify, ChangePwdActivity.class);
        type(change, R.id.newpwd_et, "New22222");
        type(change, R.id.confirmpwd_et, "New22223");
        click(change, R.id.submit_btn);
        // The mismatch is caught on the client, and the stored password stays as seeded.
        assertEquals("两次输入的密码不一致", lastToast());
        assertEquals("Pass2222", server.userByPhone("13800000002").getString("password"));
    }

    @Test
    public void thirdPartySignIn() throws Exception {
        Activity login = launch();
        // The icons become visible only after the screen has loaded, so the test waits before
        // tapping.
        waitFor("third-party icons", () ->
                login.findViewById(R.id.third_app_login_alipay_img).getVisibility() == View.VISIBLE);
        click(login, R.id.third_app_login_wechat_img);
        // The base setup marks WeChat as not installed, so tapping its icon only shows
        // wx_not_support_login.
        assertEquals(login.getString(R.string.wx_not_support_login), lastToast());
        click(login, R.id.third_app_login_alipay_img);
        // With no answer queued, the Alipay sign-in ends in the failure toast.
        waitFor("cancelled sign-in", () -> "授权失败".equals(lastToast()));

        alipaySignIn(login);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        assertEquals("ALIPAY", bind.getIntent().getStringExtra("loginType"));
    }

    /** WeChat, set installed, answers the sign-in with this account's code to the app's WXEntryActivity. */
    private static WXEntryActivity weChatSignIn(Activity login, String code) {
        // Overrides the base setup's not-installed state, which is reset before the next test.
        WXAPIFactory.setInstalled(true);
        WXAPIFactory.setNextAuth(BaseResp.ErrCode.ERR_OK, code);
        click(login, R.id.third_app_login_wechat_img);
        WXEntryActivity entry = next(login, WXEntryActivity.class);
        // WXEntryActivity finishes once the server request ends, whichever way it went.
        waitFor("answer handled", entry::isFinishing);
        return entry;
    }

    @Test
    public void weChatSignIn() throws Exception {
        Activity login = launch();
        // This code's account already has a phone, so the entry screen starts MainActivity and
        // closes the login screen.
        next(weChatSignIn(login, "wx-code-zhangsan"), MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("U10001", SharePUtils.getData(login, "userid", ""));
        // User info and meters are stored later, after MainActivity loads them.
        waitFor("user and meters stored", () -> ToolUtils.getUserInfo() != null);

        // a WeChat account with no phone yet: bind one
        Activity again = launch();
        BindPhoneActivity bind = next(weChatSignIn(again, "wx-code-new"), BindPhoneActivity.class);
        assertEquals("WECHAT", bind.getIntent().getStringExtra("loginType"));
        // Binding leaves the login screen open, unlike a complete sign-in.
        assertFalse(again.isFinishing());
    }

    @Test
    public void bindPhoneAfterAlipaySignIn() throws Exception {
        Activity login = launch();
        alipaySignIn(login);
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        type(bind, R.id.userphone_et, NEW);
        enterCode(bind, R.id.changepwd_send_verifycode_tv, R.id.verifycode_et, NEW);
        click(bind, R.id.bind_btn);
        // Binding finishes the binding screen, opens MainActivity and closes the original login
        // screen.
        waitFor("bound", bind::isFinishing);
        next(bind, MainActivity.class);
        assertTrue(login.isFinishing());
        com.alibaba.fastjson.JSONObject user = server.userByPhone(NEW);
        // The bound user now carries the Alipay account id from the sign-in.
        assertEquals("2088000000000001", user.getString("alipayUserId"));
        assertEquals(user.getString("userId"), SharePUtils.getData(login, "userid", ""));

        Activity again = launch();
        alipaySignIn(again); // the same Alipay account, now known
        next(again, MainActivity.class);
        // A known Alipay account goes straight to MainActivity, and the login screen closes.
        assertTrue(again.isFinishing());
    }

}
