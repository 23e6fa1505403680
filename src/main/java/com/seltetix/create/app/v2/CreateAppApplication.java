/*
 * Process-wide Application object. onCreate stores itself in a static field, then sets up
 * foreground tracking, Crashlytics, the shared singletons, the Universal Image Loader, Mixpanel
 * and GCM push registration, and finally clears the launcher badge. The public static fields hold
 * process-wide state such as the cart list, delivery address and beacon popup flags; they live
 * only as long as the process. Code using ImageLoadingSingleton, GlobalSingleton, SavedPreferences
 * or ImageLoader depends on this onCreate having run. The crash path logs to Crashlytics,
 * re-initialises the singletons, relaunches HomeSelectorActivity flagged with is_app_crashed, and
 * exits.
 */
package com.seltetix.create.app.v2;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.android.gcm.GCMRegistrar;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.kontakt.database.DatabaseManager;
import com.seltetix.create.app.v2.utility.AnalyticsExceptionParser;
import com.seltetix.create.app.v2.utility.BroadcastUtils;
import com.seltetix.create.app.v2.utility.Foreground;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ImageLoadingSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class CreateAppApplication extends MultiDexApplication {

    public static CreateAppApplication myApplication;
    /**
     * Static cart contents shared for the life of the process; they are lost when the process is
     * killed.
     */
    public static ArrayList<EstoreProductModel> selected_cart_list = new ArrayList<EstoreProductModel>();
    public static String delivery_address = "";
    public static boolean isExpress = false;
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "CreateApp.sqlite";
    /**
     * Starts as true and is not changed by this class.
     */
    public static boolean isAppIsInBackGround = true;
    public static boolean isBeaconPopupOpened = false;
    public static String popUpBeaconId = "";
    public static MixpanelAPI mix_panel;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getAppInstance() already works for anything called later in
        // onCreate.
        myApplication = this;
        Foreground.init(this);
        Fabric.with(this, new Crashlytics());
        // Must run before the SavedPreferences.getInstance() call below, which reads the saved
        // user id.
        initializeAllSingleton();
        initializeUIL();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //mix panel init
        mix_panel = MixpanelAPI.getInstance(getApplicationContext(), "MIXPANEL_TOKEN_PLACEHOLDER");
        // Identifies the Mixpanel People profile by the library's distinct id.
        mix_panel.getPeople().identify(mix_panel.getDistinctId());

        String user_id = SavedPreferences.getInstance().getStringValue("app_user_id");
        if (TextUtils.isEmpty(user_id)) {
            // When no app_user_id is saved, the profile name is set to the distinct id so an
            // anonymous user still has a name.
            mix_panel.getPeople().set("$name", mix_panel.getDistinctId());
        }
        //gcm registration
        GCMRegistrar.checkDevice(this);
        // These GCM checks throw when the device or manifest lacks what GCM needs, which would
        // abort onCreate at this point.
        GCMRegistrar.checkManifest(this);
        // Registered on the application context, so the receiver handles DISPLAY_MESSAGE
        // broadcasts for the whole process lifetime.
        registerReceiver(BroadcastUtils.mHandleMessageReceiver, new IntentFilter("com.seltetix.create.app.v2.DISPLAY_MESSAGE"));
        final String regId = GCMRegistrar.getRegistrationId(this);
        // Registration is only requested when no id is stored yet; any exception is swallowed so
        // that startup continues.
        if (regId.equals("") || regId.length() == 0) {
            try {
                GCMRegistrar
                        .register(getApplicationContext(), "GCM_SENDER_ID_PLACEHOLDER");
                GCMRegistrar.getRegistrationId(this);

            } catch (Exception e) {

            }
        }
        // The launcher badge count is reset to zero on every process start.
        ShortcutBadger.applyCount(myApplication, 0);
    }

    public static MixpanelAPI getMixPanelInstance() {
        return mix_panel;
    }

    /**
     * Order is ImageLoadingSingleton, GlobalSingleton, then SavedPreferences.
     * handleUncaughtException also runs this to rebuild them after a crash.
     */
    private void initializeAllSingleton() {
        ImageLoadingSingleton.init();
        GlobalSingleton.init();
        SavedPreferences.init(getApplicationContext());
    }

    /**
     * onCreate does not call this, so the database manager is set up only when some caller invokes
     * it.
     */
    public void initializeDatabase() {
        DatabaseManager.init(getApplicationContext());
    }

    private void initializeUIL() {

        StorageUtils.getCacheDirectory(getApplicationContext());

        // Decodes for the memory cache are bounded to 480x800, with 3 threads in FIFO order, weak
        // references and 13% of memory. The second imageDownloader call overrides the first and
        // sets a 5 s connect timeout and a 20 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSizePercentage(13)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000,
                                20 * 1000))
                .build();

        // The loader must be initialised before any display or load call made through
        // ImageLoadingSingleton.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Installs a Google Analytics ExceptionReporter as the default handler; after reporting, it
     * chains to uncaughtExceptionHandler below.
     */
    private void initializeExceptionHandling() {
        // Set custom exception handler

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                EasyTracker.getInstance(getApplicationContext()),
                GAServiceManager.getInstance(), uncaughtExceptionHandler,
                getApplicationContext()));

        Thread.UncaughtExceptionHandler myHandler = Thread
                .getDefaultUncaughtExceptionHandler();

        // Only when the installed handler is an ExceptionReporter, its crash descriptions are
        // produced by AnalyticsExceptionParser.
        if (myHandler instanceof ExceptionReporter) {
            ExceptionReporter exceptionReporter = (ExceptionReporter) myHandler;
            exceptionReporter.setExceptionParser(new AnalyticsExceptionParser());
        }

    }

    /**
     * Initialised when the object is constructed, before onCreate runs, so it exists whenever
     * initializeExceptionHandling needs it.
     */
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            handleUncaughtException(thread, ex);

        }

    };

    public static CreateAppApplication getAppInstance() {
        return myApplication;
    }

    /**
     * Logs the crash, rebuilds the singletons and relaunches home. FLAG_ACTIVITY_NEW_TASK is
     * required when starting from an application context, and CLEAR_TASK drops the old back stack.
     * System.exit(1) then ends the crashed process.
     */
    private void handleUncaughtException(Thread thread, Throwable ex) {
        Crashlytics.logException(ex);
        initializeAllSingleton();

        Intent intent = new Intent(getApplicationContext(),
                HomeSelectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_app_crashed", true);
        startActivity(intent);
        System.exit(1);
    }


}
