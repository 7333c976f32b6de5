// Stand-in for MobTech's MobPush: reading push data out of an intent that opened the app.
package com.mob.pushsdk;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobPushUtils {
    private MobPushUtils() {
    }

    /** The intent's extras as a JSON object, or null when it has none. */
    public static JSONObject parseMainPluginPushIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                json.put(key, JSONObject.wrap(extras.get(key)));
            } catch (JSONException e) {
                // A key JSON can't hold (none in practice) is left out.
            }
        }
        return json;
    }
}
