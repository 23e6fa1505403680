/*
 * Counts resumed activities across the app and writes a shared static flag. Any resume marks the
 * app foreground, and a pause that leaves the count at zero or below marks it background. init
 * must be called with the application, and each call registers another counter.
 */
package com.seltetix.create.app.v2.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * Follows whether any of the app's screens is showing, in CreateAppApplication.isAppIsInBackGround.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private int resumed;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Foreground());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
        CreateAppApplication.isAppIsInBackGround = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed--;
        // Between one activity's pause and the next one's resume the count briefly reaches zero,
        // so the flag reads background until that resume.
        CreateAppApplication.isAppIsInBackGround = resumed <= 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
