package com.seltaza.igas;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltaza.igas.server.StubServer;
import com.seltaza.igas.ui.activity.MainActivity;
import com.seltaza.igas.utils.ToolUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: one stand-in server for the whole run (the app's APIHelper keeps one
 * Retrofit stack for the process), re-seeded before each test, and the app pointed at it through
 * the same setting the README names (system property igas.server).
 */
public abstract class AppTestBase {
    /**
     * Static so the server lives across test classes for the whole run. The app's single Retrofit
     * stack keeps its first base URL.
     */
    protected static StubServer server;

    @Rule
    public final ARouterReset arouter = new ARouterReset();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            // Port 0 takes any free port.
            server = StubServer.start(0);
        }
        System.setProperty("igas.server", server.baseUrl());
    }

    @Before
    public void reseed() throws Exception {
        // Every test starts from the seed data.
        server.reset();
        // FileProvider caches its roots per authority for the process, but each test gets new app
        // directories: forget the last test's roots
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Glide is a process-wide singleton too: its memory cache would answer images of an earlier test
        Glide.tearDown();
        // WeChat is not installed unless a test says so
        WXAPIFactory.setInstalled(false);
    }

    /** Ends image loads still running: their answer would reach the next test's main looper and lay out an old screen. */
    @After
    public void endImageLoads() {
        Glide.tearDown();
    }

    /** Starts the manifest's launcher activity, as a person starting the app does (storage allowed). */
    protected Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start and resume.
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    /** Runs the main looper (and lets the server answer) until the condition holds, or fails after 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A wall-clock limit of 10 s, polling every 20 ms. Each round idles the main looper, so
        // callbacks posted when the server answers run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets looper time pass (timers, delayed posts). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The activity the given one started last, created and resumed (null if none). */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off the shadow's list, so each started activity is handed out once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The started intent must name a component.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // Each call builds a new activity instance from the intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in with a password on the login screen and waits until the user is stored. */
    protected static MainActivity logIn(Activity login, String phone, String password) {
        // Switches the launch screen to the password form first.
        click(login, R.id.account_login_lable_tv);
        type(login, R.id.login_account_et, phone);
        type(login, R.id.login_pwd_et, password);
        click(login, R.id.login_btn);
        waitFor("login", login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        // Returns only once ToolUtils holds the user, so later steps see a logged-in app.
        waitFor("user and meters stored", () -> ToolUtils.getUserInfo() != null);
        return main;
    }

    /** Starts the app and logs in with a password: the home tab. */
    protected MainActivity home(String phone, String password) throws Exception {
        return logIn(launch(), phone, password);
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        // Idled so text watchers and anything they post run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // false means the view has no click listener.
        if (!view.performClick()) {
            throw new AssertionError("view " + activity.getResources().getResourceEntryName(id) + " took no click");
        }
        // ButterKnife's click debouncer re-arms itself through a post on the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }
}
