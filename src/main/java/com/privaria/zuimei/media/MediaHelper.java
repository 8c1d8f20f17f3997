package com.privaria.zuimei.media;

/**
 * The camera screen's media helper. The screen only holds and drops its reference; it calls no
 * member of it.
 */
public final class MediaHelper {
}
