/*
 * Wraps a JSONObject so that string reads give null instead of throwing when a key is absent or
 * holds JSON null.
 */
package com.privaria.zuimei.zuimei.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON对象的包装类.
 */
public final class JsonWrapper {
    
    /** JSON对象. */
    private JSONObject json;
    
    public JsonWrapper(final JSONObject json) {
        this.json = json;
    }

    /**
     * isNull is true both for a missing key and for an explicit null, so either case returns null
     * without calling getString.
     */
    public String getString(final String key) {
        String value = null;
        if (!json.isNull(key)) {
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
