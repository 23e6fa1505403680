/*
 * Launch screen. When the app_id string resource is non-empty, it opens HomeSelectorActivity
 * immediately, with no layout or delay. Otherwise it shows the home selector layout, logs the
 * signing-certificate hashes, and after SPLASH_TIME_OUT milliseconds opens HomeSelectorActivity
 * with a slide transition. Both paths call finish(), so Back from home does not return here.
 */
package com.seltetix.create.app.v2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before leaving the splash: 1000 ms is one second.
     */
    public static final int SPLASH_TIME_OUT = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // The decision rests only on whether app_id is empty.
        if (!TextUtils.isEmpty(getString(R.string.app_id))) {
            Intent intent = new Intent(SplashActivity.this, HomeSelectorActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_home_selector);
            getHashKey();
            // The Handler posts to the main thread's looper, so the runnable starts the next
            // activity on the UI thread after the delay.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, HomeSelectorActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }

    /**
     * For each signing certificate, a SHA-1 digest ("SHA" is the SHA-1 alias) is Base64-encoded
     * and logged at error level under the tag MY_KEY_HASH:. Lookup or algorithm failures are
     * ignored and nothing is logged.
     */
    private void getHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY_KEY_HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
