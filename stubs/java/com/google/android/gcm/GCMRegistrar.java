// Stand-in for GCMRegistrar (push registration): no push service is reachable here. register
// makes and keeps a registration id that getRegistrationId then returns.
package com.google.android.gcm;

import android.content.Context;

import java.util.UUID;

public class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("regId", senderIds[0] + ":" + UUID.randomUUID()).apply();
    }

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("regId", "");
    }
}
