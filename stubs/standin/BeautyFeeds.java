/*
 * Stand-in for the picture and people calls of the social app's server that the feed, ranking,
 * search and user screens make (see BeautyServer): pic/detail (a picture with its owner and likes),
 * pic/getcomment (its comments, newest first, ten a batch: those before the comment "id" names),
 * pic/comment (multipart: a comment, optionally to a user); the plaza's lists square/hots (most liked first), square/news (newest first) and
 * square/label (the pictures whose "cids" hold the label cid), 32 a page ("times" is the page); the
 * ranking lists rank/week, month, quarter and total (the most liked pictures of that period) and
 * the people ranked by four/charmrank (see score()); the searches user/searchbyname, searchuser and
 * searchbypic; a user's page user/detail, the caller's own pictures more/userpics and their
 * deletion more/deleteimg, four/forbid; what the people the caller follows did, four/fupload, fgift
 * and ffollow; the start screen's home/show (the categories in CATEGORIES), square/ads (the
 * entries in ADS), home/detail (the running activity's picture, from ADS) and four/navigation (the
 * newest pictures as samples, but where four/navi_replace, the details' recommend, put a picture in
 * that place); the details screen's pic/likeimg (the caller likes a picture, once),
 * pic/status (whether the caller likes it) and pic/likeswav (its likes, plays and comments), pic/runwav (a play of its voice note). Pictures live in PICTURES, put there by addPicture (the upload
 * call's part of the server); owners and authors are the accounts of BeautyServer.USERS; follows
 * and gifts are those BeautyMe keeps.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BeautyFeeds {

	/** The pictures by pid: pid, uid (owner), ptitle, pimg (served path), add_time, likes, comments. */
	public static final Map<Integer, JSONObject> PICTURES = new ConcurrentHashMap<Integer, JSONObject>();
	/** The last comment id given: ids are unique over all pictures, as four/delcomments names a comment by its id alone. */
	private static final java.util.concurrent.atomic.AtomicInteger COMMENT_IDS = new java.util.concurrent.atomic.AtomicInteger();

	/** The categories the start screen lists: id, name, img (served path). */
	public static final JSONArray CATEGORIES = new JSONArray();
	/** The plaza's work entries: id, title, img, url, status, uid; an activity (status 1) its picture as "detail". */
	public static final JSONArray ADS = new JSONArray();

	/** Newest first; of one second, the later kept first. */
	private static final java.util.Comparator<JSONObject> NEWEST_FIRST = (a, b) -> b.optLong("add_time") != a.optLong("add_time")
			? Long.compare(b.optLong("add_time"), a.optLong("add_time")) : b.optInt("pid") - a.optInt("pid");
	private static final java.util.Comparator<JSONObject> MOST_LIKED = (a, b) -> b.optInt("likes") - a.optInt("likes");
	private static final long DAY = 24 * 3600;
	/** Pictures a page of the plaza and ranking lists (the plaza asks for the next page after a full one), people a page. */
	private static final int PAGE = 32, PEOPLE_PAGE = 20;

	private static int lastPid;

	private BeautyFeeds() {}

	public static void start() throws Exception {
		BeautyServer.register("pic", "detail", r -> detail(r));
		BeautyServer.register("pic", "getcomment", r -> comments(r.integer("pid"), r.integer("id")));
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
		BeautyServer.register("user", "searchbyname", r -> users(r, r.string("names")));
		BeautyServer.register("user", "searchuser", r -> users(r, ""));
		BeautyServer.register("user", "searchbypic", r -> picturesTitled(r));
		BeautyServer.register("user", "detail", r -> profile(r));
		BeautyServer.register("more", "userpics", r -> ownPictures(r));
		BeautyServer.register("more", "deleteimg", r -> deletePictures(r));
		BeautyServer.register("four", "forbid", r -> forbid(r));
		BeautyServer.register("four", "fupload", r -> friends(r, "upload"));
		BeautyServer.register("four", "fgift", r -> friends(r, "gift"));
		BeautyServer.register("four", "ffollow", r -> friends(r, "follow"));
		BeautyServer.register("home", "detail", r -> new JSONObject().put("img", runningActivity()));
		BeautyServer.register("pic", "likeimg", r -> like(r));
		BeautyServer.register("pic", "status", r -> new JSONObject().put("flag", likes(PICTURES.get(r.integer("picid")), BeautyServer.userOfSession(r.string("uid"))) ? 1 : 0));
		BeautyServer.register("pic", "likeswav", r -> likeCounts(r.integer("picid")));
		BeautyServer.register("four", "navi_replace", r -> replaceSample(r));
		BeautyServer.register("pic", "runwav", r -> playedVoice(r.integer("picid")));
	}

	/** What a row of a list is answered as. */
	private interface Row {
		JSONObject of(JSONObject row) throws Exception;
	}

	/** The page "times" of rows, size a page, each answered as row says. */
	private static JSONArray pageOf(java.util.List<JSONObject> rows, BeautyServer.Request r, int size, Row row) throws Exception {
		JSONArray answer = new JSONArray();
		for (int i = r.integer("times") * size; i < rows.size() && i < (r.integer("times") + 1) * size; i++) {
			answer.put(row.of(rows.get(i)));
		}
		return answer;
	}

	/** Keeps a picture of the account ownerUid, served at path; returns its pid. */
	public static synchronized int addPicture(int ownerUid, String title, String path) throws Exception {
		int pid = ++lastPid;
		PICTURES.put(pid, new JSONObject().put("pid", pid).put("uid", ownerUid).put("ptitle", title)
				.put("pimg", path).put("add_time", System.currentTimeMillis() / 1000).put("likes", 0)
				.put("likers", new JSONArray()).put("comments", new JSONArray()));
		return pid;
	}

	/** The five newest pictures (none while fewer are kept: the start screen shows five): id and imgurl. */
	private static JSONArray samples() throws Exception {
		java.util.List<JSONObject> all = new java.util.ArrayList<JSONObject>(PICTURES.values());
		all.sort(NEWEST_FIRST);
		JSONArray answer = new JSONArray();
		for (int i = 0; all.size() >= 5 && i < 5; i++) {
			String img = SAMPLES.containsKey(i + 1) ? SAMPLES.get(i + 1) : all.get(i).getString("pimg");
			answer.put(new JSONObject().put("id", all.get(i).getInt("pid")).put("imgurl", img));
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
		return pageOf(all, r, PAGE, picture -> new JSONObject().put("id", picture.getInt("pid")).put("img", picture.getString("pimg"))
				.put("likes", picture.getInt("likes")).put("detail", detailOf(picture, viewer)));
	}

	/**
	 * A user's score of a ranking type, as the ranking screen explains it: charm (types 4 and 7)
	 * the likes, gifts and follows received; kindness (types 2 and 6) the likes, gifts, follows and
	 * comments given; wealth (types 1 and 5) the gold of the gifts given; rising (type 3) the likes
	 * on pictures of the last week. Gifts and follows are those BeautyMe keeps.
	 */
	private static int score(JSONObject user, int type) throws Exception {
		boolean charm = type == 4 || type == 7, kind = type == 2 || type == 6, wealth = type == 1 || type == 5;
		int uid = user.getInt("uid"), score = 0;
		for (JSONObject given : BeautyMe.GIVEN) {
			for (JSONObject gift : BeautyMe.GIFTS) {
				if (wealth && given.getInt("uid") == uid && gift.getInt("id") == given.getInt("gid")) score += gift.getInt("gift_price");
			}
			if (kind && given.getInt("uid") == uid || charm && given.getInt("touid") == uid) score++;
		}
		for (JSONObject follow : BeautyMe.FOLLOWS) {
			if (kind && follow.getInt("uid") == uid || charm && follow.getInt("touid") == uid) score++;
		}
		for (JSONObject picture : PICTURES.values()) {
			boolean recent = picture.getLong("add_time") >= System.currentTimeMillis() / 1000 - DAY * 7;
			if (picture.getInt("uid") == uid && (charm || type == 3 && recent)) score += picture.getInt("likes");
			JSONArray likers = picture.getJSONArray("likers"), comments = picture.getJSONArray("comments");
			for (int i = 0; kind && i < likers.length(); i++) if (likers.getInt(i) == uid) score++;
			for (int i = 0; kind && i < comments.length(); i++) if (comments.getJSONObject(i).getInt("uid") == uid) score++;
		}
		return score;
	}

	/** The accounts of one sex, highest score of the type first. */
	private static java.util.List<JSONObject> ranked(int sex, int type) throws Exception {
		java.util.Map<JSONObject, Integer> scores = new java.util.HashMap<JSONObject, Integer>();
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (user.optInt("sex") == sex) scores.put(user, score(user, type));
		}
		java.util.List<JSONObject> ranked = new java.util.ArrayList<JSONObject>(scores.keySet());
		ranked.sort((a, b) -> scores.get(b) != scores.get(a).intValue() ? scores.get(b) - scores.get(a) : a.optInt("uid") - b.optInt("uid"));
		return ranked;
	}

	/** four/charmrank: the accounts of one sex ("sex") ranked by the score of "type", a page at a time. */
	private static Object people(BeautyServer.Request r) throws Exception {
		int type = r.integer("type");
		java.util.List<JSONObject> ranked = ranked(r.integer("sex"), type);
		return pageOf(ranked, r, PEOPLE_PAGE, user -> new JSONObject().put("id", user.getInt("uid")).put("img", user.optString("uimg"))
				.put("ranks", score(user, type)).put("name", user.optString("uname")).put("authstatus", user.optInt("authstatus")));
	}

	/** user/searchbyname and user/searchuser: the accounts whose name holds part, newest first, a page at a time. */
	private static Object users(BeautyServer.Request r, String part) throws Exception {
		java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (user.optString("uname").contains(part)) found.add(user);
		}
		found.sort((a, b) -> b.optInt("uid") - a.optInt("uid"));
		return pageOf(found, r, PEOPLE_PAGE, user -> new JSONObject().put("id", user.getInt("uid")).put("name", user.optString("uname"))
				.put("img", user.optString("uimg")).put("sex", user.optInt("sex", 2))
				.put("brithday", user.optString("brithday")).put("birthday", user.optString("brithday"))
				.put("totalrank", String.valueOf(user.optInt("totalrank"))));
	}

	/** user/searchbypic: the pictures whose title holds "names", newest first, with their owner's name. */
	private static Object picturesTitled(BeautyServer.Request r) throws Exception {
		java.util.List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		for (JSONObject picture : PICTURES.values()) {
			if (picture.getString("ptitle").contains(r.string("names"))) found.add(picture);
		}
		found.sort(NEWEST_FIRST);
		return pageOf(found, r, PEOPLE_PAGE, picture -> new JSONObject().put("id", picture.getInt("pid")).put("img", picture.getString("pimg"))
				.put("add_time", picture.getLong("add_time")).put("likes", picture.getInt("likes"))
				.put("name", owner(picture).optString("uname")).put("title", picture.getString("ptitle")));
	}

	/** The pictures of uid, newest first. */
	private static java.util.List<JSONObject> picturesOf(int uid) {
		java.util.List<JSONObject> own = new java.util.ArrayList<JSONObject>();
		for (JSONObject picture : PICTURES.values()) {
			if (picture.optInt("uid") == uid) own.add(picture);
		}
		own.sort(NEWEST_FIRST);
		return own;
	}

	/** user/detail: the profile of uid as the caller (anyone, when the session is unknown) sees it, with its counts, ranks and pictures. */
	private static Object profile(BeautyServer.Request r) throws Exception {
		JSONObject viewer = r.user() == null ? new JSONObject().put("uid", 0) : r.user();
		JSONObject user = BeautyServer.USERS.get(r.integer("uid"));
		if (user == null) return BeautyServer.flag(-1, "nouser");
		int uid = user.getInt("uid"), fans = 0, follows = 0, likes = 0;
		boolean followed = false;
		for (JSONObject f : BeautyMe.FOLLOWS) {
			if (f.getInt("touid") == uid) fans++;
			if (f.getInt("uid") == uid) follows++;
			followed |= f.getInt("uid") == viewer.getInt("uid") && f.getInt("touid") == uid;
		}
		JSONArray imgs = new JSONArray();
		for (JSONObject picture : picturesOf(uid)) {
			likes += picture.getInt("likes");
			imgs.put(new JSONObject().put("pid", picture.getInt("pid")).put("pimg", picture.getString("pimg"))
					.put("detail", detailOf(picture, viewer)));
		}
		JSONObject p = BeautyAccounts.profile(user).put("counts", imgs.length()).put("totallikes", likes)
				.put("fancounts", fans).put("followcounts", follows).put("status", followed ? 1 : 0)
				.put("isowner", uid == viewer.getInt("uid") ? "me" : "other").put("imgs", imgs);
		int[] types = { 4, 1, 2 };
		String[] names = { "charms", "wealths", "kind" }, ranks = { "charmsrank", "wealthsrank", "kindrank" };
		for (int k = 0; k < 3; k++) {
			p.put(names[k], score(user, types[k])).put("up" + names[k], 0).put(ranks[k], ranked(user.optInt("sex"), types[k]).indexOf(user) + 1);
		}
		return p;
	}

	/** more/userpics: the caller's pictures, newest first, a page at a time. */
	private static Object ownPictures(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.userOfSession(r.string("uid"));
		if (user == null) return BeautyServer.sessionOut();
		java.util.List<JSONObject> own = picturesOf(user.getInt("uid"));
		return pageOf(own, r, PAGE, picture -> new JSONObject().put("pid", picture.getInt("pid")).put("pimg", picture.getString("pimg"))
				.put("ptitle", picture.getString("ptitle")).put("likes", picture.getInt("likes"))
				.put("add_time", picture.getLong("add_time")));
	}

	/** more/deleteimg: deletes those of the pictures "pic" that are the caller's. */
	private static Object deletePictures(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.userOfSession(r.string("uid"));
		if (user == null) return BeautyServer.sessionOut();
		JSONArray pids = r.json.optJSONArray("pic");
		for (int i = 0; pids != null && i < pids.length(); i++) {
			JSONObject picture = PICTURES.get(pids.getInt(i));
			if (picture != null && picture.getInt("uid") == user.getInt("uid")) PICTURES.remove(pids.getInt(i));
		}
		return BeautyServer.flag(0, "success");
	}

	/** four/forbid: closes the sessions of the account uid and marks it forbidden (its sign-in answers fstatus 1). */
	private static Object forbid(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.USERS.get(r.integer("uid"));
		if (user == null) return BeautyServer.flag(-1, "nouser");
		user.put("forbidden", true);
		BeautyServer.closeSessions(user.getInt("uid"));
		return BeautyServer.flag(0, "success");
	}

	/**
	 * four/fupload, fgift, ffollow: what the people the caller follows did, newest first, a page at
	 * a time: their pictures, the gifts they gave and the people they followed (BeautyMe's lists).
	 */
	private static Object friends(BeautyServer.Request r, String what) throws Exception {
		JSONObject user = r.user();
		if (user == null) return BeautyServer.sessionOut();
		java.util.List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject f : BeautyMe.FOLLOWS) {
			if (f.getInt("uid") != user.getInt("uid")) continue;
			JSONObject friend = BeautyServer.USERS.get(f.getInt("touid"));
			java.util.List<JSONObject> done = new java.util.ArrayList<JSONObject>();
			if ("upload".equals(what)) {
				for (JSONObject picture : picturesOf(friend.getInt("uid"))) {
					done.add(new JSONObject().put("picid", picture.getInt("pid")).put("pimg", picture.getString("pimg"))
							.put("add_time", picture.getLong("add_time")));
				}
			}
			for (JSONObject e : "gift".equals(what) ? BeautyMe.GIVEN : "follow".equals(what) ? BeautyMe.FOLLOWS : new java.util.ArrayList<JSONObject>()) {
				if (e.getInt("uid") != friend.getInt("uid")) continue;
				JSONObject other = BeautyServer.USERS.get(e.getInt("touid"));
				JSONObject row = new JSONObject().put("uid", other.getInt("uid")).put("oimg", other.optString("uimg"))
						.put("osex", other.optInt("sex", 2)).put("add_time", e.getLong("add_time"));
				for (JSONObject gift : BeautyMe.GIFTS) {
					if (gift.getInt("id") == e.optInt("gid")) row.put("gift_pic", gift.optString("gift_pic"));
				}
				done.add(row);
			}
			for (JSONObject row : done) {
				rows.add(row.put("id", friend.getInt("uid")).put("name", friend.optString("uname"))
						.put("img", friend.optString("uimg")).put("sex", friend.optInt("sex", 2))
						.put("brithday", friend.optString("brithday")));
			}
		}
		rows.sort((a, b) -> Long.compare(b.optLong("add_time"), a.optLong("add_time")));
		return pageOf(rows, r, PEOPLE_PAGE, row -> row);
	}

	/** home/detail: the picture of the running activity, the "detail" of the newest work entry of status 1 ("" when none). */
	private static String runningActivity() throws Exception {
		for (int i = ADS.length() - 1; i >= 0; i--) {
			if (ADS.getJSONObject(i).optInt("status") == 1) return ADS.getJSONObject(i).optString("detail");
		}
		return "";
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
				.put("totalrank", owner.optInt("totalrank", 0)).put("wav", picture.optString("wav"))
				.put("wavdurations", picture.optString("wavdurations").isEmpty() ? "null" : picture.getString("wavdurations"))
				.put("weiboname", "").put("authstatus", owner.optInt("authstatus", 0))
				.put("brithday", owner.optString("brithday")).put("labels", labels);
		return new JSONArray().put(d);
	}

	private static Object comments(int pid, int after) throws Exception {
		JSONObject picture = PICTURES.get(pid);
		JSONArray answer = new JSONArray();
		if (picture == null) return answer;
		JSONArray stored = picture.getJSONArray("comments");
		for (int i = stored.length() - 1; i >= 0 && answer.length() < 10; i--) {
			JSONObject c = stored.getJSONObject(i);
			if (after > 0 && c.getInt("id") >= after) continue;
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
			stored.put(new JSONObject().put("id", COMMENT_IDS.incrementAndGet()).put("uid", user.getInt("uid"))
					.put("touid", r.integer("touid")).put("info", r.string("comment"))
					.put("wav", r.files.containsKey("wav") ? r.files.get("wav") : "")
					.put("wavdurations", r.string("wavdurations").isEmpty() ? "null" : r.string("wavdurations")).put("add_time", System.currentTimeMillis() / 1000));
		}
		return BeautyServer.flag(0, "success");
	}

	// The details screen's likes: pic/likeimg, pic/status, pic/likeswav ("uid" is the session id).

	private static boolean likes(JSONObject picture, JSONObject user) throws Exception {
		JSONArray likers = picture == null || user == null ? new JSONArray() : picture.getJSONArray("likers");
		for (int i = 0; i < likers.length(); i++) {
			if (likers.getInt(i) == user.getInt("uid")) return true;
		}
		return false;
	}

	/** The caller likes the picture: flag 0; -1 with the reason when it has already. */
	private static Object like(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.userOfSession(r.string("uid"));
		if (user == null) return BeautyServer.sessionOut();
		JSONObject picture = PICTURES.get(r.integer("picid"));
		if (picture == null) return BeautyServer.flag(-1, "nopicture");
		synchronized (picture) {
			if (likes(picture, user)) return BeautyServer.flag(-1, "You like this picture already");
			picture.getJSONArray("likers").put(user.getInt("uid"));
			picture.put("likes", picture.getInt("likes") + 1);
		}
		BeautyMe.add(picture.getInt("uid"), "likes", 1);
		return BeautyServer.flag(0, "success");
	}

	private static Object likeCounts(int pid) throws Exception {
		JSONObject picture = PICTURES.get(pid);
		if (picture == null) return BeautyServer.flag(-1, "nopicture");
		return new JSONObject().put("msg", new JSONObject().put("likes", picture.getInt("likes"))
				.put("wavtimes", picture.optInt("wavtimes")).put("count", picture.getJSONArray("comments").length()));
	}

	// the details' recommend: four/navi_replace
	/** The pictures (served path) recommended into the start screen's sample places 1 to 5. */
	public static final Map<Integer, String> SAMPLES = new ConcurrentHashMap<Integer, String>();

	/** four/navi_replace: puts the picture imgurl in the sample place id. */
	private static Object replaceSample(BeautyServer.Request r) throws Exception {
		if (r.integer("id") < 1 || r.integer("id") > 5) return BeautyServer.flag(-1, "noplace");
		SAMPLES.put(r.integer("id"), r.string("imgurl"));
		return BeautyServer.flag(0, "success");
	}

	// The details screen's voice: pic/runwav, a play of the picture's voice note, counted in its "wavtimes".
	private static Object playedVoice(int pid) throws Exception {
		JSONObject picture = PICTURES.get(pid);
		if (picture == null) return BeautyServer.flag(-1, "nopicture");
		synchronized (picture) {
			picture.put("wavtimes", picture.optInt("wavtimes") + 1);
		}
		return BeautyServer.flag(0, "success");
	}
}
