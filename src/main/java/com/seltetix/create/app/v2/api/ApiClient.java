package com.seltetix.create.app.v2.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.utility.EmailValidationResponseModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;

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

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the parameters to the backend path, shows the progress dialog meanwhile (the caller
     * hides it) and hands the answer, read as the given class, to the callback.
     */
    static void request(Context context, GenericProgressDialog progressDialog, final String path,
                        final Map<String, String> params, final Class<?> type, final ApiInterface.OnComplete callback) {
        if (progressDialog != null) {
            progressDialog.setProgressVisibility(View.VISIBLE);
        }
        final String base = serverUrl != null ? serverUrl : context.getString(R.string.server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                RestError error = null;
                try {
                    response = new Gson().fromJson(post(base + path, params), type);
                } catch (Exception e) {
                    error = new RestError(String.valueOf(e.getMessage()));
                }
                final Object answer = response;
                final RestError failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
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

    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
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
        showMessageDialog(activity, activity.getString(R.string.error_msg), true);
    }

    /** The error dialog; the screen stays open. */
    public static void showErrorDialogWithoutFinish(Activity activity) {
        showMessageDialog(activity, activity.getString(R.string.error_msg), false);
    }

    /** The error dialog over a fragment's screen; with finish, its OK closes the screen. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finish) {
        if (activity != null) {
            showMessageDialog(activity, activity.getString(R.string.error_msg), finish);
        }
    }

    /** The message in the error dialog over a fragment's screen. */
    public static void showErrorDialogOnFragment(Activity activity, boolean finish, String message) {
        showMessageDialog(activity, message, finish);
    }

    static void showMessageDialog(final Activity activity, String message, boolean finish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBoolean("cancelable", false);
        GenericDialogFragment dialog = GenericDialogFragment.newInstance(bundle);
        if (finish) {
            dialog.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(android.content.DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    activity.finish();
                }
            });
        }
        dialog.show(activity.getFragmentManager(), "error");
    }

    /**
     * The app's configuration.
     */
    public static class AppManagement {
        public static void getAppConfiguration(Context context, GenericProgressDialog progressDialog,
                                               Map<String, String> params, ApiInterface.OnComplete callback) {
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
     * The food module's calls. Each hides the progress dialog before it answers.
     */
    public static class RestaurantManagement {
        public static void getFoodSettings(Context context, GenericProgressDialog progressDialog,
                                           HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progressDialog, "restaurant/settings", params, FoodSettingModel.class, callback);
        }

        public static void getLocations(Context context, GenericProgressDialog progressDialog, String relationId,
                                        ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("relation_id", relationId);
            call(context, progressDialog, "restaurant/locations", params, LocationModel.class, callback);
        }

        public static void getFoodAutoFillAddress(Context context, GenericProgressDialog progressDialog,
                                                  HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progressDialog, "restaurant/address", params, FoodAutoFillAddModel.class, callback);
        }

        /** Whether the store is open at the time ("H:m"), or now when the time is null. */
        public static void getStoreSchedule(Context context, GenericProgressDialog progressDialog, String relationId,
                                            String time, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("relation_id", relationId);
            params.put("time", time);
            call(context, progressDialog, "restaurant/schedule", params, FoodStoreAvailableModel.class, callback);
        }

        public static void submitOrder(Context context, GenericProgressDialog progressDialog,
                                       FoodOrderSubmitModel order, ApiInterface.OnComplete callback) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("order", new Gson().toJson(order));
            call(context, progressDialog, "restaurant/order", params, FoodOrderSubmittedModel.class, callback);
        }

        public static void getOrderHistory(Context context, GenericProgressDialog progressDialog,
                                           HashMap<String, String> params, ApiInterface.OnComplete callback) {
            call(context, progressDialog, "restaurant/history", params, FoodOrderHistoryModel.class, callback);
        }

        private static void call(Context context, final GenericProgressDialog progressDialog, String path,
                                 Map<String, String> params, Class<?> type, final ApiInterface.OnComplete callback) {
            request(context, progressDialog, path, params, type, new ApiInterface.OnComplete() {
                @Override
                public void onSuccess(Object response) {
                    progressDialog.setProgressVisibility(View.INVISIBLE);
                    callback.onSuccess(response);
                }

                @Override
                public void onError(RestError error) {
                    progressDialog.setProgressVisibility(View.INVISIBLE);
                    callback.onError(error);
                }
            });
        }
    }
}
