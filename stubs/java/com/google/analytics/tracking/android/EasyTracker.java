// Stand-in for Google Analytics v3 (EasyTracker): the tracker; nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

    private static EasyTracker instance;

    public static EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }
}
