/*
 * Runs the OAuth authorization-code flow in three steps. authorizeUrl builds the authorization URL
 * with a random state. handleCallback checks the redirect URL against that state and extracts the
 * code. TokenTask then exchanges the code for an OAuthToken on a background thread and reports
 * through OAuthCallback. The expected state is static, so it is shared by all instances, and only
 * the state from the latest authorizeUrl call is accepted, once. The token request reads clientId,
 * clientSecret and redirectUri from the enclosing instance, so setClientCredentials and
 * setRedirectUri have to be called before handleCallback.
 */
package com.huaban.api;

import android.os.AsyncTask;

import com.huaban.api.model.OAuthToken;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class OAuthClient extends ApiClient {
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    /**
     * Volatile so that a state written on one thread is seen by the thread handling the callback.
     * Null means no authorization is pending.
     */
    private static volatile String expectedState;

    public static String authorizeUrl(String ci, String ru) {
        // 130 random bits written in base 32 give a string of at most 26 characters.
        String state = new BigInteger(130, STATE_RANDOM).toString(32);
        expectedState = state;
        StringBuilder sb = new StringBuilder("https://huaban.com/oauth/authorize?response_type=code");
        sb.append("&").append("client_id").append("=").append(ci);
        sb.append("&").append("state").append("=").append(state);
        sb.append("&").append("redirect_uri").append("=").append(ru);
        return sb.toString();
    }

    public static interface OAuthCallback {
        // result is OAuthToken
        public void onSuccess(Object... result);

        public void onError(Exception e);
    }

    /**
     * Does nothing for a null URL. Otherwise it either reports a state mismatch through onError or
     * starts the token exchange, whose outcome arrives later through the callback.
     */
    public final void handleCallback(String url, OAuthCallback
                                     oAuthCallback) {

        if (url != null) {
            String sentState = expectedState;
            String returnedState = queryParameter(url, "state");
            if (sentState == null || !sentState.equals(returnedState)) {
                oAuthCallback.onError(new Exception("state mismatch"));
                return;
            }
            // Clearing the state makes it single use: a repeated callback URL now fails the check
            // because sentState is null.
            expectedState = null;
            // the authorization code is the value of the "code" query parameter
            String accessCode = queryParameter(url, "code");
            new TokenTask(oAuthCallback).execute(accessCode);
        }
    }

    /**
     * Returns the raw value of the first pair whose name equals name, or null. The query is
     * everything after the first '?' (the whole string if there is none), cut at '#'. Pairs
     * without '=' or with an empty name are skipped. Example: "cb?code=abc&state=xyz#top" with
     * "state" gives "xyz".
     */
    private static String queryParameter(String url, String name) {
        int start = url.indexOf('?');
        String query = start < 0 ? url : url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    /**
     * AsyncTask whose doInBackground posts the code to the token endpoint. Its onPostExecute, on
     * the UI thread, passes the token or an error to the callback.
     */
    final class TokenTask extends AsyncTask<String, Integer, OAuthToken> {

        /**
         * Set on the background thread when the request throws, and read afterwards in
         * onPostExecute.
         */
        private Exception exception;
        private OAuthCallback callback;

        public TokenTask(OAuthCallback callback) {
            this.callback = callback;
        }

        /**
         * Only the first argument is used as the code. A non-200 status, or a body that parseJson
         * cannot read, yields null without setting exception. Any thrown exception is stored and
         * also yields null.
         */
        private OAuthToken requestToken(String... accessCode) {
            OAuthToken token = null;
            String code = accessCode[0];
            HttpPost httpPost;
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                httpPost = new HttpPost("https://huaban.com/oauth/access_token/");
                List<NameValuePair> parms = new ArrayList<NameValuePair>();
                parms.add(new BasicNameValuePair("client_id", clientId));
                parms.add(new BasicNameValuePair("client_secret", clientSecret));
                parms.add(new BasicNameValuePair("grant_type", "authorization_code"));
                parms.add(new BasicNameValuePair("code", code));
                parms.add(new BasicNameValuePair("redirect_uri", redirectUri));
                httpPost.setEntity(new UrlEncodedFormEntity(parms, "utf-8"));
                HttpResponse httpResponse = client.execute(httpPost);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    String result = EntityUtils.toString(httpResponse.getEntity());
                    token = OAuthToken.parseJson(result);
                }
            } catch (Exception e) {
                exception = e;
            }
            return token;
        }

        @Override
        protected final OAuthToken doInBackground(String... params) {
            return requestToken(params);
        }

        @Override
        protected final void onPostExecute(OAuthToken result) {
            super.onPostExecute(result);
            if (result != null) {
                callback.onSuccess(result);
            } else {
                // A null token with no stored exception, for example after a non-200 reply, still
                // reaches onError with a bare Exception.
                if (exception == null) {
                    exception = new Exception();
                }
                callback.onError(exception);
            }
        }
    }

}
