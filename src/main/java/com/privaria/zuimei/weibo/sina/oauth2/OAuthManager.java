package com.privaria.zuimei.weibo.sina.oauth2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the requests of the Sina weibo API: a GET with the parameters in the query, a POST as a
 * form, or, when a "pic" file path is among them, as multipart/form-data with the file. Each
 * request carries the Authorization header that the set authorizer builds.
 */
public final class OAuthManager {
    private static final String BOUNDARY = "7cd4a6d158c";
    private static SinaWeiboShare authorizer = new OAuth2Authorizer();

    /** Hears about the connections that the weibo API opens. */
    public interface Listener {
    }

    private OAuthManager() {
    }

    public static void setAuthorization(SinaWeiboShare share) {
        authorizer = share;
    }

    public static void setAuthorizer(SinaWeiboShare share) {
        authorizer = share;
    }

    public static String openUrl(String url, String method, OAuthParams params,
            SinaAccessToken token) throws WeiboException {
        try {
            String query = params.encodeUrl();
            boolean get = "GET".equals(method);
            HttpURLConnection conn = (HttpURLConnection) new URL(
                    get && query.length() > 0 ? url + "?" + query : url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(method);
            String authorization = authorizer.buildAuthorization(method, url, params, token);
            if (authorization != null) {
                conn.setRequestProperty("Authorization", authorization);
            }
            if (!get) {
                conn.setDoOutput(true);
                String pic = params.getValue("pic");
                byte[] body = pic == null ? query.getBytes("UTF-8") : multipart(params, pic);
                conn.setRequestProperty("Content-Type", pic == null
                        ? "application/x-www-form-urlencoded"
                        : "multipart/form-data; boundary=" + BOUNDARY);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String response = in == null ? "" : new String(readAll(in), "UTF-8");
            if (status != HttpURLConnection.HTTP_OK) {
                throw error(response, status);
            }
            return response;
        } catch (IOException e) {
            throw new WeiboException(e);
        }
    }

    private static WeiboException error(String response, int status) {
        try {
            JSONObject json = new JSONObject(response);
            return new WeiboException(json.optString("error", response), json.optInt("error_code", status));
        } catch (JSONException e) {
            return new WeiboException(response, status);
        }
    }

    private static byte[] multipart(OAuthParams params, String pic) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < params.size(); i++) {
            if ("pic".equals(params.getKey(i)) || params.getValue(i) == null) {
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + params.getKey(i) + "\"\r\n\r\n" + params.getValue(i) + "\r\n").getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
                + new File(pic).getName() + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(pic);
        out.write(readAll(in));
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
