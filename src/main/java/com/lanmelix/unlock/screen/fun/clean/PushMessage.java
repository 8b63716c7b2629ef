/*
 * Copies the top-level entries of the body's "extras" object into a string map; no other field of
 * the body is read.
 */
package com.lanmelix.unlock.screen.fun.clean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message body; extras is null when the body has no "extras" object.
 */
public class PushMessage {
    public Map<String, String> extras;

    public PushMessage(JSONObject body) throws JSONException {
        JSONObject json = body.optJSONObject("extras");
        if (json != null) {
            // A HashMap keeps no key order. An extras object with no keys gives an empty map
            // rather than null.
            extras = new HashMap<String, String>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, json.getString(key));
            }
        }
    }
}
