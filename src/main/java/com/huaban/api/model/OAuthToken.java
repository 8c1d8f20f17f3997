/*
 * Token returned by the token endpoint. parseJson reads it from a response body, and isExpired
 * compares its stored expiry with the clock. ApiClient checks isExpired before each request.
 */
package com.huaban.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class OAuthToken extends JsonModel {
    public String accessToken;
    public String refreshToken;
    public String tokenType;
    // expiry time in epoch milliseconds
    public String expiresAt;

    /**
     * Returns null for text that is not a JSON object. expires_in is taken as seconds and turned
     * into an absolute time, so 3600 at now = 1,000,000 ms gives "4600000". A JSON null expires_in
     * reads as 0, which makes expiresAt equal to now. Without expires_in, expiresAt stays null.
     */
    public static OAuthToken parseJson(String str) {
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OAuthToken token = null;
        if (json != null) {
            token = new OAuthToken();
            JsonReader jsonReader = new JsonReader(json);
            token.accessToken = jsonReader.getString("access_token");
            token.tokenType = jsonReader.getString("token_type");
            token.refreshToken = jsonReader.getString("refresh_token");
            if (json.has("expires_in")) {
                long expiresIn = jsonReader.getLong("expires_in");
                token.expiresAt = String.valueOf(expiresIn * 1000 + System.currentTimeMillis());
            }
        }
        return token;
    }

    /**
     * A null, empty or non-numeric expiresAt counts as not expired. Otherwise the token is expired
     * once the stored time is strictly before now.
     */
    public final boolean isExpired() {
        boolean expire = false;
        long expiresAtMillis;
        if (expiresAt != null && !expiresAt.equals("")) {
            try {
                expiresAtMillis = Long.valueOf(expiresAt);
            } catch (NumberFormatException e) {
                return expire;
            }
            long nowMillis = System.currentTimeMillis();
            expire = expiresAtMillis < nowMillis;
        }
        return expire;
    }
}
