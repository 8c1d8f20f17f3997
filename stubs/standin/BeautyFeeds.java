/*
 * Stand-in for the picture calls of the social app's server that the feed and detail screens make
 * (see BeautyServer): pic/detail (a picture with its owner and likes), pic/getcomment (its
 * comments, newest first), pic/comment (multipart: a comment, optionally to a user) and the plaza's
 * lists square/hots (most liked first), square/news (newest first) and square/label (the pictures
 * whose "cids" hold the label cid), 32 a page ("times" is the page); the ranking lists rank/week,
 * month, quarter and total (the most liked pictures of that period) and the people ranked by
 * four/charmrank (see people()); the start screen's home/show
 * (the categories in CATEGORIES), square/ads (the entries in ADS) and four/navigation (the newest
 * pictures as samples). Pictures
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

	/** The categories the start screen lists: id, name, img (served path). */
	public static final JSONArray CATEGORIES = new JSONArray();
	/** The plaza's work entries: id, title, img, url, status, uid. */
	public static final JSONArray ADS = new JSONArray();

	/** Newest first; of one second, the later kept first. */
	private static final java.util.Comparator<JSONObject> NEWEST_FIRST = (a, b) -> b.optLong("add_time") != a.optLong("add_time")
			? Long.compare(b.optLong("add_time"), a.optLong("add_time")) : b.optInt("pid") - a.optInt("pid");
	private static final java.util.Comparator<JSONObject> MOST_LIKED = (a, b) -> b.optInt("likes") - a.optInt("likes");
	private static final long DAY = 24 * 3600;
	/** Pictures a page of the plaza and ranking lists (the plaza asks for the next page after a full one), people a page. */
	private static final int PAGE = 32, PEOPLE_PAGE = 20;

	private BeautyFeeds() {}

	public static void start() throws Exception {
		BeautyServer.register("pic", "detail", r -> detail(r));
		BeautyServer.register("pic", "getcomment", r -> comments(r.integer("pid")));
		BeautyServer.register("pic", "comment", r -> comment(r));
		BeautyServer.register("square", "hots", r -> page(r, MOST_LIKED, -1, 0));
		BeautyServer.register("square", "news", r -> page(r, NEWEST_FIRST, -1, 0));
		BeautyServer.register("home", "show", r -> CATEGORIES);
		BeautyServer.register("square", "ads", r -> ADS);
		BeautyServer.register("four", "navigation", r -> samples());
		BeautyServer.register("square", "label", r -> page(r, NEWEST_FIRST, r.integer("cid"), 0));
		BeautyServer.register("rank", "week", r -> page(r, MOST_LIKED, -1, DAY * 7));
		BeautyServer.register("rank", "month", r -> page(r, MOST_LIKED, -1, DAY * 30));
		BeautyServer.register("rank", "quarter", r -> page(r, MOST_LIKED, -1, DAY * 91));
		BeautyServer.register("rank", "total", r -> page(r, MOST_LIKED, -1, 0));
		BeautyServer.register("four", "charmrank", r -> people(r));
	}

	/** Keeps a picture of the account ownerUid, served at path; returns its pid. */
	public static synchronized int addPicture(int ownerUid, String title, String path) throws Exception {
		int pid = PICTURES.size() + 1;
		PICTURES.put(pid, new JSONObject().put("pid", pid).put("uid", ownerUid).put("ptitle", title)
				.put("pimg", path).put("add_time", System.currentTimeMillis() / 1000).put("likes", 0)
				.put("likers", new JSONArray()).put("comments", new JSONArray()));
		return pid;
	}

	/** The five newest pictures: id and imgurl. */
	private static JSONArray samples() throws Exception {
		java.util.List<JSONObject> all = new java.util.ArrayList<JSONObject>(PICTURES.values());
		all.sort(NEWEST_FIRST);
		JSONArray answer = new JSONArray();
		for (int i = 0; i < all.size() && i < 5; i++) {
			answer.put(new JSONObject().put("id", all.get(i).getInt("pid")).put("imgurl", all.get(i).getString("pimg")));
		}
		return answer;
	}

	private static JSONObject owner(JSONObject picture) {
		JSONObject user = BeautyServer.USERS.get(picture.optInt("uid"));
		return user == null ? new JSONObject() : user;
	}

	/** One page of the pictures in order, those labelled cid only when cid is not -1, those of the last period seconds when it is not 0. */
	private static Object page(BeautyServer.Request r, java.util.Comparator<JSONObject> order, int cid, long period) throws Exception {
		java.util.List<JSONObject> all = new java.util.ArrayList<JSONObject>();
		for (JSONObject picture : PICTURES.values()) {
			if (period > 0 && picture.getLong("add_time") < System.currentTimeMillis() / 1000 - period) continue;
			JSONArray cids = picture.optJSONArray("cids");
			boolean labelled = false;
			for (int i = 0; cids != null && i < cids.length(); i++) labelled |= cids.getInt(i) == cid;
			if (cid == -1 || labelled) all.add(picture);
		}
		all.sort(order);
		JSONObject viewer = BeautyServer.userOfSession(r.string("uid"));
		JSONArray answer = new JSONArray();
		for (int i = r.integer("times") * PAGE; i < all.size() && i < (r.integer("times") + 1) * PAGE; i++) {
			JSONObject picture = all.get(i);
			answer.put(new JSONObject().put("id", picture.getInt("pid")).put("img", picture.getString("pimg"))
					.put("likes", picture.getInt("likes")).put("detail", detailOf(picture, viewer)));
		}
		return answer;
	}

	/**
	 * four/charmrank: the accounts of one sex ("sex") ranked by a score, highest first, a page at a
	 * time: types 4, 6 and 7 by the likes on their pictures, 3 (rising stars) by those on pictures
	 * of the last week, 1 and 5 by the gold they gave ("wealth"), 2 by the gifts they gave ("kindness").
	 */
	private static Object people(BeautyServer.Request r) throws Exception {
		int type = r.integer("type");
		java.util.Map<JSONObject, Integer> scores = new java.util.HashMap<JSONObject, Integer>();
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (user.optInt("sex") != r.integer("sex")) continue;
			int score = type == 1 || type == 5 ? user.optInt("wealth") : type == 2 ? user.optInt("kindness") : 0;
			for (JSONObject picture : PICTURES.values()) {
				boolean recent = picture.getLong("add_time") >= System.currentTimeMillis() / 1000 - DAY * 7;
				if (picture.getInt("uid") == user.getInt("uid") && (type == 4 || type == 6 || type == 7 || type == 3 && recent)) {
					score += picture.getInt("likes");
				}
			}
			scores.put(user, score);
		}
		java.util.List<JSONObject> ranked = new java.util.ArrayList<JSONObject>(scores.keySet());
		ranked.sort((a, b) -> scores.get(b) - scores.get(a));
		JSONArray answer = new JSONArray();
		for (int i = r.integer("times") * PEOPLE_PAGE; i < ranked.size() && i < (r.integer("times") + 1) * PEOPLE_PAGE; i++) {
			JSONObject user = ranked.get(i);
			answer.put(new JSONObject().put("id", user.getInt("uid")).put("img", user.optString("uimg"))
					.put("ranks", scores.get(user)).put("name", user.optString("uname")).put("authstatus", user.optInt("authstatus")));
		}
		return answer;
	}

	private static Object detail(BeautyServer.Request r) throws Exception {
		JSONObject picture = PICTURES.get(r.integer("picid"));
		if (picture == null) return BeautyServer.flag(-1, "nopicture");
		return detailOf(picture, BeautyServer.userOfSession(r.string("uid")));
	}

	/** [the picture's detail as the viewer sees it]. */
	private static JSONArray detailOf(JSONObject picture, JSONObject viewer) throws Exception {
		JSONObject owner = owner(picture);
		boolean liked = false;
		JSONArray likers = picture.getJSONArray("likers");
		for (int i = 0; viewer != null && i < likers.length(); i++) {
			liked |= likers.getInt(i) == viewer.getInt("uid");
		}
		JSONArray labels = new JSONArray(), cids = picture.optJSONArray("cids");
		for (int i = 0; cids != null && i < cids.length(); i++) labels.put(new JSONObject().put("cid", cids.getInt(i)));
		JSONObject d = new JSONObject().put("uid", picture.getInt("uid")).put("sex", owner.optInt("sex", 2))
				.put("likes", picture.getInt("likes")).put("uname", owner.optString("uname"))
				.put("uimg", owner.optString("uimg")).put("pid", picture.getInt("pid"))
				.put("pimg", picture.getString("pimg")).put("ptitle", picture.getString("ptitle"))
				.put("add_time", picture.getLong("add_time")).put("likestatus", liked ? 1 : 0)
				.put("totalrank", owner.optInt("totalrank", 0)).put("wav", "").put("wavdurations", "null")
				.put("weiboname", "").put("authstatus", owner.optInt("authstatus", 0))
				.put("brithday", owner.optString("brithday")).put("labels", labels);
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
