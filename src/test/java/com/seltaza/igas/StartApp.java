package com.seltaza.igas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.seltaza.igas.server.StubServer;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would, with Robolectric as the host: the stand-in server, then the
 * manifest's Application and its LAUNCHER activity; lets it run for -Dapp.seconds (default 3) of
 * looper time, prints what is on screen and saves a PNG (target/screenshots/start.png).
 * Not matched by surefire's default includes (no Test suffix), so `mvn test` skips it. Run with:
 *   mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static StubServer server;

    @Rule
    public final ARouterReset arouter = new ARouterReset();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port. Its base URL is passed on through igas.server.
        server = StubServer.start(0);
        System.setProperty("igas.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        android.content.Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // The loop runs on wall-clock time. Each pass steps the looper 100 ms and then sleeps 50
        // ms, so the default 3 seconds gives about 20 steps, roughly 2 s of looper time.
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 3) * 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sleep gives other threads real time to post their work to the looper.
            Thread.sleep(50);
        }
        System.out.println("activity: " + activity.getClass().getName() + "\n--- on screen ---");
        System.out.print(Screens.texts(activity.getWindow().getDecorView()));
        File png = Screens.toPng(activity, "start");
        System.out.println("--- screenshot: " + png.getAbsolutePath());
    }
}
