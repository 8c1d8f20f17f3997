package com.privaria.zuimei.weibo.renren;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Calls the Renren REST server with form parameters.
 */
public final class RenrenHttp {
    private RenrenHttp() {
    }

    /** The server's answer, or "" when the call fails. */
    public static String request(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            return HttpUtil.post(url, "application/x-www-form-urlencoded", sb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
