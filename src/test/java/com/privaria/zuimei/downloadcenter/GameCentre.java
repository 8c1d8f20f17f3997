package com.privaria.zuimei.downloadcenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import standin.GameCentreServer;

/** Starts the game-centre stand-in empty and publishes to it what a test needs. */
final class GameCentre {
	private GameCentre() {}

	static void start() throws Exception {
		GameCentreServer.start();
	}

	/** An application on recommendation list 53, the list the games tab shows. */
	static JSONObject app(String packageName, String name) throws Exception {
		return new JSONObject().put("packageName", packageName).put("appName", name).put("size", "12")
				.put("icon", packageName + ".png").put("description", name + " is a game.")
				.put("downloadUrl", "http://media.example/easyplay/files/" + packageName + ".apk")
				.put("pics", new JSONArray().put("http://media.example/easyplay/files/" + packageName + "-1.png"))
				.put("lists", new JSONArray().put("53"));
	}

	/** Runs the main looper until done holds, as the screen's background work answers. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	static void publish(String kind, JSONObject json) throws Exception {
		send("POST", "http://media.example/easyplay/publish?kind=" + kind, json.toString().getBytes("UTF-8"));
	}

	static void put(String url, byte[] bytes) throws Exception {
		send("PUT", url, bytes);
	}

	private static void send(String method, String url, byte[] body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		if (connection.getResponseCode() != 200) throw new IllegalStateException(url + ": " + connection.getResponseCode());
		connection.disconnect();
	}
}
