/*
 * Checks the home tab, the services tab, notices, messages, the web page and its photo bridge, and
 * the app update flow under Robolectric. Each test first seeds or clears the stub server's
 * collections (notices, menus, messages, versions, carousels, the online shop). It then logs in
 * through the inherited helpers and acts on views. It asserts both what the screens show and what
 * the server received or stored. pull makes a touch drag for the pull-to-refresh lists, record
 * builds rows for server.add, and popup returns the newest popup window.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.ui.activity.BindMeterActivity;
import com.seltaza.igas.ui.activity.ChargeRecordsActivity;
import com.seltaza.igas.ui.activity.ServiceTelActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MctNoticeActivity;
import com.seltaza.igas.ui.activity.MessageListActivity;
import com.seltaza.igas.ui.activity.SelectMeterActivity;
import com.seltaza.igas.ui.activity.UnWriteOrdersActivity;
import com.seltaza.igas.ui.activity.UpdateManagerActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.SharePUtils;
import com.youth.banner.Banner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The home tab, opening services, notices, messages, the web page and the app update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends ServicesTestBase {

    /** A finger pulling the view down (from the top) or up (at the end), released past the header. */
    static void pull(View view, boolean down) {
        // Pending work is idled away first, so the view is laid out and getHeight is meaningful
        // before the drag starts.
        idleFor(100);
        long t = SystemClock.uptimeMillis();
        // Pulling down starts at y = 10 and moves +900; pulling up starts 10 px above the bottom
        // edge and moves -900.
        float x = 50, y = down ? 10 : view.getHeight() - 10, dy = down ? 900 : -900; // starts on the content
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Each of the 60 moves adds 900 / 60 = 15 px, with timestamps 16 ms apart. For a pull
        // down, step 30 is at 10 + 450 = 460.
        for (int i = 1; i <= 60; i++) { // small steps: the header passes "pull" before "release"
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        idleFor(100);
    }

    /**
     * Takes alternating keys and values. Keys must be Strings, and values may be null
     * (versionWithAnEmptyOrMissingFlag passes one). An odd count throws at kv[i + 1].
     */
    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static PopupWindow popup() {
        // Reads the popup from the application's shadow, which holds whichever popup was shown
        // most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeTabShowsMenusBannerNoticesMessagesShopAndUnwrittenOrders() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        ViewPager pages = main.findViewById(R.id.vPager);
        // The menu pager's adapter is set only once the menus arrive, so the test polls for it.
        waitFor("service grid", () -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount()); // nine "00" menus: 8 + 1
        assertEquals(View.VISIBLE, main.findViewById(R.id.index_indication_rl).getVisibility());
        // The grid holding a menu is the parent of its label's parent. The first page holds 8
        // items.
        GridView first = (GridView) shown(main, "欠费缴纳").getParent().getParent();
        assertEquals(8, first.getAdapter().getCount());
        shown(main, "营业网点");      // convenience grid
        shown(main, "燃气商城");      // recommended strip
        Banner banner = main.findViewById(R.id.home_banner);
        // The banner's first child is a ViewPager, whose adapter must hold 2 pages.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        ViewFlipper notices = main.findViewById(R.id.viewflipper);
        // Four notices are seeded, and the one shown first is the stoppage notice.
        assertEquals(4, notices.getChildCount());
        assertEquals("东城区部分小区停气通知", text(notices.getChildAt(0).findViewById(R.id.vf_tv)));
        // Messages load separately from the home data, so the first line is polled before the
        // second is checked.
        waitFor("messages", () -> "IC卡购气成功，请及时写卡".equals(text(main.findViewById(R.id.vf_one_tv))));
        assertEquals("您的物联网表充值100.00元已到账", text(main.findViewById(R.id.vf_two_tv)));
        waitFor("shop banner", () -> main.findViewById(R.id.igas_mall_rl).getVisibility() == View.VISIBLE);
        TextView unwritten = main.findViewById(R.id.unwrite_btn);
        waitFor("unwritten orders", () -> unwritten.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.unwrite_order_count, 1), text(unwritten));

        // pull to refresh brings a notice added since
        server.add("notices", record("id", "N9", "noticeTypeCode", "01", "title", "新增抢修公告",
                "targetUrl", "", "iconUrl", "", "fdesc", "", "createTime", "2099-01-01 00:00:00"));
        // The added notice carries the createTime 2099-01-01. After the pull-down refresh, the
        // flipper must hold five notices with this one first.
        pull(main.findViewById(R.id.home_refresh_slv), true);
        waitFor("refreshed notices", () -> notices.getChildCount() == 5);
        assertEquals("新增抢修公告", text(notices.getChildAt(0).findViewById(R.id.vf_tv)));

        click(main, R.id.unwrite_btn);
        UnWriteOrdersActivity list = next(main, UnWriteOrdersActivity.class);
        // The list row shows card 4442000002 and the holder's name.
        shown(list, list.getString(R.string.lable_card_no, "4442000002"));
        shown(list, "张三");
    }

    @Test
    public void menuBannerAndShopOpenTheirServices() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        ((View) shown(main, "电子发票").getParent()).performClick();
        assertEquals("功能未启用", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((View) shown(main, "欠费缴纳").getParent()).performClick();   // a meter service, a meter bound
        Intent select = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectMeterActivity.class.getName(), select.getComponent().getClassName());
        // SelectMeterActivity receives the menu's route as the targetUrl extra.
        assertEquals("/trans/bill-charge", select.getStringExtra("targetUrl"));

        View notices = (View) shown(main, "公告通知").getParent();           // a route path
        AdapterView<?> grid = (AdapterView<?>) notices.getParent();
        // This menu is clicked through its grid's item listener, by position, and must open the
        // notice list.
        grid.performItemClick(notices, grid.getPositionForView(notices), 0);
        assertNotNull(started(MctNoticeActivity.class));

        Banner banner = main.findViewById(R.id.home_banner);               // a web address, no auth
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        WebviewActivity safety = started(WebviewActivity.class);
        String url = shadowOf((WebView) safety.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "h5/safety?accountNo=A10001&mobile=13800000001&timestamp="));

        Banner shop = main.findViewById(R.id.igas_mall_banner);            // a web address through urlAuth
        ((ViewGroup) shop.getChildAt(0)).getChildAt(0).performClick();
        // The shop banner first requests /common/urlAuth; the web page starts only after that
        // answer. Its URL carries authToken and the mobile number.
        waitFor("authorised", () -> server.requests().stream().anyMatch(r -> r.contains("/common/urlAuth")));
        waitFor("mall page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WebviewActivity mall = started(WebviewActivity.class);
        url = shadowOf((WebView) mall.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "h5/mall?authToken="));
        assertTrue(url, url.contains("&mobile=13800000001"));
    }

    @Test
    public void servicesTabListsMenusByTypeAndRecordsGoStraight() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        // Tab two shows menu types with their own grids.
        main.findViewById(R.id.main_tab_two_rb).performClick();
        // The type header's parent also holds that type's menu grid.
        View type = (View) shown(main, "缴费购气").getParent();
        shown(main, "用气服务");
        shown(main, "便民服务");
        GridView menus = type.findViewById(R.id.menu_type_gv);
        // The grid fills asynchronously, so the test waits until it has 5 menus.
        waitFor("type's menus", () -> menus.getAdapter().getCount() == 5);
        ((View) shown(type, "缴费记录").getParent()).performClick();     // a meter is bound: no meter picker
        assertNotNull(started(ChargeRecordsActivity.class));
    }

    @Test
    public void unknownMenuCodesOpenOnlyKnownRoutesOrWebAddresses() throws Exception {
        // Two menus of type T03 with codes the app does not know are added at rank 5 and 6. The
        // test expects them at positions 4 and 5 of the six convenience items.
        server.add("menus", record("typeCode", "T03", "ctype", "01", "cstatus", "1", "menuName", "积分商城",
                "menuCode", "E_NEW_THING", "menuIcon", "", "menuDisableIcon", "", "targetUrl", "/shop/points",
                "needauth", "0", "rank", 5));
        server.add("menus", record("typeCode", "T03", "ctype", "01", "cstatus", "1", "menuName", "客服热线",
                "menuCode", "E_NEW_TEL", "menuIcon", "", "menuDisableIcon", "", "targetUrl", "/common/service-tel",
                "needauth", "0", "rank", 6));
        MainActivity main = home("13800000001", "Abc12345");
        AdapterView<?> grid = main.findViewById(R.id.convenient_service_gv);
        waitFor("six conveniences", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // Item clicks are sent by position with a null view.
        grid.performItemClick(null, 4, 0);
        // The route /shop/points is not known, so only a toast naming the menu shows and nothing
        // starts.
        assertEquals("积分商城该功能暂不支持", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        grid.performItemClick(null, 5, 0);
        // The route /common/service-tel is known, so ServiceTelActivity opens even though the menu
        // code is not.
        assertNotNull(started(ServiceTelActivity.class));
    }

    @Test
    public void meterServiceWithoutBoundMeterOffersBinding() throws Exception {
        MainActivity main = home("13800000002", "Pass2222");
        ((View) shown(main, "物联网表充值").getParent()).performClick();
        // User 13800000002 has no bound meter, so the meter service starts nothing by itself.
        // Confirming the dialog then opens the bind screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.confirm_btn)).performClick();
        assertNotNull(started(BindMeterActivity.class));
    }

    @Test
    public void noticesFilterOpenAndShare() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        shown(main, "东城区部分小区停气通知");
        click(main, R.id.notice_rl);
        MctNoticeActivity notices = started(MctNoticeActivity.class);
        shown(notices, "营业厅春节营业时间");
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.mct_notice_prv)).getRefreshableView();
        // Pull-to-refresh lists add header and footer rows, so those are subtracted from the
        // adapter's count to get the notices.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        click(notices, R.id.screening_tv);
        GridView types = notices.findViewById(R.id.option_type_gv);
        // The filter's type grid fills asynchronously and must hold 5 options.
        waitFor("types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        types.performItemClick(null, 1, 0);                              // 价格公告
        click(notices, R.id.sure_btn);
        // The filter took effect once the last request no longer sends an empty noticeTypeCode.
        waitFor("by type", () -> !server.requests().get(server.requests().size() - 1).contains("noticeTypeCode=&"));
        waitFor("one notice", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        shown(notices, "阶梯气价调整公告");

        click(notices, R.id.screening_tv);
        // Position 4 resets the type, and time position 1 limits the dates; the list must then
        // show 2 notices.
        types.performItemClick(null, 4, 0);                              // 全部
        ((GridView) notices.findViewById(R.id.option_time_gv)).performItemClick(null, 1, 0); // 最近7天
        click(notices, R.id.sure_btn);
        waitFor("last 7 days", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        clickRow(shown(notices, "东城区部分小区停气通知"));
        WebviewActivity page = started(WebviewActivity.class);
        // The notice page loads its target with accountNo, opid and phone appended.
        assertEquals(server.baseUrl() + "h5/notice1?accountNo=A10001&opid=A10001&phone=13800000001",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        click(page, R.id.qmui_topbar_item_right_share);
        waitFor("share sheet", () -> popup() != null && popup().isShowing());
        // Sharing saves the notice's icon as notice1.png under the picture path, and the file must
        // not be empty.
        File icon = new File(FileUtils.getPicSavePath() + "notice1.png");
        assertTrue(icon.length() > 0);
        shown(popup().getContentView(), page.getString(R.string.share_wechat));
    }

    @Test
    public void messagesPageAndMarkRead() throws Exception {
        // Fifteen read messages are added for user U10001, dated 2020-01-11 to 2020-01-25 (10 + i
        // for i = 1..15).
        for (int i = 1; i <= 15; i++) {
            server.add("messages", record("id", "X" + i, "userId", "U10001", "msgTitle", "旧消息" + i,
                    "msgContent", "", "createTime", "2020-01-" + (10 + i) + " 08:00:00", "readFlag", "1"));
        }
        MainActivity main = home("13800000001", "Abc12345");
        shown(main, "IC卡购气成功，请及时写卡");
        click(main, R.id.order_notice_rl);
        MessageListActivity msgs = started(MessageListActivity.class);
        PullToRefreshListView ptr = msgs.findViewById(R.id.msg_plv);
        ListView list = ptr.getRefreshableView();
        // The first page shows 15 rows.
        waitFor("page 1", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 15);
        // The list is scrolled to its last row first, because pull starts an upward drag near the
        // bottom.
        list.setSelection(14);
        idleFor(200);
        pull(ptr, false);
        // The second page brings the total to 18 rows. A third pull finds nothing and shows the
        // no-more toast.
        waitFor("page 2", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 18);
        list.setSelection(17);
        pull(ptr, false);
        assertEquals(msgs.getString(R.string.loading_nolist_tip), lastToast());

        list.setSelection(0);
        idleFor(100);
        TextView title = shown(msgs, "IC卡购气成功，请及时写卡");
        View row = (View) title.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_msg_unread_iv).getVisibility());
        clickRow(title);
        // Opening the unread message sets readFlag 1 on the server's message at index 1. The
        // message at index 0 stays 0, and the row's unread mark disappears.
        waitFor("read", () -> "1".equals(server.list("messages").getJSONObject(1).getString("readFlag")));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor("mark gone", () -> ((View) shown(msgs, "IC卡购气成功，请及时写卡").getParent())
                .findViewById(R.id.item_msg_unread_iv).getVisibility() == View.GONE);
        assertEquals("0", server.list("messages").getJSONObject(0).getString("readFlag"));
    }

    @Test
    public void updateFromLoginDownloadsAndHomeCancelRemembersVersion() throws Exception {
        // Offers version 2.6.0 with isupdate 1 and a download address on the stub server.
        server.add("versions", record("type", "4", "version", "2.6.0", "isupdate", "1",
                "downloadUrl", server.baseUrl() + "files/apk/igas-2.6.0.apk", "description", "1.新增消息中心"));
        Activity login = launch();
        UpdateManagerActivity update = null;
        waitFor("update offered", () -> shadowOf(login).peekNextStartedActivity() != null);
        update = next(login, UpdateManagerActivity.class);
        assertEquals(update.getString(R.string.lable_new_version, "2.6.0"), text(update.findViewById(R.id.update_new_version_tv)));
        click(update, R.id.update_btn);
        // update is reassigned above, so it cannot be used inside a lambda; this final copy is
        // what the lambda uses.
        UpdateManagerActivity u = update;
        waitFor("installer", () -> shadowOf(u).peekNextStartedActivity() != null);
        Intent install = shadowOf(update).getNextStartedActivity();
        // The installer is an ACTION_VIEW intent with the package-archive MIME type. The
        // downloaded file holds the bytes the server returned.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(FileUtils.getApkSavePath() + "igas-2.6.0.apk");
        assertEquals("stand-in package 2.6.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        update.finish();

        MainActivity main = logIn(login, "13800000001", "Abc12345");
        // After logging in, the home tab makes its own version check and opens the update screen
        // again.
        UpdateManagerActivity offered = next(main, UpdateManagerActivity.class); // the home tab's own check
        assertEquals(View.VISIBLE, offered.findViewById(R.id.update_ignore_btn).getVisibility());
        click(offered, R.id.update_ignore_btn);
        // Ignoring stores the ignored version under the user id followed by cancel_update.
        assertEquals("2.6.0", SharePUtils.getData(main, "U10001cancel_update", ""));
        assertTrue(offered.isFinishing());

        // the version row shows the mark and opens the update screen without "ignore"
        main.findViewById(R.id.main_tab_four_rb).performClick();
        waitFor("new-version mark", () -> main.findViewById(R.id.update_version_img).getVisibility() == View.VISIBLE);
        click(main, R.id.current_version_rl);
        UpdateManagerActivity fromRow = next(main, UpdateManagerActivity.class);
        assertEquals(fromRow.getString(R.string.lable_new_version, "2.6.0"), text(fromRow.findViewById(R.id.update_new_version_tv)));
        // Opened from the version row, the update screen hides the ignore button.
        assertEquals(View.GONE, fromRow.findViewById(R.id.update_ignore_btn).getVisibility());

        MainActivity again = logIn(launch(), "13800000001", "Abc12345");
        // At least four getVersions requests mark the second launch's checks as done. Only then
        // does the absence of a started screen show that 2.6.0 stays ignored.
        waitFor("version checked", () -> server.requests().stream().filter(r -> r.contains("getVersions")).count() >= 4);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateHasNoIgnoreAndAFailedDownloadOffersNoInstaller() throws Exception {
        // isupdate 2 is the forced case. The download path differs from the working files/apk one,
        // and this download must fail.
        server.add("versions", record("type", "4", "version", "3.0.0", "isupdate", "2",
                "downloadUrl", server.baseUrl() + "files/pkg/igas-3.0.0.apk", "description", "必须更新"));
        Activity login = launch();
        waitFor("update offered", () -> shadowOf(login).peekNextStartedActivity() != null);
        UpdateManagerActivity update = next(login, UpdateManagerActivity.class);
        assertEquals(View.GONE, update.findViewById(R.id.update_ignore_btn).getVisibility());
        click(update, R.id.update_btn);
        waitFor("failure shown", () -> "下载失败".equals(lastToast()));
        // After the failure the button is enabled again and no installer starts.
        assertTrue(update.findViewById(R.id.update_btn).isEnabled());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void webPageTitleHistoryAndPhotoBridge() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        ((View) shown(main, "安全用气").getParent()).performClick();
        WebviewActivity page = started(WebviewActivity.class);
        WebView web = page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().startsWith(server.baseUrl() + "h5/safety?"));
        // The title is fed to the chrome client by hand, and the page's top bar must show it.
        shadow.getWebChromeClient().onReceivedTitle(web, "安全用气须知");   // the page's <title>
        shown(page, "安全用气须知");

        // the page asks for a photo through its bridge
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((WebviewActivity) shadow.getJavascriptInterface("android"))
                .postMessage("{\"reqId\":\"r7\",\"uploadBeginCallback\":\"begin\",\"functionName\":\"pick\"}");
        popup().getContentView().findViewById(R.id.pop_pick_photo_tv).performClick();
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPng("web_photo", "meter"))));
        waitFor("callback", () -> shadow.getLastLoadedUrl().startsWith("javascript:getImageCallback(true,"));
        String call = shadow.getLastLoadedUrl();
        // The callback's quoted values are split on quotes, and index 3 is the second quoted
        // argument. For example, f(true,'a','u','r7') splits into f(true, / a / , / u / , / r7 /
        // ), so index 3 is u, the uploaded image's URL.
        String imageUrl = call.split("'")[3];
        assertNotNull(server.uploaded(imageUrl));
        assertTrue(call, call.endsWith(",'r7')"));

        // a link followed inside the page; back goes through the page history, then leaves
        shadow.pushEntryToHistory(server.baseUrl() + "h5/help");
        // One history entry and canGoBack true make the back key go back once inside the page. The
        // key is consumed and the activity keeps running.
        shadow.setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void refusedUploadAnswersThePageWithFailure() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        ((View) shown(main, "安全用气").getParent()).performClick();
        WebviewActivity page = started(WebviewActivity.class);
        ShadowWebView shadow = shadowOf((WebView) page.findViewById(R.id.webview));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.postMessage("{\"reqId\":\"r8\",\"uploadBeginCallback\":\"begin\",\"functionName\":\"pick\"}");
        popup().getContentView().findViewById(R.id.pop_pick_photo_tv).performClick();
        IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        // An empty file is returned as the picked photo. The page gets the failure callback with
        // its reqId r8, and a toast shows.
        File empty = new File("target/empty_photo.jpg").getAbsoluteFile();
        Files.write(empty.toPath(), new byte[0]);
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(empty)));
        waitFor("callback", () -> shadow.getLastLoadedUrl().startsWith("javascript:getImageCallback(false,"));
        assertEquals("javascript:getImageCallback(false,'上传失败',null,'r8')", shadow.getLastLoadedUrl());
        assertEquals("请选择要上传的文件", lastToast());
    }

    @Test
    public void refreshWithoutBannersOrShopKeepsTheBannerInStepAndHidesTheMall() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        waitFor("shop banner", () -> main.findViewById(R.id.igas_mall_rl).getVisibility() == View.VISIBLE);
        // Carousels and the shop are emptied. The added notice shows that the refresh finished:
        // the flipper then has five children.
        server.clear("carousels");
        server.clear("onlineShop");
        server.add("notices", record("id", "N9", "noticeTypeCode", "01", "title", "新增抢修公告",
                "targetUrl", "", "iconUrl", "", "fdesc", "", "createTime", "2099-01-01 00:00:00"));
        pull(main.findViewById(R.id.home_refresh_slv), true);
        waitFor("refreshed home data", () -> ((ViewFlipper) main.findViewById(R.id.viewflipper)).getChildCount() == 5);
        Banner banner = main.findViewById(R.id.home_banner);               // the banner shown still opens its page
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertNotNull(started(WebviewActivity.class));
        waitFor("mall hidden", () -> main.findViewById(R.id.igas_mall_rl).getVisibility() == View.GONE);
    }

    @Test
    public void bridgeCallOnItsOwnThreadShowsThePhotoChoice() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        ((View) shown(main, "安全用气").getParent()).performClick();
        WebviewActivity page = started(WebviewActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-slot array carries an exception out of the thread into the lambdas below.
        Throwable[] crash = new Throwable[1];
        Thread bridge = new Thread(() -> page.postMessage("{\"reqId\":\"r9\",\"uploadBeginCallback\":\"begin\",\"functionName\":\"pick\"}"));
        bridge.setUncaughtExceptionHandler((t, e) -> crash[0] = e);        // a WebView calls its bridge on a thread of its own
        bridge.start();
        // The bridge thread is joined first. The wait then ends on either a crash or a showing
        // popup, and only the popup must happen.
        bridge.join();
        waitFor("photo choice", () -> crash[0] != null || (popup() != null && popup().isShowing()));
        assertNull(crash[0]);
    }

    @Test
    public void versionWithAnEmptyOrMissingFlagOffersNoUpdate() throws Exception {
        for (String flag : new String[]{"", null}) {
            // The server is reset before each flag, so each pass starts from the seed data plus
            // one version row.
            server.reset();
            server.add("versions", record("type", "4", "version", "2.6.0", "isupdate", flag,
                    "downloadUrl", server.baseUrl() + "files/apk/igas-2.6.0.apk", "description", "1.新增消息中心"));
            MainActivity main = home("13800000001", "Abc12345");           // login opens no update page
            // A non-null version info on the main screen means its check has answered.
            waitFor("home's version check", () -> main.getVersionInfo() != null);
            assertNull(shadowOf(main).getNextStartedActivity());
            main.findViewById(R.id.main_tab_four_rb).performClick();
            idleFor(10);
            assertEquals(View.GONE, main.findViewById(R.id.update_version_img).getVisibility());
            // With an empty or null flag, the mine tab shows no new-version mark and the version
            // row is disabled.
            assertFalse(main.findViewById(R.id.current_version_rl).isEnabled());
        }
    }

    @Test
    public void meterWithoutAddressIsListedForAService() throws Exception {
        // The object that server.meter returns for M005 is changed to id M009 with an empty
        // address and then added as a new meter.
        JSONObject meter = server.meter("M005");
        meter.put("appMeterId", "M009");
        meter.put("address", "");
        server.add("meters", meter);
        bindToFirstUser("M009", "空地址表");
        MainActivity main = home("13800000001", "Abc12345");
        ((View) shown(main, "欠费缴纳").getParent()).performClick();
        SelectMeterActivity select = started(SelectMeterActivity.class);
        shown(select, "空地址表");
        // The address label is formatted with an empty string, and the meter is still listed.
        shown(select, select.getString(R.string.lable_address_format, ""));
    }
}
