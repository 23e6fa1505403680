package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The backend replacement on a free port for all tests, and waiting for its answers. */
public final class TestSupport {

    public static final BackendServer SERVER;

    static {
        try {
            SERVER = BackendServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestSupport() {
    }

    /** Points the app at the backend replacement. */
    public static void useServer() {
        ApiClient.serverUrl = SERVER.url();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens home as the app does, waits for its modules and taps the one of this type. */
    public static Intent openModule(String moduleType) {
        useServer();
        HomeSelectorActivity home = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();
        android.widget.ListView list = home.findViewById(com.createappv2.cr_group.R.id.module_list);
        waitUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(list.getChildCount() > i ? list.getChildAt(i) : null, i, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && GlobalSingleton.getInstance().getAppModuleConfigList()
                    .get(GlobalSingleton.currentlyRelationId).getModuleType().equals(moduleType)) {
                return next;
            }
        }
        throw new AssertionError("no module opens for " + moduleType);
    }

    /** Builds the activity the intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
