package com.privaria.zuimei.weibo.sina.oauth2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a request to the Sina weibo API, in the order they were added.
 */
public final class OAuthParams {
    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public final void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public final int size() {
        return keys.size();
    }

    public final String getKey(int index) {
        return keys.get(index);
    }

    public final String getValue(int index) {
        return values.get(index);
    }

    public final String getValue(String key) {
        int index = keys.indexOf(key);
        return index < 0 ? null : values.get(index);
    }

    /** key=value pairs joined by '&', each part URL-encoded, the "pic" file path left out. */
    public final String encodeUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < keys.size(); i++) {
                if ("pic".equals(keys.get(i)) || values.get(i) == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
