package com.privaria.zuimei.weibo.sina;

/**
 * Tests of the texts and picture paths that the share screens hand on.
 */
public final class PicturePathUtils {
    private PicturePathUtils() {
    }

    /** Null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, "" or only white space. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** No picture: a path that is empty or blank. */
    public static boolean isEmptyPath(String path) {
        return isBlank(path);
    }
}
