package com.privaria.zuimei.weibo.sina;

/**
 * Text tests of the weibo screens of the social app.
 */
public final class WeiboUtil {
    private WeiboUtil() {
    }

    /** Null or "". */
    public static boolean isEmpty(String s) {
        return PicturePathUtils.isEmpty(s);
    }
}
