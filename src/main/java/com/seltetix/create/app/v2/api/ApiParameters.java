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

    /** The signed-in user's id, "" when none. */
    public static String getAppUserId(Context context) {
        return SavedPreferences.getInstance().getStringValue("app_user_id");
    }

    public static HashMap<String, String> getFoodAutoFillAddressMap(String applicationId, String appUserId,
                                                                    String relationId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("application_id", applicationId);
        map.put("app_user_id", appUserId);
        map.put("relation_id", relationId);
        return map;
    }

    /** The open food module and the signed-in user: its settings and dishes, and the user's orders. */
    public static HashMap<String, String> getFoodModuleMap(Context context) {
        return getFoodAutoFillAddressMap(GlobalSingleton.currentlyClicked, getAppUserId(context),
                GlobalSingleton.currentlyRelationId);
    }
}
