/*
 * Exercises the orders tab and the profile tab of MainActivity under Robolectric with native
 * graphics, against the stub server. Order tests first add copies of seeded orders stamped with
 * the current time through ordersTab, then compare visible row counts with counts derived from the
 * server's stored orders through ordersOf. Pages started for a result (the order filter, the
 * feedback form, the gallery and the camera) are built by hand from the recorded intent, and their
 * result is handed back with receiveResult. Feedback tests drive the picture grid and its popup
 * and wait on each UploadImageBean's state.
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.server.StubServer;
import com.seltaza.igas.ui.activity.AboutUsActivity;
import com.seltaza.igas.ui.activity.ChargeRecordsActivity;
import com.seltaza.igas.ui.activity.FeedbackActivity;
import com.seltaza.igas.ui.activity.FeedbackListActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.OrderDetailActivity;
import com.seltaza.igas.ui.activity.OrderOptionActivity;
import com.seltaza.igas.ui.activity.QuestionsListActivity;
import com.seltaza.igas.ui.activity.WebviewActivity;
import com.seltaza.igas.ui.activity.WriteCardActivity;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The orders tab (month, filter, detail) and the "mine" tab (profile, about, feedback, FAQ, help). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersAndMineTest extends ServicesTestBase {

    /**
     * Logs in as the first user, taps the tab radio button with this id and runs the looper for a
     * while so the tab's first loads can start.
     */
    private MainActivity tab(int radio) throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(radio).performClick();
        idleFor(10);
        return main;
    }

    /**
     * The orders tab, after two orders of this month's were added on the server (copies of seeded
     * IoT and bill orders): the seeded ones are days old and may all fall in last month.
     */
    private MainActivity ordersTab() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Each copy keeps the seeded order's fields but gets a batch number with 1 appended, a pay
        // number with the leading letter changed to P, and the current time; T20000002 becomes
        // T200000021 with pay number P200000021.
        for (String batch : new String[]{"T20000002", "T20000004"}) {
            // Copied into a LinkedHashMap, so the seeded record is not changed and the field order
            // is kept.
            Map<String, Object> o = new LinkedHashMap<>(server.orders("U10001").stream().map(x -> (JSONObject) x)
                    .filter(x -> batch.equals(x.getString("transactionBatchNum"))).findFirst().get());
            o.put("transactionBatchNum", batch + "1");
            o.put("payBatchNum", "P" + batch.substring(1) + "1");
            o.put("createTime", now);
            o.put("payTime", now);
            server.add("orders", o);
        }
        // The third radio button opens the orders tab.
        return tab(R.id.main_tab_three_rb);
    }

    /**
     * Opens the order filter from the orders tab, picks the business type and the status at these
     * positions and the user name, confirms and hands the page's answer back: the filter page.
     */
    private static OrderOptionActivity filter(MainActivity main, int type, int status, String name) {
        click(main, R.id.screening_tv);
        // The filter page is started for a result; building it from the recorded intent gives a
        // live page the test controls.
        IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        OrderOptionActivity option = Robolectric.buildActivity(OrderOptionActivity.class, req.intent).setup().get();
        GridView types = option.findViewById(R.id.option_business_type_gv);
        GridView states = option.findViewById(R.id.option_order_status_gv);
        // Both grids load their choices asynchronously, and clicks go by position, so each grid
        // must first hold five entries.
        waitFor("options", () -> types.getAdapter().getCount() == 5 && states.getAdapter().getCount() == 5);
        // performItemClick with a null view selects by position only.
        types.performItemClick(null, type, 0);
        states.performItemClick(null, status, 0);
        type(option, R.id.username_et, name);
        click(option, R.id.sure_btn);
        // Hands the filter's answer back to MainActivity with the original request intent, after
        // which the list shows the filtered orders.
        shadowOf(main).receiveResult(req.intent, shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
        return option;
    }

    private static String thisMonth() {
        // Formats with the default time zone and gives the same text as the first seven characters
        // of a createTime in yyyy-MM-dd HH:mm:ss form.
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    private static int rows(ListView list) {
        // Counts data rows only by subtracting header and footer views: 17 adapter items with one
        // header and one footer give 15.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** U10001's orders created in this month ("yyyy-MM"), as stored. */
    private static List<JSONObject> ordersOf(String month) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = server.orders("U10001");
        for (int i = 0; i < all.size(); i++) {
            // A month matches by string prefix, which holds only while createTime uses the
            // yyyy-MM-dd HH:mm:ss form written by ordersTab.
            if (all.getJSONObject(i).getString("createTime").startsWith(month)) {
                out.add(all.getJSONObject(i));
            }
        }
        return out;
    }

    /**
     * Unlike MetersTest.collect, this version takes any view type and keeps descending into views
     * that match.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    @Test
    public void ordersOfAMonthFilteredOpenTheirDetail() throws Exception {
        MainActivity main = ordersTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_prv)).getRefreshableView();
        // Taken from the server after ordersTab added its copies, so it includes them.
        int now = ordersOf(thisMonth()).size();
        waitFor("this month's orders", () -> rows(list) == now);
        // The summary line starts with the number of orders and has the amount on a second line.
        assertTrue(text(main.findViewById(R.id.finished_count_tv)).startsWith("交易笔数：" + now + "笔"));
        assertTrue(text(main.findViewById(R.id.finished_count_tv)).contains("\n支付金额："));

        // the month of the unwritten IC order
        String month = server.orders("U10001").stream().map(o -> (JSONObject) o)
                .filter(o -> "T20000005".equals(o.getString("transactionBatchNum")))
                .findFirst().get().getString("createTime").substring(0, 7);
        // Opens the month picker; wheel 0 takes the year and wheel 1 the month, both parsed from
        // yyyy-MM, so 07 sets the value 7.
        click(main, R.id.statistics_month_tv);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
        ((NumberPicker) wheels.get(0)).setValue(Integer.parseInt(month.substring(0, 4)));
        ((NumberPicker) wheels.get(1)).setValue(Integer.parseInt(month.substring(5)));
        shown(picker.getWindow().getDecorView(), "确定").performClick();
        int inMonth = ordersOf(month).size();
        // Both the month label and the row count must change before the filter is applied.
        waitFor("picked month", () -> month.equals(text(main.findViewById(R.id.statistics_month_tv))) && rows(list) == inMonth);

        OrderOptionActivity option = filter(main, 2, 3, "张三");     // IC卡表购气 (rank 3), 待写卡
        assertTrue(option.isFinishing());
        Intent chosen = shadowOf(option).getResultIntent();
        // Type code and status are checked as one joined string, so a failure shows both.
        assertEquals("ESLINKIC_IC/3", chosen.getStringExtra("typeCode") + "/" + chosen.getStringExtra("statusStr"));
        // Only the unwritten IC order of that month matches the filter.
        waitFor("filtered", () -> rows(list) == 1);

        clickRow(shown(main, "IC卡表购气"));
        OrderDetailActivity detail = started(OrderDetailActivity.class);
        // The detail page loads its order asynchronously, so the wait is on the order number.
        waitFor("detail", () -> "T20000005".equals(text(detail.findViewById(R.id.orderno_tv))));
        assertEquals("待写卡", text(detail.findViewById(R.id.transstatus_tv)));
        assertEquals("4442000002", text(detail.findViewById(R.id.gas_cardno_tv)));
        assertEquals("支付宝支付", text(detail.findViewById(R.id.paytype_tv)));
        // For this status the write-card button is visible and leads to WriteCardActivity.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.write_card_btn).getVisibility());
        click(detail, R.id.write_card_btn);
        assertNotNull(next(detail, WriteCardActivity.class));
    }

    @Test
    public void filterAllMeansNoFilterAndNoMatchShowsTheEmptyList() throws Exception {
        MainActivity main = ordersTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_prv)).getRefreshableView();
        int now = ordersOf(thisMonth()).size();
        // Applies the all/all positions twice: a name that the test expects to match nothing gives
        // zero rows and a zero count, then an empty name gives back this month's full count.
        for (String name : new String[]{"李四", ""}) {
            filter(main, 4, 4, name);      // 全部, 全部
            int expected = name.isEmpty() ? now : 0;
            waitFor("rows for '" + name + "'", () -> rows(list) == expected
                    && text(main.findViewById(R.id.finished_count_tv)).startsWith("交易笔数：" + expected + "笔"));
        }
    }

    @Test
    public void paymentHistoryOfAUserWithoutMetersOpensEmpty() throws Exception {
        // a merchant's menu of a code the app does not know, leading to the history (no meter check on the way)
        server.add("menus", JSONObject.parseObject("{'typeCode':'T03','ctype':'01','cstatus':'1','menuName':'缴费查询',"
                + "'menuCode':'E_NEW_RECORDS','menuIcon':'','menuDisableIcon':'','targetUrl':'/common/paymentHistory',"
                + "'needauth':'0','rank':5}"));
        // The second user has no meters; the added menu entry becomes the fifth convenience item,
        // clicked as index 4.
        MainActivity main = home("13800000002", "Pass2222");
        AdapterView<?> grid = main.findViewById(R.id.convenient_service_gv);
        waitFor("five conveniences", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 4, 0);
        ChargeRecordsActivity records = started(ChargeRecordsActivity.class);
        // The history page opens on its empty-month message, and the empty panel stays shown after
        // reset.
        shown(records, "当月缴费历史为空");
        click(records, R.id.reset);
        assertTrue(records.findViewById(R.id.noMessageLl).isShown());
    }

    @Test
    public void mineTabProfileAboutFaqAndHelp() throws Exception {
        // The fourth radio button opens the profile tab.
        MainActivity main = tab(R.id.main_tab_four_rb);
        // Profile fields load asynchronously, so the wait is on the user name.
        waitFor("profile", () -> "张三".equals(text(main.findViewById(R.id.username_tv))));
        assertEquals("男", text(main.findViewById(R.id.gender_tv)));
        assertEquals("安全用气，从我做起", text(main.findViewById(R.id.user_signature_tv)));
        assertEquals("V2.5.0", text(main.findViewById(R.id.cur_version_tv)));
        // The update marker is hidden and the version row disabled for the version the stub
        // reports.
        assertEquals(View.GONE, main.findViewById(R.id.update_version_img).getVisibility());
        assertFalse(main.findViewById(R.id.current_version_rl).isEnabled());
        // The help row becomes visible only after a later load, hence a separate wait.
        waitFor("help row", () -> main.findViewById(R.id.help_rl).getVisibility() == View.VISIBLE);

        click(main, R.id.about_rl);
        AboutUsActivity about = next(main, AboutUsActivity.class);
        assertEquals("示范燃气有限公司", text(about.findViewById(R.id.about_company_name_tv)));
        assertTrue(text(about.findViewById(R.id.about_company_desc_tv)).startsWith("示范燃气有限公司负责"));

        click(main, R.id.question_rl);
        QuestionsListActivity faq = next(main, QuestionsListActivity.class);
        assertEquals("扫描二维码下载燃气服务APP", text(faq.findViewById(R.id.questions_qrcode_desc_tv)));
        shown(faq, "如何绑定燃气表？");
        ListView questions = ((PullToRefreshListView) faq.findViewById(R.id.questions_plv)).getRefreshableView();
        // The list holds five questions once headers and footers are left out.
        assertEquals(5, rows(questions));

        click(main, R.id.help_rl);
        WebviewActivity help = started(WebviewActivity.class);
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        // The help URL is the server base plus the h5/help path with the user's account and mobile
        // as query parameters; startsWith allows more parameters after them, and the URL is given
        // as the failure message.
        assertTrue(url, url.startsWith(server.baseUrl() + "h5/help?accountNo=A10001&mobile=13800000001"));
    }

    @Test
    public void feedbackListDetailAndNewWithPhoto() throws Exception {
        MainActivity main = tab(R.id.main_tab_four_rb);
        click(main, R.id.feedback_rl);
        FeedbackListActivity list = next(main, FeedbackListActivity.class);
        clickRow(shown(list, "缴费到账慢"));
        // The feedback detail opens as a dialog that fills in asynchronously, so the wait is until
        // its reply view exists.
        waitFor("detail", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fb_detail_reply_tv) != null);
        assertEquals("您好，支付渠道高峰期可能有延迟，已为您核实到账。",
                text(ShadowDialog.getLatestDialog().findViewById(R.id.fb_detail_reply_tv)));
        ShadowDialog.getLatestDialog().findViewById(R.id.fb_detail_close_btn).performClick();

        // The submit item on the top bar starts the new-feedback form for a result.
        click(list, R.id.qmui_topbar_item_right_submit);
        IntentForResult req = shadowOf(list).getNextStartedActivityForResult();
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, req.intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdapterView<?> pics = form.findViewById(R.id.fb_pics_gv);
        // With no pictures yet, tile 0 is the add tile.
        pics.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_pick_photo_tv).performClick();
        // The gallery pick is answered with the file URI of a generated PNG.
        IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPng("fb_photo", "stove"))));
        // State 2 is the state a finished upload reaches in these tests; the counter then reads
        // 1/4.
        waitFor("photo uploaded", () -> ((UploadImageBean) pics.getItemAtPosition(0)).getState() == 2);
        assertEquals("1/4", text(form.findViewById(R.id.fb_pics_count_tv)));

        type(form, R.id.fb_title_et, "燃气表读数不准");
        type(form, R.id.fb_desc_et, "本月读数比实际多了十个方。");
        type(form, R.id.fb_contact_name_et, "张三");
        type(form, R.id.fb_contact_tel_et, "13800000001");
        // The share item on the form's top bar submits the form.
        click(form, R.id.qmui_topbar_item_right_share);
        waitFor("thanks", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tip_toast_sure_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_toast_sure_btn).performClick();
        // Confirming the thanks dialog finishes the form.
        assertTrue(form.isFinishing());
        JSONArray opinions = server.list("opinions");
        // The newest stored opinion is the last element of the server list.
        JSONObject stored = opinions.getJSONObject(opinions.size() - 1);
        assertEquals("燃气表读数不准/张三/13800000001", stored.getString("title") + "/"
                + stored.getString("contactName") + "/" + stored.getString("contactTel"));
        // The opinion's urls value must name a file the server received.
        assertNotNull(server.uploaded(stored.getString("urls")));
        // Handing the form's result back makes the list show the new title.
        shadowOf(list).receiveResult(req.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shown(list, "燃气表读数不准");
    }

    @Test
    public void feedbackNeedsTitleContentNameAndPhone() throws Exception {
        MainActivity main = tab(R.id.main_tab_four_rb);
        click(main, R.id.feedback_rl);
        FeedbackListActivity list = next(main, FeedbackListActivity.class);
        click(list, R.id.qmui_topbar_item_right_submit);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Fields and tips are parallel arrays: each round submits, expects the toast for the first
        // empty field, then fills that field with x, so the checks run title, content, name,
        // phone.
        int[] fields = {R.id.fb_title_et, R.id.fb_desc_et, R.id.fb_contact_name_et, R.id.fb_contact_tel_et};
        int[] tips = {R.string.set_input_fedback_title, R.string.set_input_fedback_info, R.string.hint_fb_name, R.string.hint_fb_tel};
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.qmui_topbar_item_right_share);
            assertEquals(form.getString(tips[i]), lastToast());
            type(form, fields[i], "x");
        }
        // The counter shows characters typed out of 150, so ten characters give 10/150.
        type(form, R.id.fb_desc_et, "一二三四五六七八九十");
        assertEquals("10/150", text(form.findViewById(R.id.edit_length_tip_tv)));
        // The server still holds one opinion, so no submit got past the checks; the last round
        // fills the phone without submitting again.
        assertEquals(1, server.list("opinions").size());
    }

    @Test
    public void monthPickedWhileTheNextPageLoadsShowsOnlyThatMonth() throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject seeded = server.orders("U10001").stream().map(x -> (JSONObject) x)
                .filter(x -> "T20000002".equals(x.getString("transactionBatchNum"))).findFirst().get();
        // Adds 16 copies (i from 10 to 25) of order T20000002 dated now; with ordersTab's two
        // copies the month holds at least 18 orders, more than the 15 rows of the first page.
        for (int i = 10; i < 26; i++) {
            Map<String, Object> o = new LinkedHashMap<>(seeded);
            o.put("transactionBatchNum", "T300000" + i);
            o.put("payBatchNum", "P300000" + i);
            o.put("createTime", now);
            server.add("orders", o);
        }
        MainActivity main = ordersTab();                                 // two pages of this month's orders
        PullToRefreshListView orders = main.findViewById(R.id.order_prv);
        ListView list = orders.getRefreshableView();
        waitFor("page 1", () -> rows(list) == 15);
        // Scrolls to the last row of the first page before the pull for more.
        list.setSelection(14);
        idleFor(200);
        // Counts the order queries made so far, so the wait below can detect the page-2 request.
        long asked = server.requests().stream().filter(r -> r.contains("queryUserTranstion")).count();
        // Reflection reaches the stub server's private state object; holding its monitor keeps the
        // page-2 request pending until the block ends.
        Field state = StubServer.class.getDeclaredField("state");
        state.setAccessible(true);
        synchronized (state.get(server)) {                               // the server answers nothing meanwhile
            // Pulls with false to load the next page.
            HomeTest.pull(orders, false);
            waitFor("page 2 asked", () -> server.requests().stream().filter(r -> r.contains("queryUserTranstion")).count() > asked);
            click(main, R.id.statistics_month_tv);                       // a month with no orders: a year ago
            Dialog picker = ShadowDialog.getLatestDialog();
            List<View> wheels = new ArrayList<>();
            collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
            NumberPicker year = (NumberPicker) wheels.get(0);
            // Moves the year wheel back by one from its current value, keeping the month.
            year.setValue(year.getValue() - 1);
            shown(picker.getWindow().getDecorView(), "确定").performClick();
        }
        // Once the lock is released, the late page-2 answer must not be shown: the list ends with
        // the picked month's zero total and zero rows.
        waitFor("the picked month's total", () -> text(main.findViewById(R.id.finished_count_tv)).startsWith("交易笔数：0笔"));
        assertEquals(0, rows(list));
    }

    /** The new-feedback form, opened from the feedback list of the "mine" tab (camera allowed). */
    private ActivityController<FeedbackActivity> feedbackForm() throws Exception {
        MainActivity main = tab(R.id.main_tab_four_rb);
        click(main, R.id.feedback_rl);
        FeedbackListActivity list = next(main, FeedbackListActivity.class);
        click(list, R.id.qmui_topbar_item_right_submit);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Returns the controller instead of the activity, so a test can recreate the form.
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup();
    }

    /** Taps the "add" tile and picks this file from the gallery; the looper is not run, so its upload is pending. */
    private static void pickPhoto(Activity form, File photo) {
        AdapterView<?> pics = form.findViewById(R.id.fb_pics_gv);
        // Taps the last grid item, where the add tile sits.
        pics.performItemClick(null, pics.getCount() - 1, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_pick_photo_tv).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    private static UploadImageBean pic(AdapterView<?> pics, int position) {
        return (UploadImageBean) pics.getItemAtPosition(position);
    }

    @Test
    public void feedbackPreviewOpensTheTappedPicture() throws Exception {
        FeedbackActivity form = feedbackForm().get();
        AdapterView<?> pics = form.findViewById(R.id.fb_pics_gv);
        // An empty file under target is recreated on each run and picked first; its upload settles
        // in state 3 while the two PNGs reach state 2.
        File empty = new File("target/fb_empty.png").getAbsoluteFile();
        empty.delete();
        empty.createNewFile();
        File[] photos = {empty, qrPng("fb_one", "one"), qrPng("fb_two", "two")};
        int[] states = {3, 2, 2};
        for (int i = 0; i < photos.length; i++) {
            pickPhoto(form, photos[i]);
            int at = i;
            // The loop index is copied into at because the lambda needs an effectively final
            // variable.
            waitFor("upload " + i, () -> pic(pics, at).getState() == states[at]);
        }
        // Tile 1 is the first PNG, placed after the empty-file tile.
        pics.performItemClick(null, 1, 0);
        Intent preview = shadowOf(form).getNextStartedActivity();
        // The preview gets a list of URIs and an index; the entry at that index must be the tapped
        // picture's URI, so tile positions and preview indices line up even with the empty-file
        // tile before it.
        assertEquals(pic(pics, 1).getUri(), preview.getStringArrayListExtra("urlString").get(preview.getIntExtra("index", -1)));
    }

    @Test
    public void feedbackPicturesDeletedWhileUploading() throws Exception {
        FeedbackActivity form = feedbackForm().get();
        AdapterView<?> pics = form.findViewById(R.id.fb_pics_gv);
        pickPhoto(form, qrPng("fb_a", "a"));
        waitFor("a uploaded", () -> pic(pics, 0).getState() == 2);
        File bFile = qrPng("fb_b", "b");
        File cFile = qrPng("fb_c", "c");
        pickPhoto(form, bFile);
        // Deletes picture a at tile 0 while b's upload is pending, then adds c, so b moves to
        // position 0 and c to position 1.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.pic_item_del_iv).performClick();
        pickPhoto(form, cFile);
        UploadImageBean b = pic(pics, 0);
        UploadImageBean c = pic(pics, 1);
        // Deletes c while its upload is still pending.
        pics.getAdapter().getView(1, null, pics).findViewById(R.id.pic_item_del_iv).performClick();
        // Deleting a tile must not delete the picked file itself.
        assertTrue("the gallery keeps its own picture", cFile.exists());
        // The removed beans still get their upload answers, so both end in state 2.
        waitFor("b and c answered", () -> b.getState() == 2 && c.getState() == 2);
        // Only b is left, so position 1 holds the add tile with the URI "add" and the counter
        // reads 1/4.
        assertEquals("add", pic(pics, 1).getUri());
        assertEquals("1/4", text(form.findViewById(R.id.fb_pics_count_tv)));
    }

    @Test
    public void feedbackCameraShotAfterTheFormWasRecreated() throws Exception {
        ActivityController<FeedbackActivity> controller = feedbackForm();
        FeedbackActivity form = controller.get();
        ((AdapterView<?>) form.findViewById(R.id.fb_pics_gv)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_take_photo_tv).performClick();
        // The camera intent is taken before recreation so its EXTRA_OUTPUT URI can be used
        // afterwards.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        FeedbackActivity again = controller.recreate().get();
        // Writes a 40 by 30 JPEG to the EXTRA_OUTPUT URI, as a camera app would.
        try (OutputStream out = again.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes to the recreated instance with no data, so that instance must find the
        // shot at the output URI handed out before recreation.
        shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
        AdapterView<?> pics = again.findViewById(R.id.fb_pics_gv);
        waitFor("shot uploaded", () -> pic(pics, 0).getState() == 2);
    }
}
