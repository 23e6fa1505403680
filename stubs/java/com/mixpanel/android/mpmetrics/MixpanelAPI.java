// Stand-in for Mixpanel's MixpanelAPI (analytics): the real client sends to the vendor's servers,
// which no machine here reaches. It keeps the distinct id, the people profile and the tracked
// events in memory.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {

    private static MixpanelAPI instance;
    private final String distinctId = UUID.randomUUID().toString();
    private final People people = new People();
    public final List<String> trackedEvents = new ArrayList<String>();

    public static MixpanelAPI getInstance(Context context, String token) {
        if (instance == null) {
            instance = new MixpanelAPI();
        }
        return instance;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public People getPeople() {
        return people;
    }

    public void track(String eventName, JSONObject properties) {
        trackedEvents.add(eventName);
    }

    public static class People {
        public String identifiedId;
        public final Map<String, Object> properties = new HashMap<String, Object>();

        public void identify(String id) {
            identifiedId = id;
        }

        public void set(String property, Object value) {
            properties.put(property, value);
        }
    }
}
