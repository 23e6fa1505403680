/*
 * Tests the start path against the backend replacement. The splash screen must start the home
 * selector and finish. Home must fill its list with the modules the server sends and store the app
 * config in the global singleton. With no server, home must show the error dialog whose OK
 * finishes it.
 */
package com.seltetix.create.app.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {

    @Test
    public void splashOpensHomeWhichListsTheModulesFromTheServer() throws Exception {
        // serverUrl is static, so each test must set it before the screen sends its request.
        TestSupport.useServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeSelectorActivity home = TestSupport.start(next);
        ListView list = home.findViewById(R.id.module_list);
        // The list is filled by an asynchronous request, so the test waits for an adapter before
        // counting rows.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(5, list.getCount());
        assertEquals("Feedback", list.getItemAtPosition(0));
        assertEquals("Live Streaming", list.getItemAtPosition(4));
        // Loading the list also records the application id, the tab colour and the module configs
        // in shared static state.
        assertEquals("245", GlobalSingleton.currentlyClicked);
        assertEquals("#1565C0", GlobalSingleton.getInstance().getAppConfigModel().getTabColorCode());
        assertEquals("youku", GlobalSingleton.getInstance().getAppModuleConfigList().get("104").getModuleType());
    }

    @Test
    public void serverDownShowsTheErrorDialogWhoseOkClosesHome() throws Exception {
        // The URL names a port nothing listens on, so home's request fails.
        ApiClient.serverUrl = "http://127.0.0.1:1/";
        HomeSelectorActivity home = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.error_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
