/*
 * Exercises the screens reached from the services tab under Robolectric with native graphics. It
 * covers work-order listing, detail dialogs, the apply form with photo uploads, the phone list
 * with paging, outlets and the map's route, dial and navigation buttons. Most tests enter through
 * openService, which logs in, taps a menu row and builds the screen from the intent the router
 * started. Results of started activities and pickers are passed back by hand with receiveResult.
 * Views are found by exact visible text through shown, and the fake server's lists and uploads are
 * checked alongside. Map tests set the igas.location system property to a fixed position and clear
 * it in finally.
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
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.ui.activity.BindMeterActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.MapActivity;
import com.seltaza.igas.ui.activity.ServiceNetListActivity;
import com.seltaza.igas.ui.activity.ServiceTelActivity;
import com.seltaza.igas.ui.activity.WorkOrderApplyActivity;
import com.seltaza.igas.ui.activity.WorkOrderListActivity;

import java.io.File;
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

/** Work orders, service phone numbers, service outlets and the map (from the services tab). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServicesTest extends ServicesTestBase {

    @Test
    public void workOrdersListDetailAndApplyWithPhoto() throws Exception {
        WorkOrderListActivity list = openService("业务申报", WorkOrderListActivity.class);
        // The detail opens as a dialog only after its data loads, so the test polls for the
        // address view before reading it.
        clickRow(shown(list, "预约下周安全检查。"));
        waitFor("detail", () -> ShadowDialog.getLatestDialog().findViewById(R.id.wo_detail_address_tv) != null);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("南城区建设路6号商铺", text(detail.findViewById(R.id.wo_detail_address_tv)));
        detail.findViewById(R.id.wo_detail_close_btn).performClick();

        // The apply screen is started for a result. It is built from that same intent so its
        // result can be routed back to the list later.
        click(list, R.id.qmui_topbar_item_right_share);
        IntentForResult applyReq = shadowOf(list).getNextStartedActivityForResult();
        WorkOrderApplyActivity apply = Robolectric.buildActivity(WorkOrderApplyActivity.class, applyReq.intent).setup().get();
        // The work-order types load asynchronously. The default type shown here is the one later
        // expected on the stored order.
        waitFor("types", () -> "燃气报修".equals(text(apply.findViewById(R.id.meter_type_desc_tv))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdapterView<?> pics = apply.findViewById(R.id.fb_pics_gv);
        // With no photos yet, position 0 is the add tile, and tapping it opens the add-photo
        // popup.
        pics.performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_pick_photo_tv).performClick();
        IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        // A QR-code PNG is returned as the picked image. The bean at position 0 then reports its
        // upload state, and this wait treats 2 as uploaded.
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPng("wo_photo", "leak"))));
        waitFor("photo uploaded", () -> ((UploadImageBean) pics.getItemAtPosition(0)).getState() == 2);

        type(apply, R.id.contact_person, "张三");
        type(apply, R.id.contact_phone, "13800000001");
        type(apply, R.id.address, "东城区和平路12号");
        type(apply, R.id.content, "厨房有燃气味");
        click(apply, R.id.qmui_topbar_item_right_submit);
        // The form finishes after the server accepts the order, so the newest entry in workOrders
        // is the one just created.
        waitFor("created", apply::isFinishing);
        JSONObject stored = server.list("workOrders").getJSONObject(server.list("workOrders").size() - 1);
        assertEquals("燃气报修", stored.getString("typeName"));
        // The stored photos field must be a URL the server holds bytes for, which ties the
        // uploaded photo to the order.
        assertNotNull(server.uploaded(stored.getString("photos")));
        // Handing the result back makes the list reload, after which the new order's content
        // appears as a row.
        shadowOf(list).receiveResult(applyReq.intent, shadowOf(apply).getResultCode(), null);
        clickRow(shown(list, "厨房有燃气味"));
        // The latest dialog may still be the earlier detail until the new one loads, so the check
        // needs the new address, not just an address view.
        waitFor("its own detail", () -> {
            View address = ShadowDialog.getLatestDialog().findViewById(R.id.wo_detail_address_tv);
            return address != null && "东城区和平路12号".equals(text(address));
        });
    }

    @Test
    public void applyFormEnablesSubmitOnlyWhenFilled() throws Exception {
        WorkOrderListActivity list = openService("业务申报", WorkOrderListActivity.class);
        click(list, R.id.qmui_topbar_item_right_share);
        WorkOrderApplyActivity apply = next(list, WorkOrderApplyActivity.class);
        View submit = apply.findViewById(R.id.qmui_topbar_item_right_submit);
        // All four fields are treated as required.
        int[] fields = {R.id.contact_person, R.id.contact_phone, R.id.address, R.id.content};
        for (int id : fields) {
            type(apply, id, "x");
        }
        assertTrue(submit.isEnabled());
        // Each field is cleared alone while the others hold text, proving each one by itself
        // disables submit. The resource entry name labels a failure, and the field is refilled
        // before moving on.
        for (int id : fields) {
            type(apply, id, "");
            assertFalse(apply.getResources().getResourceEntryName(id), submit.isEnabled());
            type(apply, id, "x");
        }
    }

    @Test
    public void applyWithoutServiceMeterOffersBinding() throws Exception {
        // The second seeded user is expected to have no service meter, so the apply button shows a
        // dialog instead of starting the form.
        WorkOrderListActivity list = openService("13800000002", "Pass2222", "业务申报", WorkOrderListActivity.class);
        click(list, R.id.qmui_topbar_item_right_share);
        assertNull(shadowOf(list).getNextStartedActivity());
        // The dialog's confirm button is found by its string resource, and it leads the router to
        // the bind-meter screen.
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.confirm_btn)).performClick();
        assertNotNull(started(BindMeterActivity.class));
    }

    @Test
    public void serviceTelListDialsTheNumber() throws Exception {
        ServiceTelActivity tels = openService("客服电话", ServiceTelActivity.class);
        // The hotline header must be visible before the number is tapped.
        shown(tels, "客服热线");
        shown(tels, "96777").performClick();
        // Tapping a number starts ACTION_DIAL with a tel: Uri, which opens the dialer rather than
        // placing a call.
        Intent dial = shadowOf(tels).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:96777", dial.getDataString());
    }

    @Test
    public void outletOnMapWithRouteDialAndMarketWhenNoMapApp() throws Exception {
        // The property gives the user's position that the route's first point is checked against
        // below.
        System.setProperty("igas.location", "30.250,120.150");
        try {
            ServiceNetListActivity sites = openService("营业网点", ServiceNetListActivity.class);
            // Permissions are granted after the list opens and before a row is tapped, so the map
            // screen finds them already granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            clickRow(shown(sites, "东城营业厅"));
            MapActivity map = next(sites, MapActivity.class);
            MapView mapView = map.findViewById(R.id.service_net_map);
            // The route is drawn asynchronously. Its first point must equal the property's
            // position, and the last point of the last polyline must be the outlet, to 1e-6
            // degrees.
            waitFor("route", () -> !mapView.getMap().getPolylines().isEmpty());
            List<Polyline> lines = mapView.getMap().getPolylines();
            LatLng start = lines.get(0).getPoints().get(0);
            List<LatLng> last = lines.get(lines.size() - 1).getPoints();
            assertEquals(30.25, start.latitude, 1e-6);
            assertEquals(120.15, start.longitude, 1e-6);
            assertEquals(30.28, last.get(last.size() - 1).latitude, 1e-6);
            assertEquals(120.17, last.get(last.size() - 1).longitude, 1e-6);

            click(map, R.id.item_service_phonr_tv);
            Intent dial = shadowOf(map).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:0571-88881111", dial.getDataString());
            // With no map app installed, navigation opens the market page for it.
            click(map, R.id.go_navi);
            assertEquals("market://details?id=com.autonavi.minimap", shadowOf(map).getNextStartedActivity().getDataString());
            // Installing a package of that name through the shadow package manager makes the next
            // tap start a route Uri instead.
            PackageInfo amap = new PackageInfo();
            amap.packageName = "com.autonavi.minimap";
            shadowOf(map.getPackageManager()).installPackage(amap);
            click(map, R.id.go_navi);
            Uri route = shadowOf(map).getNextStartedActivity().getData();
            assertEquals("androidamap://route", route.getScheme() + "://" + route.getHost());
            // The destination parameters carry the outlet's coordinates with three decimals, so
            // 30.28 appears as "30.280".
            assertEquals("30.280/120.170", route.getQueryParameter("dlat") + "/" + route.getQueryParameter("dlon"));
        } finally {
            // The property is cleared even when an assertion fails, so later tests do not inherit
            // the position.
            System.clearProperty("igas.location");
        }
    }

    @Test
    public void mapWithoutServicePointShowsOnlyTheUser() throws Exception {
        System.setProperty("igas.location", "30.250,120.150");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            // The map is opened directly, with no outlet in its intent.
            MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
            AMap aMap = ((MapView) map.findViewById(R.id.service_net_map)).getMap();
            // A 1e-9 tolerance requires the camera target to hold exactly the latitude from the
            // property.
            waitFor("the user's fix", () -> aMap.getCameraPosition().target != null
                    && Math.abs(aMap.getCameraPosition().target.latitude - 30.25) < 1e-9);
            // After the camera moves away from the fix, navigation must still be disabled, since
            // there is no destination.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.26, 120.16), 12));
            assertFalse(map.findViewById(R.id.go_navi).isEnabled());
        } finally {
            System.clearProperty("igas.location");
        }
    }

    @Test
    public void serviceTelPullUpLoadsTheNextPage() throws Exception {
        // Fifteen numbers are added on top of what the server already holds, for example
        // "0571-8800" + 1001 for i = 1. The first page therefore waits for more than 15 rows.
        for (int i = 1; i <= 15; i++) {
            Map<String, Object> tel = new LinkedHashMap<>();
            tel.put("name", "网点" + i);
            tel.put("phone", "0571-8800" + (1000 + i));
            server.add("serviceTels", tel);
        }
        ServiceTelActivity tels = openService("客服电话", ServiceTelActivity.class);
        PullToRefreshListView plv = tels.findViewById(R.id.tel_plv);
        ListView lv = plv.getRefreshableView();
        waitFor("first page", () -> lv.getAdapter().getCount() > 15);
        int firstPage = lv.getAdapter().getCount();
        // The list is scrolled to its last row first, and idleFor lets the layout settle before
        // the gesture.
        lv.setSelection(firstPage - 1);
        idleFor(100);
        // a finger drags the list up from its end
        long t = SystemClock.uptimeMillis();
        float x = plv.getWidth() / 2f;
        float y = plv.getHeight() - 10;
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 40 * i, 0));
        }
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Exactly three more rows shows the next page brought the rest of the server's list.
        waitFor("second page", () -> lv.getAdapter().getCount() == firstPage + 3);
    }

    @Test
    public void workOrderListReloadsAfterRecreation() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(R.id.main_tab_two_rb).performClick();
        ((View) shown(main, "业务申报").getParent()).performClick();
        // The controller is built here from the router's intent, rather than through started, so
        // the activity can be recreated.
        ActivityController<WorkOrderListActivity> c = Robolectric.buildActivity(WorkOrderListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shown(c.get(), "预约下周安全检查。");
        // recreate destroys and rebuilds the activity, and the new instance must load the list
        // again.
        WorkOrderListActivity list = c.recreate().get();
        shown(list, "预约下周安全检查。");
        click(list, R.id.qmui_topbar_item_right_share);
        IntentForResult applyReq = shadowOf(list).getNextStartedActivityForResult();
        WorkOrderApplyActivity apply = Robolectric.buildActivity(WorkOrderApplyActivity.class, applyReq.intent).setup().get();
        waitFor("types", () -> "燃气报修".equals(text(apply.findViewById(R.id.meter_type_desc_tv))));
        type(apply, R.id.contact_person, "张三");
        type(apply, R.id.contact_phone, "13800000001");
        type(apply, R.id.address, "东城区和平路12号");
        type(apply, R.id.content, "热水器打不着火");
        click(apply, R.id.qmui_topbar_item_right_submit);
        waitFor("created", apply::isFinishing);
        // The result goes to the recreated instance, which must reload and show the new order.
        shadowOf(list).receiveResult(applyReq.intent, shadowOf(apply).getResultCode(), null);
        shown(list, "热水器打不着火");
    }

    @Test
    public void applyPreviewOpensTheTappedUpload() throws Exception {
        WorkOrderListActivity list = openService("业务申报", WorkOrderListActivity.class);
        click(list, R.id.qmui_topbar_item_right_share);
        WorkOrderApplyActivity apply = next(list, WorkOrderApplyActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AdapterView<?> pics = apply.findViewById(R.id.fb_pics_gv);
        // The empty file is recreated each run, and the wait expects its upload to end in state 3
        // while the two QR PNGs end in state 2.
        File empty = new File("target/wo_empty.png").getAbsoluteFile();
        empty.delete();
        empty.createNewFile();
        File[] photos = {empty, qrPng("wo_one", "one"), qrPng("wo_two", "two")};
        int[] states = {3, 2, 2};
        for (int i = 0; i < photos.length; i++) {
            // Each pick taps the last grid item, where the add tile is expected after earlier
            // photos.
            pics.performItemClick(null, pics.getCount() - 1, 0);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.pop_pick_photo_tv).performClick();
            shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photos[i])));
            // A copy of the index lets the lambda capture an effectively final value.
            int at = i;
            waitFor("upload " + i, () -> ((UploadImageBean) pics.getItemAtPosition(at)).getState() == states[at]);
        }
        // The preview for item 1 must carry a urlString list and an index that point back at that
        // item's uri.
        pics.performItemClick(null, 1, 0);
        Intent preview = shadowOf(apply).getNextStartedActivity();
        assertEquals(((UploadImageBean) pics.getItemAtPosition(1)).getUri(),
                preview.getStringArrayListExtra("urlString").get(preview.getIntExtra("index", -1)));
    }
}
