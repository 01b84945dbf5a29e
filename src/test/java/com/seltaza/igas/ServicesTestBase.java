package com.seltaza.igas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.seltaza.igas.ui.activity.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for tests that start from a menu of the services tab after a real login. */
public abstract class ServicesTestBase extends AppTestBase {

    /** Logs in, taps the named menu on the services tab and opens the screen its route starts. */
    protected <T extends Activity> T openService(String phone, String password, String menu, Class<T> screen)
            throws Exception {
        MainActivity main = home(phone, password);
        // Tab two is the services tab.
        main.findViewById(R.id.main_tab_two_rb).performClick();
        ((View) shown(main, menu).getParent()).performClick();
        return started(screen);
    }

    protected <T extends Activity> T openService(String menu, Class<T> screen) throws Exception {
        return openService("13800000001", "Abc12345", menu, screen);
    }

    /** Binds a meter the server holds to the first seeded user (U10001) under this nickname. */
    protected static void bindToFirstUser(String appMeterId, String nickName) {
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("userId", "U10001");
        binding.put("appMeterId", appMeterId);
        binding.put("nickName", nickName);
        binding.put("bindTime", "2026-01-01 00:00:00");
        server.add("bindings", binding);
    }

    /** The screen a router path started (ARouter starts it from the application context). */
    protected static <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails at once if the route opened a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until a visible text view under the root shows exactly this text. */
    protected static TextView shown(View root, String text) {
        TextView[] hit = new TextView[1];
        // A one-element array lets the lambda hand the match out; the wait repeats until a match
        // exists.
        waitFor(text, () -> (hit[0] = find(root, text)) != null);
        return hit[0];
    }

    protected static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        // Only views currently shown count, so hidden or detached text never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Depth first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Taps the list row holding this view. */
    protected static void clickRow(View inRow) {
        View row = inRow;
        // The view must sit somewhere inside a ListView. This climbs to the list's direct child.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position comes from the list, not from counting rows.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    protected static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** A PNG of the QR code of this text, under target/. */
    protected static File qrPng(String name, String text) throws Exception {
        // 240 by 240 pixels.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                // Set modules are black on a white background.
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = new File("target/" + name + ".png").getAbsoluteFile();
        // Creates target/ if it does not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(img, "png", file);
        return file;
    }
}
