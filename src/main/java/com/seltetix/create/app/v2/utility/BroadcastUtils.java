/*
 * Holds one shared receiver that shows an intent's "message" extra as a long toast and ignores
 * null or empty text. It receives nothing until registered with a context.
 */
package com.seltetix.create.app.v2.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Receives the DISPLAY_MESSAGE broadcast of a pushed message and shows its "message" extra.
 */
public class BroadcastUtils {

    public static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    };
}
