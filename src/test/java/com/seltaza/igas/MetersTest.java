/*
 * Drives the meter screens end to end under Robolectric against the shared stub server. Each test
 * logs in through the base class's home helper, opens a page, types and clicks, then waits for a
 * queued activity, a toast or a server change before asserting. The static helpers pick, collect,
 * row and rowCount reach into dialogs and list rows by walking the view tree, and nickOnServer
 * reads the server's stored bindings directly. Extra meters are seeded on the server before
 * logging in, so the app sees them on its first query.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.ui.activity.BindMeterActivity;
import com.seltaza.igas.ui.activity.BindMeterDetailActivity;
import com.seltaza.igas.ui.activity.BindMeterDetailListActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MecPayActivity;
import com.seltaza.igas.ui.activity.MeterManageActivity;
import com.seltaza.igas.ui.activity.ResultBindSuccessActivity;
import com.seltaza.igas.ui.activity.SelectMeterActivity;
import com.seltaza.igas.ui.activity.UploadMeterReadingActivity;
import com.seltaza.igas.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Bind a meter (user number, IoT number), manage bound meters, select a meter for a menu. */
@RunWith(RobolectricTestRunner.class)
public class MetersTest extends ServicesTestBase {

    /** Picks these wheel positions in the open picker and confirms. */
    static void pick(int... positions) {
        // Uses the most recently shown dialog, so it must be called right after the click that
        // opens the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth-first in view-tree order, so positions[0] sets the first wheel
        // found and positions[1] the next; passing more positions than there are wheels throws
        // IndexOutOfBoundsException.
        collect(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < positions.length; i++) {
            // NumberPicker.setValue does not call the value-change listener, so the dialog only
            // reads the value when it is confirmed below.
            wheels.get(i).setValue(positions[i]);
        }
        // The confirm button is found by its label inside the dialog's decor view and clicked
        // directly.
        shown(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Depth-first search that adds each NumberPicker it meets without descending into it, since a
     * picker's own children are not wheels; for a non-group view the loop condition fails at once
     * and the recursion ends.
     */
    static void collect(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Opens the nickname dialog from the detail page, fills it and confirms; the result arrives
     * asynchronously as a started page or a toast, so callers wait for it.
     */
    private static void bindWithNickname(BindMeterDetailActivity detail, String nickname) {
        click(detail, R.id.bind_detail_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname_et)).setText(nickname);
        dialog.findViewById(R.id.dialog_sure_btn).performClick();
    }

    @Test
    public void bindByUserNumberFromHomeThenBuyManageAndHome() throws Exception {
        MainActivity main = home("13800000002", "Pass2222");
        main.findViewById(R.id.userbond_img).performClick();
        BindMeterActivity bind = started(BindMeterActivity.class);
        shown(bind, "用户号绑定");
        type(bind, R.id.bind_account_account_no_et, "100200300405");
        click(bind, R.id.bind_account_read_btn);
        // Reading the account is asynchronous; peek leaves the queued intent in place for next()
        // to take afterwards.
        waitFor("detail", () -> shadowOf(bind).peekNextStartedActivity() != null);
        BindMeterDetailActivity detail = next(bind, BindMeterDetailActivity.class);
        // The user name comes back masked, with only its last character shown.
        assertEquals("*五", text(detail.findViewById(R.id.bind_detail_user_name_tv)));
        assertEquals("MEC00000005", text(detail.findViewById(R.id.bind_detail_gas_card_no_tv)));

        bindWithNickname(detail, "新家");
        waitFor("bound", () -> shadowOf(detail).peekNextStartedActivity() != null);
        ResultBindSuccessActivity done = next(detail, ResultBindSuccessActivity.class);
        // A bind is checked in two places: the server's binding list for the user and the app's
        // local meter cache read through ToolUtils.
        assertEquals("[M005]", server.boundMeters("U10002").toString());
        assertEquals("新家", ToolUtils.getMeterInfo("M005").getNickName());

        click(done, R.id.pay_success_btn_2);
        // The buy button's intent is taken from the application's queue and must carry the new
        // meter's id under appMeterId.
        Intent buy = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MecPayActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("M005", buy.getStringExtra("appMeterId"));
        click(done, R.id.pay_success_btn_3);
        // The manage page opened from the result page already lists the new nickname.
        shown(next(done, MeterManageActivity.class), "新家");
        click(done, R.id.pay_success_blue_btn);
        // The home button starts MainActivity and finishes the result page.
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    @Test
    public void bindSearchByIotNumberSeveralNoneAndAlreadyBound() throws Exception {
        // Copies seeded meter M008 as M009 under the same user number, so the lookup finds two
        // meters and goes to the list page instead of the detail page; the map copy leaves the
        // seeded record unchanged.
        Map<String, Object> twin = new HashMap<>(server.meter("M008"));
        twin.put("appMeterId", "M009");
        twin.put("archivesCode", "100200300405");
        twin.put("meterNo", "CODE0000009");
        server.add("meters", twin);
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(R.id.userbond_img).performClick();
        BindMeterActivity bind = started(BindMeterActivity.class);
        shown(bind, "家里");

        // two meters under one user number: the list, then one of them
        type(bind, R.id.bind_account_account_no_et, "100200300405");
        click(bind, R.id.bind_account_read_btn);
        waitFor("list", () -> shadowOf(bind).peekNextStartedActivity() != null);
        BindMeterDetailListActivity list = next(bind, BindMeterDetailListActivity.class);
        // The list heading states how many meters were found, two here.
        shown(list, "查询到2块表具，请选择要绑定的表具");
        clickRow(shown(list, "表号：CODE0000009"));
        BindMeterDetailActivity code = next(list, BindMeterDetailActivity.class);
        assertEquals("CODE0000009", text(code.findViewById(R.id.bind_detail_gas_card_no_tv)));

        // none
        type(bind, R.id.bind_account_account_no_et, "999");
        click(bind, R.id.bind_account_read_btn);
        // A lookup with no meter shows the no-meter string as a toast and opens no page, which the
        // assertNull below checks.
        waitFor("no meter", () -> bind.getString(R.string.account_no_meter).equals(lastToast()));
        assertNull(shadowOf(bind).getNextStartedActivity());

        // by IoT number, a meter the user has bound already: the server refuses
        click(bind, R.id.bind_account_type_rl);
        // Position 3 of the type picker is the IoT-number type, whose label the page shows
        // afterwards.
        pick(3);
        shown(bind, "物联网表号绑定");
        type(bind, R.id.bind_account_account_no_et, "IOT20230001");
        click(bind, R.id.bind_account_read_btn);
        waitFor("iot detail", () -> shadowOf(bind).peekNextStartedActivity() != null);
        BindMeterDetailActivity iot = next(bind, BindMeterDetailActivity.class);
        assertEquals("物联网表", text(iot.findViewById(R.id.bind_detail_meter_type_tv)));
        bindWithNickname(iot, "店铺2");
        // The server refuses the repeat bind with a toast and no page opens.
        waitFor("refused", () -> "该表具已绑定，请勿重复绑定".equals(lastToast()));
        assertNull(shadowOf(iot).getNextStartedActivity());
        // The cached nickname of M003 keeps its old value, so the refused bind wrote nothing
        // locally.
        assertEquals("店铺", ToolUtils.getMeterInfo("M003").getNickName());
    }

    @Test
    public void bindPageRecreatedKeepsItsFormAndList() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(R.id.userbond_img).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the bind page by hand from the intent MainActivity queued, so the test holds an
        // ActivityController it can recreate.
        ActivityController<BindMeterActivity> page = Robolectric.buildActivity(BindMeterActivity.class, intent).setup();
        shown(page.get(), "家里");
        BindMeterActivity bind = page.recreate().get(); // a rotation: the account types load again
        // After recreation both the selected type label and the loaded entry must show again, and
        // a read must still reach the detail page.
        shown(bind, "用户号绑定");
        shown(bind, "家里");
        type(bind, R.id.bind_account_account_no_et, "100200300405");
        click(bind, R.id.bind_account_read_btn);
        waitFor("detail", () -> shadowOf(bind).peekNextStartedActivity() != null);
        next(bind, BindMeterDetailActivity.class);
    }

    @Test
    @Config(qualifiers = "h1400dp") // all four rows laid out at once
    public void manageMetersRenameAndUnbind() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(R.id.usernamager_img).performClick();
        MeterManageActivity manage = started(MeterManageActivity.class);
        shown(manage, "家里");
        shown(manage, "老房子");

        // row() climbs from the label to its list row, so the rename button clicked belongs to
        // that row and not to another.
        View shop = row(shown(manage, "店铺"));
        shop.findViewById(R.id.meter_item_rename_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname_et)).setText("商铺");
        dialog.findViewById(R.id.dialog_sure_btn).performClick();
        shown(manage, "商铺");
        // A rename must reach both the server binding and the local cache.
        assertEquals("商铺", nickOnServer("M003"));
        assertEquals("商铺", ToolUtils.getMeterInfo("M003").getNickName());

        View garage = row(shown(manage, "车库"));
        garage.findViewById(R.id.meter_item_unbind_btn).performClick();
        // Unbinding asks for confirmation; the dialog's button is found by the app's confirm
        // string.
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), manage.getString(R.string.confirm_btn)).performClick();
        // Waits on the server first, then for the list to reload down to three rows.
        waitFor("unbound", () -> !server.boundMeters("U10001").contains("M004"));
        ListView rows = ((PullToRefreshListView) manage.findViewById(R.id.meter_details_plv)).getRefreshableView();
        waitFor("row gone", () -> rowCount(rows) == 3);
        // The unbound meter is also dropped from the local cache.
        assertNull(ToolUtils.getMeterInfo("M004"));
        assertEquals("[M001, M002, M003]", server.boundMeters("U10001").toString());
    }

    /**
     * When a ListView has header or footer views it wraps the adapter in a HeaderViewListAdapter
     * whose count includes them; unwrapping gives the data rows only.
     */
    static int rowCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getCount();
    }

    /** The list row holding this view. */
    static View row(View inRow) {
        // Climbs parents until reaching the direct child of a ListView; the given view must sit
        // inside a ListView.
        View row = inRow;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Scans the raw bindings for user U10001 only, returning the first matching nickname, or null
     * when that meter is not bound to that user.
     */
    private static String nickOnServer(String appMeterId) {
        for (Object o : server.list("bindings")) {
            com.alibaba.fastjson.JSONObject b = (com.alibaba.fastjson.JSONObject) o;
            if ("U10001".equals(b.getString("userId")) && appMeterId.equals(b.getString("appMeterId"))) {
                return b.getString("nickName");
            }
        }
        return null;
    }

    @Test
    public void selectMeterForMenuAndSwitchFromReading() throws Exception {
        // Gives the first user a second meter, so the selector lists two.
        bindToFirstUser("M005", "父母家");
        SelectMeterActivity select = openService("自助抄表", SelectMeterActivity.class);
        shown(select, "家里");
        shown(select, "父母家");
        assertEquals(2, ((ListView) select.findViewById(R.id.select_meter_lv)).getCount());
        clickRow(shown(select, "家里"));
        UploadMeterReadingActivity reading = next(select, UploadMeterReadingActivity.class);
        // Choosing a meter finishes the selector and opens the reading page for that meter, which
        // shows 1520.
        assertTrue(select.isFinishing());
        shown(reading, "1520");

        click(reading, R.id.meter_reading_switch_account_tv);
        IntentForResult req = shadowOf(reading).getNextStartedActivityForResult();
        // Switching account starts a selector for a result with request code 24; the test builds
        // that selector itself from the request intent.
        assertEquals(24, req.requestCode);
        SelectMeterActivity again = org.robolectric.Robolectric.buildActivity(SelectMeterActivity.class, req.intent).setup().get();
        clickRow(shown(again, "父母家"));
        assertTrue(again.isFinishing());
        // Feeds the selector's result back to the reading page the way the framework would; the
        // page then shows the other meter's 860 and its user number.
        shadowOf(reading).receiveResult(req.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        shown(reading, "860");
        assertEquals("100200300405", text(reading.findViewById(R.id.meter_reading_user_no_tv)));
        // The reading button ends disabled for the meter switched to.
        assertFalse(reading.findViewById(R.id.meter_reading_btn).isEnabled());
    }
}
