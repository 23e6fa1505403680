package com.seltetix.create.app.v2.api;

import android.content.Context;

import com.createappv2.cr_group.R;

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
}
