/*
 * Base class for the API clients. It holds the client credentials, the redirect URI and the OAuth
 * token, and turns GET and POST calls into authenticated requests. Each helper (getJson,
 * getJsonWithParams, postForm, postMultipart) builds a request and stamps it with the client id
 * and token through addAuthHeaders. It then hands the request to execute, which sends it, parses
 * the JSON body and maps every failure to an ApiException with a numeric code. setAccessToken and
 * setClientCredentials are needed before any request, because the headers read both fields.
 */
package com.huaban.api;

import com.huaban.api.model.JsonReader;
import com.huaban.api.model.OAuthToken;
import com.pins.api.multipart.MultipartEntity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Read and connect timeouts are both 10 * 1000 = 10000 ms, and each client that execute
     * creates uses them.
     */
    private static int socketTimeout = 10 * 1000;
    private static int connectTimeout = 10 * 1000;

    /**
     * Set through setAccessToken. Its type and value are joined with a space to form the
     * Authorization header, so tokenType "T" and accessToken "A" give "T A".
     */
    private OAuthToken accessToken;
    private String clientCredentials;
    private String state;
    protected String redirectUri;
    protected String clientId;
    protected String clientSecret;

    /**
     * Adds the client id and authorization headers, then throws code 6 if the token's expiry time
     * has passed. Callers run this before execute, so an expired token makes the call fail before
     * anything is sent. Returns the same request object.
     */
    private HttpUriRequest addAuthHeaders(HttpUriRequest request) throws ApiException {
        request.addHeader("X-Client-ID", clientId);
        request.addHeader("Authorization", accessToken.tokenType + " " + accessToken.accessToken);
        // check the expired time
        if (accessToken.isExpired()) {
            throw new ApiException(6, "expire access token");
        }
        return request;
    }

    protected final JSONObject postMultipart(final String url,
                                             final MultipartEntity multipart) throws ApiException {
        HttpPost httpPost = new HttpPost(url);
        addAuthHeaders(httpPost);
        httpPost.setEntity(multipart);
        return execute(httpPost);
    }

    /**
     * Sends the request on a new DefaultHttpClient and returns the parsed JSON body. A non-200
     * status becomes an ApiException carrying that status and reason phrase. A 200 body with an
     * "err" key becomes code 10000 + err, so err 403 gives 10403. Unparsable JSON gives code 1,
     * protocol errors give 3, and other I/O failures, including timeouts, give 5.
     */
    private static JSONObject execute(final HttpUriRequest request)
            throws ApiException {
        DefaultHttpClient client = new DefaultHttpClient();
        client.getParams().setIntParameter("http.socket.timeout", socketTimeout);
        client.getParams().setIntParameter("http.connection.timeout", connectTimeout);
        JSONObject jsonObject = null;
        try {
            HttpResponse response = client.execute(request);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                String entityString = EntityUtils.toString(response.getEntity());
                jsonObject = new JSONObject(entityString);
                if (jsonObject.has("err")) {
                    // server-side errors are reported with codes offset by 10000
                    JsonReader jsonReader = new JsonReader(jsonObject);
                    int err = jsonReader.optInt("err", 0);
                    String msg = jsonReader.getString("msg");
                    throw new ApiException(10000 + err, msg);
                }
            } else {
                String reason = statusLine.getReasonPhrase();
                throw new ApiException(statusCode, reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(1, "the json exception", e);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new ApiException(3, "client protocol  exception", e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ApiException(5, "http io exception ,socket time out", e);
        } finally {
            // Aborting in finally releases the request whether the call returned or threw. This
            // includes the ApiExceptions thrown inside the try, which pass through the catch
            // blocks untouched.
            request.abort();
        }
        return jsonObject;
    }

    protected final JSONObject getJson(final String url)
            throws ApiException {
        return getJsonWithParams(url, null);
    }

    /**
     * Appends each non-null, non-empty parameter as &key=value in the map's iteration order,
     * adding '?' first if the URL has none, then collapses the leading "?&" into "?". Example:
     * "…/boards/" with max "", since "" and limit "100" yields "…/boards/?limit=100". A null map
     * sends the URL unchanged.
     */
    protected final JSONObject getJsonWithParams(final String url, final Map params) throws ApiException {
        String getUrl = url;
        if (params != null) {
            StringBuilder sb = new StringBuilder(url);
            if (sb.indexOf("?") < 0) {
                sb.append('?');
            }
            for (Object key : params.keySet()) {
                if (params.get(key) != null && !params.get(key).equals("")) {
                    sb.append('&');
                    sb.append(key);
                    sb.append('=');
                    sb.append(String.valueOf(params.get(key)));
                }
            }
            getUrl = sb.toString().replace("?&", "?");
        }

        HttpGet httpGet = new HttpGet(getUrl);
        addAuthHeaders(httpGet);
        return execute(httpGet);
    }

    public final void setAccessToken(OAuthToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Sends the map as a UTF-8 url-encoded form body. Every key and value is cast to String, so
     * other types fail the cast. A null map sends an empty form.
     */
    protected final JSONObject postForm(final String url,
                                        final Map params) throws ApiException {
        HttpPost httpPost = new HttpPost(url);
        addAuthHeaders(httpPost);
        List pps = new ArrayList();
        if (params != null) {
            for (final Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                pps.add(new BasicNameValuePair(
                        (String) entry.getKey(), (String) entry.getValue()));
            }
        }
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(pps, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Code 4 marks a charset name the runtime does not support.
            throw new ApiException(4, "unsupport encoding", e);
        }
        return execute(httpPost);
    }

    /**
     * Builds the max/since/limit paging parameters. A null max or since becomes "", which
     * getJsonWithParams then leaves out of the query. limit is always the string "100".
     */
    protected static HashMap buildPagingParams(String max, String since) {
        HashMap params = new HashMap();
        params.put("max", max == null ? "" : max);
        params.put("since", since == null ? "" : since);
        params.put("limit", String.valueOf(100));
        return params;
    }

    public final void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    /**
     * Stores the id and secret for the headers and the token exchange, and also keeps them joined
     * as "id:secret".
     */
    public final void setClientCredentials(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        clientCredentials = clientId + ":" + clientSecret;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
