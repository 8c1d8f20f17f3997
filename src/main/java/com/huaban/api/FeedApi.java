/*
 * Subclass of ApiClient that adds no members and only inherits the request helpers.
 */
package com.huaban.api;

@SuppressWarnings("unchecked")
public final class FeedApi extends ApiClient {
}
