/*
 * Stand-in for the picture calls of the social app's server that the feed and detail screens make
 * (see BeautyServer): pic/detail (a picture with its owner and likes), pic/getcomment (its
 * comments, newest first) and pic/comment (multipart: a comment, optionally to a user). Pictures
 * live in PICTURES, put there by addPicture (the upload call's part of the server); owners and
 * authors are the accounts of BeautyServer.USERS.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BeautyFeeds {

	/** The pictures by pid: pid, uid (owner), ptitle, pimg (served path), add_time, likes, comments. */
	public static final Map<Integer, JSONObject> PICTURES = new ConcurrentHashMap<Integer, JSONObject>();

	private BeautyFeeds() {}

	public static void start() throws Exception {
		BeautyServer.register("pic", "detail", r -> detail(r));
		BeautyServer.register("pic", "getcomment", r -> comments(r.integer("pid")));
		BeautyServer.register("pic", "comment", r -> comment(r));
	}

	/** Keeps a picture of the account ownerUid, served at path; returns its pid. */
	public static synchronized int addPicture(int ownerUid, String title, String path) throws Exception {
		int pid = PICTURES.size() + 1;
		PICTURES.put(pid, new JSONObject().put("pid", pid).put("uid", ownerUid).put("ptitle", title)
				.put("pimg", path).put("add_time", System.currentTimeMillis() / 1000).put("likes", 0)
				.put("likers", new JSONArray()).put("comments", new JSONArray()));
		return pid;
	}

	private static JSONObject owner(JSONObject picture) {
		JSONObject user = BeautyServer.USERS.get(picture.optInt("uid"));
		return user == null ? new JSONObject() : user;
	}

	private static Object detail(BeautyServer.Request r) throws Exception {
		JSONObject picture = PICTURES.get(r.integer("picid"));
		if (picture == null) return BeautyServer.flag(-1, "nopicture");
		JSONObject owner = owner(picture);
		JSONObject viewer = BeautyServer.userOfSession(r.string("uid"));
		boolean liked = false;
		JSONArray likers = picture.getJSONArray("likers");
		for (int i = 0; viewer != null && i < likers.length(); i++) {
			liked |= likers.getInt(i) == viewer.getInt("uid");
		}
		JSONObject d = new JSONObject().put("uid", picture.getInt("uid")).put("sex", owner.optInt("sex", 2))
				.put("likes", picture.getInt("likes")).put("uname", owner.optString("uname"))
				.put("uimg", owner.optString("uimg")).put("pid", picture.getInt("pid"))
				.put("pimg", picture.getString("pimg")).put("ptitle", picture.getString("ptitle"))
				.put("add_time", picture.getLong("add_time")).put("likestatus", liked ? 1 : 0)
				.put("totalrank", owner.optInt("totalrank", 0)).put("wav", "").put("wavdurations", "null")
				.put("weiboname", "").put("authstatus", owner.optInt("authstatus", 0))
				.put("brithday", owner.optString("brithday")).put("labels", new JSONArray());
		return new JSONArray().put(d);
	}

	private static Object comments(int pid) throws Exception {
		JSONObject picture = PICTURES.get(pid);
		JSONArray answer = new JSONArray();
		if (picture == null) return answer;
		JSONArray stored = picture.getJSONArray("comments");
		for (int i = stored.length() - 1; i >= 0; i--) {
			JSONObject c = stored.getJSONObject(i);
			JSONObject author = BeautyServer.USERS.get(c.getInt("uid"));
			JSONObject to = BeautyServer.USERS.get(c.getInt("touid"));
			answer.put(new JSONObject(c.toString()).put("uname", author.optString("uname"))
					.put("uimg", author.optString("uimg")).put("sex", author.optInt("sex", 2))
					.put("touname", to == null ? "" : to.optString("uname")));
		}
		return answer;
	}

	private static Object comment(BeautyServer.Request r) throws Exception {
		JSONObject user = r.user();
		if (user == null) return BeautyServer.sessionOut();
		JSONObject picture = PICTURES.get(r.integer("pid"));
		if (picture == null) return BeautyServer.flag(-1, "nopicture");
		JSONArray stored = picture.getJSONArray("comments");
		synchronized (stored) {
			stored.put(new JSONObject().put("id", stored.length() + 1).put("uid", user.getInt("uid"))
					.put("touid", r.integer("touid")).put("info", r.string("comment"))
					.put("wav", r.files.containsKey("wav") ? r.files.get("wav") : "")
					.put("wavdurations", r.string("wavdurations").isEmpty() ? "null" : r.string("wavdurations")).put("add_time", System.currentTimeMillis() / 1000));
		}
		return BeautyServer.flag(0, "success");
	}
}
