/*
 * Stand-in for the upload call of the social app's server (see BeautyServer): upload/img, the
 * multipart post of the upload screen (title, the picture "img", an optional voice note "wav" with
 * its length "wavdurations", the label ids "labels" joined by ':' and the session id as "uid").
 * It keeps the picture with BeautyFeeds.addPicture under the session's account, with its labels
 * (cids), its voice note and the account's count of pictures, and answers flag 0 with
 * "<pid>:<served path>", which the upload screen reads as the picture's address.
 * And the gold purchase calls: four/gettradeno (a new order of the session's account at a price,
 * kept unpaid in ORDERS; its number goes back as msg) and four/cmcc (a paid MM purchase reported
 * by the app: 100 golds a yuan to the account).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BeautyUploads {

	/** The gold orders by trade number: uid, price, paid. */
	public static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<String, JSONObject>();

	private BeautyUploads() {}

	public static void start() throws Exception {
		BeautyFeeds.start();
		BeautyServer.register("upload", "img", r -> upload(r));
		BeautyServer.register("four", "gettradeno", r -> {
			JSONObject user = r.user();
			if (user == null) return BeautyServer.sessionOut();
			String number = "BG" + (ORDERS.size() + 1);
			ORDERS.put(number, new JSONObject().put("uid", user.getInt("uid")).put("price", r.integer("price")).put("paid", false));
			return BeautyServer.flag(0, number);
		});
		BeautyServer.register("four", "cmcc", r -> {
			JSONObject user = r.user();
			if (user == null) return BeautyServer.sessionOut();
			user.put("golds", user.optInt("golds", 0) + 100 * r.integer("money"));
			return BeautyServer.flag(0, "success");
		});
	}

	private static JSONObject upload(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.userOfSession(r.string("uid"));
		if (user == null) return BeautyServer.sessionOut();
		String path = r.files.get("img");
		if (path == null) return BeautyServer.flag(-1, "noimg");
		int pid = BeautyFeeds.addPicture(user.getInt("uid"), r.string("title"), path);
		JSONArray cids = new JSONArray();
		for (String label : r.string("labels").split(":")) {
			if (label.matches("\\d+")) cids.put(Integer.parseInt(label));
		}
		BeautyFeeds.PICTURES.get(pid).put("cids", cids)
				.put("wav", r.files.containsKey("wav") ? r.files.get("wav") : "")
				.put("wavdurations", r.string("wavdurations"));
		user.put("counts", user.optInt("counts", 0) + 1);
		return BeautyServer.flag(0, pid + ":" + path);
	}
}
