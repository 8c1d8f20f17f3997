/*
 * Stand-in for the game-centre vendor's client library (EasyPlayService), which cannot be had: it
 * asks the game-centre server (standin.GameCentreServer here) over HTTP and turns its JSON answers
 * into the beans of com.privaria.easyplay.bean.rom. Every call throws when the server cannot be
 * reached or answers with an error.
 */
package com.privaria.easyplay.service;

import com.privaria.easyplay.bean.rom.Activity;
import com.privaria.easyplay.bean.rom.Advertisement;
import com.privaria.easyplay.bean.rom.Application;
import com.privaria.easyplay.bean.rom.OnlinePicture;
import com.privaria.easyplay.bean.rom.Prize;
import com.privaria.easyplay.bean.rom.Recommend;
import com.privaria.easyplay.bean.rom.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EasyPlayService {
	private static final String SERVER = "http://media.example/easyplay/";

	private EasyPlayService() {
	}

	/** appId names the calling program to the vendor; the server keeps one catalogue for all. */
	public static EasyPlayService getEasyPlayService(String appId) {
		return new EasyPlayService();
	}

	public List<Advertisement> getAdvertisements() throws IOException, JSONException {
		JSONArray array = new JSONObject(get("ads")).getJSONArray("ads");
		List<Advertisement> ads = new ArrayList<Advertisement>();
		for (int i = 0; i < array.length(); i++) {
			Advertisement ad = new Advertisement();
			ad.setApplication(toApplication(array.getJSONObject(i).getJSONObject("application")));
			ads.add(ad);
		}
		return ads;
	}

	public Recommend getRecommend(int listId, int offset, int limit) throws IOException, JSONException {
		Recommend recommend = new Recommend();
		recommend.setApps(toApplications(get("recommend?id=" + listId + "&offset=" + offset + "&limit=" + limit)));
		return recommend;
	}

	public List<Application> getDayTopNList(String category, int offset, int limit) throws IOException, JSONException {
		return getTopList("day", category, offset, limit);
	}

	public List<Application> getWeekTopNList(String category, int offset, int limit) throws IOException, JSONException {
		return getTopList("week", category, offset, limit);
	}

	public List<Application> getTotalTopNList(String category, int offset, int limit) throws IOException, JSONException {
		return getTopList("total", category, offset, limit);
	}

	private List<Application> getTopList(String period, String category, int offset, int limit)
			throws IOException, JSONException {
		return toApplications(get("top?period=" + period + "&offset=" + offset + "&limit=" + limit
				+ (category == null ? "" : "&category=" + encode(category))));
	}

	/** The activities that have not ended yet. */
	public List<Activity> getOpenActivities(int offset, int limit) throws IOException, JSONException {
		JSONArray array = new JSONObject(get("activities?offset=" + offset + "&limit=" + limit))
				.getJSONArray("activities");
		List<Activity> activities = new ArrayList<Activity>();
		for (int i = 0; i < array.length(); i++) {
			activities.add(toActivity(array.getJSONObject(i)));
		}
		return activities;
	}

	public Activity getActivity(int id) throws IOException, JSONException {
		return toActivity(new JSONObject(get("activity?id=" + id)));
	}

	/** Records that the player imei attends the activity. */
	public void addActivityRecord(int activityId, String imei) throws IOException {
		post("record", "activityId=" + activityId + "&imei=" + encode(imei));
	}

	public User getUserInfo(String imei) throws IOException, JSONException {
		JSONObject json = new JSONObject(get("user?imei=" + encode(imei)));
		User user = new User();
		user.setImei(json.getString("imei"));
		user.setTel(json.optString("tel", null));
		return user;
	}

	public void updateUserInfo(User user) throws IOException {
		post("user", "imei=" + encode(user.getImei()) + "&tel=" + encode(user.getTel()));
	}

	/** Returns the player's id, or an empty string when the password does not match. */
	public String userLogin(String name, String password) throws IOException {
		return post("login", "name=" + encode(name) + "&password=" + encode(password));
	}

	private static List<Application> toApplications(String body) throws JSONException {
		JSONArray array = new JSONObject(body).getJSONArray("apps");
		List<Application> apps = new ArrayList<Application>();
		for (int i = 0; i < array.length(); i++) {
			apps.add(toApplication(array.getJSONObject(i)));
		}
		return apps;
	}

	private static Application toApplication(JSONObject json) throws JSONException {
		Application app = new Application();
		app.setAppName(json.getString("appName"));
		app.setPackageName(json.getString("packageName"));
		app.setDownloadUrl(json.optString("downloadUrl", null));
		app.setIcon(json.optString("icon", null));
		app.setSize(json.optString("size", null));
		app.setDescription(json.optString("description", null));
		List<OnlinePicture> pics = new ArrayList<OnlinePicture>();
		JSONArray array = json.optJSONArray("pics");
		for (int i = 0; array != null && i < array.length(); i++) {
			OnlinePicture pic = new OnlinePicture();
			pic.setAddress(array.getString(i));
			pics.add(pic);
		}
		app.setPics(pics);
		return app;
	}

	private static Activity toActivity(JSONObject json) throws JSONException {
		Activity activity = new Activity();
		activity.setId(json.getInt("id"));
		activity.setTitle(json.getString("title"));
		activity.setContent(json.optString("content", ""));
		activity.setStartTime(new Date(json.getLong("startTime")));
		activity.setEndTime(new Date(json.getLong("endTime")));
		activity.setAttendPersonNum(json.optInt("attendPersonNum"));
		activity.setAppIcon(json.optString("appIcon", null));
		activity.setActivityType(json.optInt("activityType"));
		List<String> pics = new ArrayList<String>();
		JSONArray array = json.optJSONArray("pics");
		for (int i = 0; array != null && i < array.length(); i++) {
			pics.add(array.getString(i));
		}
		activity.setPics(pics);
		List<Prize> prizes = new ArrayList<Prize>();
		array = json.optJSONArray("prizes");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject p = array.getJSONObject(i);
			Prize prize = new Prize();
			prize.setPrizeType(p.getString("prizeType"));
			prize.setPrizeName(p.getString("prizeName"));
			prize.setPicture(p.optString("picture", null));
			prizes.add(prize);
		}
		activity.setPrizes(prizes);
		if (json.has("app")) {
			activity.setApp(toApplication(json.getJSONObject("app")));
		}
		return activity;
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private static HttpURLConnection open(String call) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + call).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		return connection;
	}

	private static String get(String call) throws IOException {
		return read(open(call));
	}

	private static String post(String call, String form) throws IOException {
		HttpURLConnection connection = open(call);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	private static String read(HttpURLConnection connection) throws IOException {
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("game centre: " + connection.getResponseCode() + " " + connection.getURL());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
