package com.seltaza.igas.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.BuildConfig;
import com.seltaza.igas.http.base.APIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the network base URL, ARouter and the route list, and keeps the stack
 * of open activities that the "current page" and "close pages" calls work on.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, and null before the application is created.
     */
    private static MyApplication instance;

    /**
     * Open activities, oldest first; the last one is the current page. An activity joins when it
     * is first resumed and moves to the end each time it is resumed again, and leaves when it is
     * destroyed. A page that calls finishAllAct while it is still being created is therefore not
     * yet in the list and stays open.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Whether the user may pick the card reader; fixed per flavour.
     */
    public static boolean isChooseCardReader() {
        return AppConfigs.CHOOSE_CARD_READER;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Retrofit only accepts a base URL that ends with "/".
        String baseUrl = AppConfigs.getServerUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // Assigned before ARouter and the route list are set up, so anything they start sees the
        // final URL.
        APIHelper.BASE_SAFECHECK_URL = baseUrl;

        // openLog and openDebug take effect only when called before init. Debug mode stays out of
        // release builds.
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        Constants.initRoutList();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Removing and then adding moves a page already in the list to the end. It never
                // appears twice, and the last entry is the one resumed most recently.
                activityStack.remove(activity);
                activityStack.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // A page leaves here however its finish was triggered, keeping the list to live
                // pages.
                activityStack.remove(activity);
            }
        });
    }

    /**
     * The page the user is on (the last resumed one still open), or null when none is open.
     */
    public Activity getCurActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * Simple class name of the current page, e.g. "LoginActivity"; "" when none is open.
     */
    public String getCurActKey() {
        Activity activity = getCurActivity();
        return activity == null ? "" : activity.getClass().getSimpleName();
    }

    /**
     * Finishes every open page whose simple class name is actName.
     */
    public void finishAct(String actName) {
        // Iterates a copy because matching pages are removed from the list inside the loop.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().getSimpleName().equals(actName)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open page.
     */
    public void finishAllAct() {
        // The list is emptied before finishing, so the destroy callbacks that follow find nothing
        // left to remove.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
