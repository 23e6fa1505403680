/*
 * Sends a "Food Place Order" event with the order's number, app, amount, date, outcome and message
 * through the application's Mixpanel instance. It also formats the current time for such dates.
 */
package com.seltetix.create.app.v2.utility;

import com.seltetix.create.app.v2.CreateAppApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The analytics events the app tracks. */
public class MixPanelAnalytics {

    public static void submitFoodPlaceOrderData(String orderNumber, String appName, String amount, String date,
                                                boolean success, String message) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Order Number", orderNumber).put("App Name", appName).put("Amount", amount)
                    .put("Date", date).put("Success", success).put("Message", message);
        } catch (JSONException e) {
            // If building the properties fails, the event is dropped instead of sent incomplete.
            return;
        }
        CreateAppApplication.getMixPanelInstance().track("Food Place Order", properties);
    }

    public static String getCurrentDate() {
        // Day-month-year with a 24-hour clock. The US locale keeps the digits ASCII whatever the
        // device language.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }
}
