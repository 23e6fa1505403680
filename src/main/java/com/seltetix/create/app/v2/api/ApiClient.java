/*
 * Sends form-encoded POST requests to a backend and parses each JSON answer with Gson into the
 * requested model class. The request method resolves the base address, shows the optional progress
 * dialog and starts a new thread for the HTTP exchange. It then posts the result back through a
 * main-looper handler, where the dialog is hidden and exactly one callback method runs. Static
 * nested groups name each endpoint and build its parameters. Helper methods show a one-button
 * message dialog that may close the calling screen.
 */
package com.seltetix.create.app.v2.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.feedback.FeedbackResponseModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.utility.EmailValidationResponseModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeCategoryListModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend calls. Each goes through request: it runs off the main thread and answers on it.
 */
public class ApiClient {

    /** The backend's address; when null, the server_url setting. */
    public static String serverUrl;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the parameters to the backend path, shows the progress dialog meanwhile and hands the
     * answer, read as the given class, to the callback.
     */
    static void request(Context context, final GenericProgressDialog progressDialog, final String path,
                        final Map<String, String> params, final Class<?> type, final ApiInterface.OnComplete callback) {
        if (progressDialog != null) {
            progressDialog.setProgressVisibility(View.VISIBLE);
        }
        // Read on the calling thread before the worker starts; the static override wins whenever
        // it is non-null.
        final String base = serverUrl != null ? serverUrl : context.getString(R.string.server_url);
        // Each call starts its own thread, so concurrent requests run in parallel and may finish
        // in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                RestError error = null;
                try {
                    // A connection failure, timeout, non-200 status or JSON that does not fit the
                    // type all throw here and become an error.
                    response = new Gson().fromJson(post(base + path, params), type);
                } catch (Exception e) {
                    // String.valueOf turns a missing exception message into the text "null"
                    // instead of passing null on.
                    error = new RestError(String.valueOf(e.getMessage()));
                }
                // Final copies let the main-thread runnable read the outcome.
                final Object answer = response;
                final RestError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            // The dialog is hidden before the callback runs, so a callback that
                            // starts another request can show it again.
                            progressDialog.setProgressVisibility(View.INVISIBLE);
                        }
                        // An error goes only to onError, otherwise the parsed answer goes to
                        // onSuccess, even if Gson produced null.
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Does one blocking HTTP POST and returns the body as text, or throws on any failure; it must
     * run off the main thread.
     */
    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are left out entirely, so a null schedule time sends
                // no time field.
                if (entry.getValue() != null) {
                    // The ampersand goes before every pair but the first, and both sides are
                    // URL-encoded: {a=1, b=x y} becomes "a=1&b=x+y". Pair order follows the map's
                    // iteration order.
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 seconds to connect and 30 seconds per read; exceeding either throws into the caller's
        // error path.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        // Enabling output makes HttpURLConnection send a POST with the encoded body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        // Only 200 counts as success; for example, a 500 reaches onError with the message "HTTP
        // 500".
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** The error dialog; its OK closes the screen. */
    public static void showErrorDialog(final Activity activity) {
        // Non-cancelable, so the user must press OK, which then finishes the activity.
        showMessageDialog(activity, activity.getString(R.string.error_msg), true);
    }

    /** The error dialog; the screen stays open. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        showMessageDialog(activity, activity.getString(R.string.error_msg), false);
    }

    /** The error dialog over a fragment's screen; with finish, its OK closes the screen. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finish) {
        // A fragment's activity may be null once it is detached, in which case nothing is shown.
        if (activity != null) {
            showMessageDialog(activity, activity.getString(R.string.error_msg), finish);
        }
    }

    /** The message in the error dialog over a fragment's screen. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finish, String message) {
        showMessageDialog(activity, message, finish);
    }

    static void showMessageDialog(final Activity activity, String message, boolean finish) {
        // Showing a dialog over a closing activity is skipped, so late callbacks do nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // Back and outside touches do not close the dialog; only OK does.
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
        // Without finish no listener is set, and the dialog's own OK handler just dismisses.
        if (finish) {
            dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(android.content.DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    activity.finish();
                }
            });
        }
        // Uses the framework fragment manager, since GenericDialogFragment is an android.app
        // DialogFragment.
        dialog.show(activity.getFragmentManager(), "error");
    }

    /** Whether the device is online; when it is not and showMessage is set, the no-internet dialog. */
    public static boolean checkInternetConnection(Context context, Activity activity, boolean showMessage) {
        // The active network info is null when no network is up, which counts as offline.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        if (!connected && showMessage) {
            // The no-internet dialog leaves the screen open.
            showMessageDialog(activity, context.getString(R.string.no_internet), false);
        }
        return connected;
    }

    /**
     * The app's configuration.
     */
    public static class AppManagement {
        public static void getAppConfiguration(Context context, GenericProgressDialog progressDialog,
                                               Map<String, String> params, ApiInterface.OnComplete callback) {
            // The caller supplies the parameters, for example ApiParameters.getAppConfigMap.
            request(context, progressDialog, "app/config", params, AppConfigModel.class, callback);
        }
    }

    /**
     * The email-check service.
     */
    public static class EmailValidationManagement {
        public static void getEmailValidation(Context context, GenericProgressDialog progressDialog, String accessKey,
                                              String email, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("access_key", accessKey);
            params.put("email", email);
            request(context, progressDialog, "email/check", params, EmailValidationResponseModel.class, callback);
        }
    }

    /**
     * The get-a-quote module: its services, origins and destinations, and the quote of a parcel.
     */
    public static class GetAQuoteApiManagement {
        public static void getDestination(Context context, GenericProgressDialog progressDialog, String appId,
                                          String relationId, ApiInterface.OnComplete callback) {
            // Sends the app id and the module's relation id.
            request(context, progressDialog, "get_a_quote/destinations", ApiParameters.getModuleMap(appId, relationId),
                    DestinationResponse.class, callback);
        }

        public static void getAQuote(Context context, GenericProgressDialog progressDialog, int serviceId, String origin,
                                     String destination, float weight, float length, float width, float height,
                                     ApiInterface.OnComplete callback) {
            // The app id comes from resources and the relation id from the module currently open.
            HashMap<String, String> params = ApiParameters.getModuleMap(ApiParameters.getAppId(context),
                    GlobalSingleton.currentlyRelationId);
            params.put("service_id", String.valueOf(serviceId));
            params.put("origin", origin);
            params.put("destination", destination);
            // Floats are sent in Java's text form, so 2.5f becomes "2.5".
            params.put("weight", String.valueOf(weight));
            params.put("length", String.valueOf(length));
            params.put("width", String.valueOf(width));
            params.put("height", String.valueOf(height));
            request(context, progressDialog, "get_a_quote/quote", params, GetAQuoteModel.class, callback);
        }
    }

    /**
     * The modules' content.
     */
    public static class ModuleManagement {
        public static void getYouKuCategories(Context context, GenericProgressDialog progressDialog,
                                              Map<String, String> params, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "youku/categories", params, YouTubeCategoryListModel.class, callback);
        }

        public static void getYouKuListing(Context context, GenericProgressDialog progressDialog,
                                           Map<String, String> params, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "youku/videos", params, YouTubeVideoListModel.class, callback);
        }

        public static void insertFeedback(Context context, GenericProgressDialog progressDialog,
                                          Map<String, String> params, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "feedback/insert", params, FeedbackResponseModel.class, callback);
        }

        public static void getLiveStreamingData(Context context, GenericProgressDialog progressDialog, String appId,
                                                String relationId, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "module/live_streaming", ApiParameters.getModuleMap(appId, relationId),
                    YouTubeLiveDataModel.class, callback);
        }
    }

    /**
     * The YouTube Data API search, served on the backend's address.
     */
    public static class YoutubeLiveManagement {
        public static void getChannelVideoList(Context context, GenericProgressDialog progressDialog,
                                               HashMap<String, String> params, ApiInterface.OnComplete callback) {
            // The search path is appended to the backend base, not sent to an outside host.
            request(context, progressDialog, "youtube/v3/search", params, ChannelVideoListModel.class, callback);
        }
    }

    /**
     * The food module's calls.
     */
    public static class RestaurantManagement {
        public static void getFoodSettings(Context context, GenericProgressDialog progressDialog,
                                           HashMap<String, String> params, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "restaurant/settings", params, FoodSettingModel.class, callback);
        }

        public static void getLocations(Context context, GenericProgressDialog progressDialog, String relationId,
                                        ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Only the relation id is sent.
            params.put("relation_id", relationId);
            request(context, progressDialog, "restaurant/locations", params, LocationModel.class, callback);
        }

        public static void getFoodAutoFillAddress(Context context, GenericProgressDialog progressDialog,
                                                  HashMap<String, String> params, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "restaurant/address", params, FoodAutoFillAddModel.class, callback);
        }

        /** Whether the store is open at the time ("H:m"), or now when the time is null. */
        public static void getStoreSchedule(Context context, GenericProgressDialog progressDialog, String relationId,
                                            String time, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("relation_id", relationId);
            // A null time is dropped from the body by post, so the server receives no time field.
            params.put("time", time);
            request(context, progressDialog, "restaurant/schedule", params, FoodStoreAvailableModel.class, callback);
        }

        public static void submitOrder(Context context, GenericProgressDialog progressDialog,
                                       FoodOrderSubmitModel order, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The whole order travels as one JSON string in a single form field.
            params.put("order", new Gson().toJson(order));
            request(context, progressDialog, "restaurant/order", params, FoodOrderSubmittedModel.class, callback);
        }

        public static void getOrderHistory(Context context, GenericProgressDialog progressDialog,
                                           HashMap<String, String> params, ApiInterface.OnComplete callback) {
            request(context, progressDialog, "restaurant/history", params, FoodOrderHistoryModel.class, callback);
        }
    }
}
