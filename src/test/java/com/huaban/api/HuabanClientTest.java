package com.huaban.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huaban.api.model.Board;
import com.huaban.api.model.OAuthToken;
import com.huaban.api.model.User2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HuabanServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HuabanClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HuabanServer.start();
    }

    /** The user signs in on huaban.com and the app swaps the code for a token. */
    private static OAuthToken signIn() throws Exception {
        String page = OAuthClient.authorizeUrl("ci", "huaban://android/callback");
        HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
        conn.setInstanceFollowRedirects(false);
        String location = conn.getHeaderField("Location");
        String code = location.substring(location.indexOf("code=") + 5, location.indexOf('&'));
        conn = (HttpURLConnection) new URL("http://huaban.com/oauth/access_token/").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(("grant_type=authorization_code&code=" + code).getBytes("UTF-8"));
        out.close();
        return OAuthToken.parseJson(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    private static HuabanClient client(OAuthToken token) {
        HuabanClient client = new HuabanClient();
        client.setClientCredentials("ci", "cs");
        client.setAccessToken(token);
        return client;
    }

    @Test
    public void createsABoardPinsAPictureAndListsTheBoards() throws Exception {
        HuabanClient client = client(signIn());
        User2 me = client.getUserApi().getCurrentUser();
        assertEquals(HuabanServer.USER_NAME, me.username);

        Board board = client.getBoardApi().createBoard("Looks");
        assertEquals("Looks", board.title);
        File picture = File.createTempFile("pin", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[] { 9, 8, 7 });
        out.close();
        client.getPinApi().uploadPin(board.boardId, "new look", picture.getPath());

        ArrayList boards = client.getUserApi().getUserBoards(me.userId, null, null);
        Board listed = (Board) boards.get(boards.size() - 1);
        assertEquals(board.boardId, listed.boardId);
        JSONObject kept = HuabanServer.boards().getJSONObject(boards.size() - 1).getJSONArray("pins").getJSONObject(0);
        assertEquals("new look", kept.getString("raw_text"));
        assertEquals(3, kept.getJSONObject("file").getInt("bytes"));
    }

    @Test
    public void theApiCallsCarryTheClientIdButNotTheSecret() throws Exception {
        final String[] sent = new String[1];
        StandInServer.handle("/users/sent-id/boards/", exchange -> {
            sent[0] = exchange.getRequestHeaders().getFirst("X-Client-ID");
            StandInServer.respond(exchange, 200, "application/json", "{\"boards\":[]}".getBytes("UTF-8"));
        });
        client(signIn()).getUserApi().getUserBoards("sent-id", null, null);
        assertEquals("ci", sent[0]);
    }

    private static void assertFails(String code, Runnable call) {
        try {
            call.run();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith(code + ":"));
        }
    }

    interface Call {
        void run() throws ApiException;
    }

    private static Runnable wrap(Call call) {
        return () -> {
            try {
                call.run();
            } catch (ApiException e) {
                throw new RuntimeException(e);
            }
        };
    }

    @Test
    public void errorsOfTheTokenAndOfTheServerBecomeApiExceptions() throws Exception {
        OAuthToken expired = signIn();
        expired.expiresAt = String.valueOf(System.currentTimeMillis() - 1000);
        assertFails("6", wrap(() -> client(expired).getUserApi().getCurrentUser()));

        OAuthToken forged = new OAuthToken();
        forged.tokenType = "bearer";
        forged.accessToken = "forged";
        assertFails("401", wrap(() -> client(forged).getUserApi().getCurrentUser()));

        HuabanClient client = client(signIn());
        String picture = File.createTempFile("pin", ".png").getPath();
        assertFails("10404", wrap(() -> client.getPinApi().uploadPin("no-such-board", "x", picture)));
    }

    @Test
    public void aCallbackWithAnotherStateIsRefused() {
        OAuthClient.authorizeUrl("ci", "huaban://android/callback");
        final Exception[] error = new Exception[1];
        new HuabanClient().getAuthHandler().handleCallback("huaban://android/callback?code=c&state=forged",
                new OAuthClient.OAuthCallback() {
                    public void onSuccess(Object... result) { }
                    public void onError(Exception e) { error[0] = e; }
                });
        assertNotNull(error[0]);
        assertEquals("state mismatch", error[0].getMessage());
    }
}
