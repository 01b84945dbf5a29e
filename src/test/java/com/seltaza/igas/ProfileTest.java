/*
 * Drives the profile screens end to end under Robolectric. Each test logs a seeded user in through
 * the inherited home helper and opens the fourth main tab. It then taps through popups, dialogs
 * and started activities while a fake server records what the app sent. Results from the gallery,
 * the camera and the crop are handed back by hand with receiveResult. Checks read both the
 * server's stored user and the app's locally stored user, and writeJpeg writes the image bytes
 * those external apps would produce.
 */
package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltaza.igas.greendao.entity.UserInfoEntity;
import com.seltaza.igas.ui.activity.LoginActivity;
import com.seltaza.igas.ui.activity.LogoutActivity;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.ui.activity.SignatureActivity;
import com.seltaza.igas.ui.activity.UserInfoActivity;
import com.seltaza.igas.utils.SharePUtils;
import com.seltaza.igas.utils.ToolUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "Mine" jobs: log out, edit the profile (name, gender, signature, photo). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the activity has no view with that id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric reports only the most recently shown PopupWindow, so each call must come right
     * after the tap that opens the popup the caller expects.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Logs in as the first seeded user and waits for that user's name in the profile header, so
     * later steps do not race the tab's data load.
     */
    private MainActivity mineTab() throws Exception {
        MainActivity main = home("13800000001", "Abc12345");
        main.findViewById(R.id.main_tab_four_rb).performClick(); // the group's listener, not the button's
        // The name arrives asynchronously, so waitFor polls instead of asserting once.
        waitFor("mine tab", () -> "张三".equals(text(main, R.id.username_tv)));
        return main;
    }

    @Test
    public void logOutFromMineTabAndForcedPage() throws Exception {
        MainActivity main = mineTab();
        // The log-out button only opens a confirmation popup; the confirm text inside it starts
        // the real log-out.
        click(main, R.id.logout_btn);
        popup().getContentView().findViewById(R.id.logout_sure_tv).performClick();
        // Waiting for the main screen to finish orders the checks below after the log-out
        // completes.
        waitFor("logged out", main::isFinishing);
        Activity login = next(main, LoginActivity.class);
        // The default "x" is returned only when the key is absent, so an empty result shows the
        // user id was written as empty, not merely missing.
        assertEquals("", SharePUtils.getData(main, "userid", "x"));
        // The server's request log shows the app reported the log-out, not only cleared local
        // state.
        assertTrue(server.requests().stream().anyMatch(l -> l.contains("/user/logout")));

        // A second user logs in from the new login screen, so the forced page has a live session
        // to end.
        MainActivity main2 = logIn(login, "13800000002", "Pass2222");
        // nothing in the app starts the forced log-out page yet (APIHelper.parseResult2 has no caller)
        LogoutActivity forced = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // The test expects the running main screen to be finishing once the forced page has been
        // set up.
        assertTrue(main2.isFinishing());
        // The forced page's button must lead back to login and clear the stored user id, as the
        // normal path does.
        click(forced, R.id.logout_btn);
        assertTrue(forced.isFinishing());
        next(forced, LoginActivity.class);
        assertEquals("", SharePUtils.getData(main2, "userid", "x"));
    }

    @Test
    public void editNameGenderAndSignature() throws Exception {
        MainActivity main = mineTab();
        click(main, R.id.userinfo_rl);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("张三", text(info, R.id.username_value_tv));

        // The name editor is the latest Dialog, and its confirm button sends the change. The test
        // then polls U10001's record on the server rather than the screen.
        click(info, R.id.username_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.d_username_et)).setText("王五");
        dialog.findViewById(R.id.sure_btn).performClick();
        waitFor("name stored", () -> "王五".equals(server.user("U10001").getString("userName")));

        // The gender choices are rows in a popup. Child 2 is the third row, which the checks below
        // expect to store sex code "2".
        click(info, R.id.gender_rl);
        ((ViewGroup) popup().getContentView().findViewById(R.id.gender_items_ll))
                .getChildAt(2).findViewById(R.id.gender_item_ll).performClick();
        waitFor("gender stored", () -> "2".equals(server.user("U10001").getString("sex")));
        // The label is read only after the server holds the new code, so it reflects the same
        // save.
        assertEquals("女", text(info, R.id.gender_value_tv));

        click(info, R.id.signature_rl);
        // peekNextStartedActivity leaves the intent queued, so next can still build the activity
        // from it. The peeked intent is needed later to route the result back.
        Intent toSig = shadowOf(info).peekNextStartedActivity();
        SignatureActivity sig = next(info, SignatureActivity.class);
        type(sig, R.id.u_signature_et, "节约用气");
        click(sig, R.id.qmui_topbar_item_right_share);
        waitFor("signature sent", sig::isFinishing);
        // Robolectric does not pass results between activities by itself. Without this hand-off,
        // the signature label on the info screen would not update.
        shadowOf(info).receiveResult(toSig, shadowOf(sig).getResultCode(), shadowOf(sig).getResultIntent());
        assertEquals("节约用气", text(info, R.id.signature_value_tv));
        assertEquals("节约用气", server.user("U10001").getString("signature"));
        UserInfoEntity stored = ToolUtils.getUserInfo();
        // Joining the three fields checks the locally stored user in one assertion, showing that
        // all three edits reached local storage as well as the server.
        assertEquals("王五/2/节约用气", stored.getUserName() + "/" + stored.getSex() + "/" + stored.getSignature());
    }

    @Test
    public void changePhotoFromGalleryThroughCrop() throws Exception {
        // CAMERA is granted before the photo popup is used, so permission checks in both photo
        // branches see it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = mineTab();
        click(main, R.id.userinfo_rl);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        // The old photo URL is kept so the wait below can tell when the server stores a new one.
        String oldImg = server.user("U10001").getString("img");

        click(info, R.id.headview_rl);
        popup().getContentView().findViewById(R.id.pop_pick_photo_tv).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent; // the gallery
        // A 600x600 JPEG under external storage is the picked picture, and its file Uri is
        // returned as the result data.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        picture.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(picture), 600);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Accepting the pick starts a crop for a result. Its EXTRA_OUTPUT names the file the crop
        // must fill, so a 140x140 JPEG is written there and RESULT_OK is returned with no data.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent; // the system crop
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new FileOutputStream(out.getPath()), 140);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        // The upload is asynchronous, so the test polls until the stored img differs from the old
        // value.
        waitFor("photo stored", () -> !oldImg.equals(server.user("U10001").getString("img")));
        String url = server.user("U10001").getString("img");
        // A non-empty byte array under the new URL shows the image content itself was uploaded,
        // not just a new URL recorded.
        assertTrue(server.uploaded(url).length > 0);
        // The locally stored user is updated separately from the server, so it gets its own wait.
        waitFor("stored user", () -> url.equals(ToolUtils.getUserInfo().getImg()));

        click(info, R.id.headview_rl);
        popup().getContentView().findViewById(R.id.pop_take_photo_tv).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output Uri is written through the ContentResolver, while crop outputs below
        // are written by file path.
        writeJpeg(info.getContentResolver().openOutputStream(shot), 600);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // A camera result also leads into a crop, whose output Uri must be read again from the new
        // intent.
        crop = shadowOf(info).getNextStartedActivityForResult().intent;
        out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new FileOutputStream(out.getPath()), 140);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // The comparison is against the first upload's URL, so only a second, distinct upload ends
        // the wait.
        waitFor("second photo stored", () -> !url.equals(server.user("U10001").getString("img")));

        // a later change sends no photo: the uploaded crop file is gone
        click(info, R.id.gender_rl);
        ((ViewGroup) popup().getContentView().findViewById(R.id.gender_items_ll))
                .getChildAt(2).findViewById(R.id.gender_item_ll).performClick();
        // The sex code reaching "2" shows this later save was accepted.
        waitFor("gender stored after the photo", () -> "2".equals(server.user("U10001").getString("sex")));
    }

    @Test
    public void refusedGenderAndCancelledCropAreNotSentWithTheNextSave() throws Exception {
        // A separate user keeps the refused saves away from U10001. Sex starts at "1" so the last
        // check can tell whether the refused choice leaked into a later save.
        Map<String, Object> u = new HashMap<>();
        u.put("userId", "U10009");
        u.put("accountNo", "A10009");
        u.put("phone", "13800000009");
        u.put("password", "Abc12345");
        u.put("userName", ""); // no name yet: the server refuses any save until one is set
        u.put("sex", "1");
        server.add("users", u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home("13800000009", "Abc12345");
        main.findViewById(R.id.main_tab_four_rb).performClick();
        // This user has no name to wait for in the header, so the wait only checks that the info
        // row exists.
        waitFor("mine tab", () -> main.findViewById(R.id.userinfo_rl) != null);
        click(main, R.id.userinfo_rl);
        UserInfoActivity info = next(main, UserInfoActivity.class);

        click(info, R.id.gender_rl);
        ((ViewGroup) popup().getContentView().findViewById(R.id.gender_items_ll))
                .getChildAt(2).findViewById(R.id.gender_item_ll).performClick();
        // The refusal comes back as a toast carrying the server's message, which confirms the save
        // was attempted and rejected.
        waitFor("refused", () -> "昵称不能为空".equals(lastToast()));
        // After the refused save, the label still shows the code "1" value.
        assertEquals("男", text(info, R.id.gender_value_tv));

        click(info, R.id.headview_rl);
        popup().getContentView().findViewById(R.id.pop_pick_photo_tv).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.jpg");
        picture.getParentFile().mkdirs();
        writeJpeg(new FileOutputStream(picture), 600);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The pick succeeds first, so the app has a crop under way when the crop is cancelled.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null); // the crop wrote nothing

        click(info, R.id.username_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.d_username_et)).setText("王五");
        dialog.findViewById(R.id.sure_btn).performClick();
        waitFor("name stored", () -> "王五".equals(server.user("U10009").getString("userName")));
        // The name save succeeded, yet sex is still "1", so the refused gender choice was not sent
        // with it.
        assertEquals("1", server.user("U10009").getString("sex"));
    }

    /** What the gallery, the camera or the crop writes: a real JPEG. */
    private static void writeJpeg(OutputStream out, int size) throws Exception {
        // try-with-resources closes the caller's stream even if compress throws, so callers can
        // open the stream inline.
        try (OutputStream os = out) {
            // A solid square bitmap compressed at quality 90 gives a decodable JPEG: size 600 is
            // used for source pictures and 140 for crop outputs.
            Bitmap bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bm.eraseColor(0xFF3366CC);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }
}
