package com.seltetix.create.app.v2.api;

import android.content.Context;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.HashMap;

/**
 * The parameters of each backend request.
 */
public class ApiParameters {

    public static String getAppId(Context context) {
        return context.getString(R.string.app_id);
    }

    public static HashMap<String, String> getAppConfigMap(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("application_id", getAppId(context));
        return map;
    }

    /** The app id and a module's relation id, which the module calls send. */
    public static HashMap<String, String> getModuleMap(String appId, String relationId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("application_id", appId);
        map.put("relation_id", relationId);
        return map;
    }

    /** The open module's categories. */
    public static HashMap<String, String> getYouTubeCategoryMap(Context context) {
        return getModuleMap(getAppId(context), GlobalSingleton.currentlyRelationId);
    }

    /** The videos of a category of the open module. */
    public static HashMap<String, String> getYouTubeListingMap(Context context, String categoryId) {
        HashMap<String, String> map = getYouTubeCategoryMap(context);
        map.put("category_id", categoryId);
        return map;
    }

    public static HashMap<String, String> getFeedbackMap(Context context, String name, String date, String email,
                                                         String phone, String mood, String comment) {
        HashMap<String, String> map = getModuleMap(getAppId(context), GlobalSingleton.currentlyRelationId);
        map.put("name", name);
        map.put("date", date);
        map.put("email", email);
        map.put("phone", phone);
        map.put("mood", mood);
        map.put("comment", comment);
        return map;
    }

    /** A YouTube Data API search for the channel's videos of one event type, a page at a time. */
    public static HashMap<String, String> getYouTubeStreamMap(String key, String channelId, String maxResults,
                                                              String eventType, String pageToken) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("part", "snippet");
        map.put("type", "video");
        map.put("key", key);
        map.put("channelId", channelId);
        map.put("maxResults", maxResults);
        map.put("eventType", eventType);
        map.put("pageToken", pageToken);
        return map;
    }

    /** The signed-in user's id, "" when none. */
    public static String getAppUserId(Context context) {
        return SavedPreferences.getInstance().getStringValue("app_user_id");
    }

    public static HashMap<String, String> getFoodAutoFillAddressMap(String applicationId, String appUserId,
                                                                    String relationId) {
        HashMap<String, String> map = getModuleMap(applicationId, relationId);
        map.put("app_user_id", appUserId);
        return map;
    }

    /** The open food module and the signed-in user: its settings and dishes, and the user's orders. */
    public static HashMap<String, String> getFoodModuleMap(Context context) {
        return getFoodAutoFillAddressMap(GlobalSingleton.currentlyClicked, getAppUserId(context),
                GlobalSingleton.currentlyRelationId);
    }
}
