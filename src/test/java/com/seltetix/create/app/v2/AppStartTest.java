/*
 * Robolectric tests of app start. The first checks what the created application leaves behind: its
 * own instance, the global singleton, an empty stored user id, an initialised image loader, an
 * analytics profile and a kept push registration id. The second checks that a pushed message
 * broadcast ends as a toast.
 */
package com.seltetix.create.app.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateSetsUpTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, CreateAppApplication.getAppInstance());
        assertNotNull(GlobalSingleton.getInstance());
        assertEquals("", SavedPreferences.getInstance().getStringValue("app_user_id"));
        assertTrue(ImageLoader.getInstance().isInited());

        MixpanelAPI mixpanel = CreateAppApplication.getMixPanelInstance();
        // The analytics people profile must be identified by the same distinct id the tracker
        // itself uses.
        assertEquals(mixpanel.getDistinctId(), mixpanel.getPeople().identifiedId);
        // no app user yet: the profile is named after the distinct id
        assertEquals(mixpanel.getDistinctId(), mixpanel.getPeople().properties.get("$name"));

        // the push registration id is kept for the next start
        String regId = GCMRegistrar.getRegistrationId(app);
        // Reading the id twice and comparing the two reads shows it is stored, not made anew on
        // each read.
        assertFalse(regId.isEmpty());
        assertEquals(regId, GCMRegistrar.getRegistrationId(app));
    }

    @Test
    public void pushedMessageIsShown() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.seltetix.create.app.v2.DISPLAY_MESSAGE").putExtra("message", "Table ready"));
        // The broadcast is delivered through the main looper, so the looper must be drained before
        // the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Table ready", ShadowToast.getTextOfLatestToast());
    }
}
