// Stand-in for Crashlytics (crash reporting): reports go to the log instead of the vendor's servers.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logged exception", throwable);
    }
}
