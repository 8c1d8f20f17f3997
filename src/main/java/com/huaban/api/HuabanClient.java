/*
 * Bundles nine API objects, each created once per client, and keeps them configured alike: each
 * setter forwards the same access token, redirect URI, client credentials or state value to all
 * nine in turn. Callers obtain the board, pin, user and auth objects through getters, which hand
 * back the held instances themselves, so settings applied before or after a getter call reach
 * those objects.
 */
package com.huaban.api;

import com.huaban.api.model.OAuthToken;

public final class HuabanClient {
    /**
     * Each field is built at construction and never reassigned in this class, so every getter
     * returns the same instance on each call.
     */
    private SearchApi searchApi = new SearchApi();
    private BoardApi boardApi = new BoardApi();
    private CommentApi commentApi = new CommentApi();
    private FeedApi feedApi = new FeedApi();
    private ActivityApi activityApi = new ActivityApi();
    private OAuthClient oauthClient = new OAuthClient();

    private PinApi pinApi = new PinApi();
    private UserApi userApi = new UserApi();
    private ExploreApi exploreApi = new ExploreApi();

    public BoardApi getBoardApi() {
        return boardApi;
    }

    /**
     * The token is passed to each object individually, so a token set here is shared by whichever
     * API object is used afterwards.
     */
    public void setAccessToken(OAuthToken accessToken) {
        searchApi.setAccessToken(accessToken);
        boardApi.setAccessToken(accessToken);
        commentApi.setAccessToken(accessToken);
        feedApi.setAccessToken(accessToken);
        activityApi.setAccessToken(accessToken);
        oauthClient.setAccessToken(accessToken);
        pinApi.setAccessToken(accessToken);
        userApi.setAccessToken(accessToken);
        exploreApi.setAccessToken(accessToken);
    }

    public void setRedirectUri(String redirectUri) {
        searchApi.setRedirectUri(redirectUri);
        boardApi.setRedirectUri(redirectUri);
        commentApi.setRedirectUri(redirectUri);
        feedApi.setRedirectUri(redirectUri);
        activityApi.setRedirectUri(redirectUri);
        oauthClient.setRedirectUri(redirectUri);
        pinApi.setRedirectUri(redirectUri);
        userApi.setRedirectUri(redirectUri);
        exploreApi.setRedirectUri(redirectUri);
    }

    /**
     * The id and secret travel together in one call to every object, keeping the pair consistent
     * across all nine.
     */
    public void setClientCredentials(String clientId, String clientSecret) {
        searchApi.setClientCredentials(clientId, clientSecret);
        boardApi.setClientCredentials(clientId, clientSecret);
        commentApi.setClientCredentials(clientId, clientSecret);
        feedApi.setClientCredentials(clientId, clientSecret);
        activityApi.setClientCredentials(clientId, clientSecret);
        oauthClient.setClientCredentials(clientId, clientSecret);
        pinApi.setClientCredentials(clientId, clientSecret);
        userApi.setClientCredentials(clientId, clientSecret);
        exploreApi.setClientCredentials(clientId, clientSecret);
    }

    /**
     * Named differently from its field, but returns the same OAuthClient instance that every
     * setter in this class updates.
     */
    public OAuthClient getAuthHandler() {
        return oauthClient;
    }

    public void setState(String state) {
        searchApi.setState(state);
        boardApi.setState(state);
        commentApi.setState(state);
        feedApi.setState(state);
        activityApi.setState(state);
        oauthClient.setState(state);
        pinApi.setState(state);
        userApi.setState(state);
        exploreApi.setState(state);
    }

    public PinApi getPinApi() {
        return pinApi;
    }

    public UserApi getUserApi() {
        return userApi;
    }
}
