/*
 * Declares an empty final subclass that takes all behavior from ApiClient.
 */
package com.huaban.api;

@SuppressWarnings("unchecked")
public final class SearchApi extends ApiClient {
}
