/*
 * Stand-in for the personal-page calls of the social app's server (see BeautyServer): four/gethelp
 * (the help questions), four/getgolds (the daily free gold), four/sunshine (exposure bought with
 * gold), four/getcommentsme (the comments on the caller's pictures, ten a page, newest first) and
 * four/delcomments, four/getprimsgall (the latest private message from each sender to the caller,
 * with their count) and four/getblacklist (the users the caller blacklisted). Gold is kept on the
 * accounts of BeautyServer.USERS ("golds"); comments are those that BeautyFeeds keeps on its
 * pictures, messages and blacklists those of BeautyPrivateMessages.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class BeautyMe {

	/** Free gold claims an account has a day, and the gold each one gives. */
	static final int FREE_CLAIMS = 3;
	static final int FREE_GOLD = 10;
	/** The help questions: title, msg, add_time. */
	public static final List<JSONObject> HELP = new ArrayList<JSONObject>();

	private BeautyMe() {}

	public static void start() throws Exception {
		BeautyServer.register("four", "gethelp", r -> new JSONArray(HELP));
		BeautyServer.register("four", "getgolds", r -> freeGold(r));
		BeautyServer.register("four", "sunshine", r -> sunshine(r));
		BeautyServer.register("four", "getcommentsme", r -> commentsOnMine(r));
		BeautyServer.register("four", "delcomments", r -> deleteComment(r));
		BeautyServer.register("four", "getprimsgall", r -> messagesToMe(r));
		BeautyServer.register("four", "getblacklist", r -> blacklist(r));
	}

	public static synchronized void addHelp(String title, String msg) throws Exception {
		HELP.add(new JSONObject().put("title", title).put("msg", msg).put("add_time", System.currentTimeMillis() / 1000));
	}

	private static JSONObject user(BeautyServer.Request r) {
		return BeautyServer.userOfSession(r.string("sessionid"));
	}

	private static Object freeGold(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		synchronized (user) {
			String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
			int claimed = today.equals(user.optString("claimday")) ? user.optInt("claims") : 0;
			if (claimed >= FREE_CLAIMS) return BeautyServer.flag(-1, "今天的领取机会已经用完");
			user.put("claimday", today).put("claims", claimed + 1).put("golds", user.optInt("golds") + FREE_GOLD);
			return BeautyServer.flag(0, String.valueOf(FREE_CLAIMS - claimed - 1));
		}
	}

	/** Levels 1, 2 and 3 cost 100, 200 and 400 gold. */
	private static Object sunshine(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		int level = r.integer("level");
		int cost = level == 1 ? 100 : level == 2 ? 200 : level == 3 ? 400 : -1;
		if (cost < 0) return BeautyServer.flag(-1, "nolevel");
		synchronized (user) {
			if (user.optInt("golds") < cost) return BeautyServer.flag(-1, "金币不足");
			user.put("golds", user.optInt("golds") - cost).put("suns", user.optInt("suns") + level);
		}
		return BeautyServer.flag(0, "success");
	}

	private static Object commentsOnMine(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject picture : BeautyFeeds.PICTURES.values()) {
			if (picture.optInt("uid") != user.optInt("uid")) continue;
			JSONArray stored = picture.getJSONArray("comments");
			for (int i = 0; i < stored.length(); i++) {
				JSONObject c = stored.getJSONObject(i);
				JSONObject author = BeautyServer.USERS.get(c.getInt("uid"));
				if (author == null) author = new JSONObject();
				all.add(new JSONObject(c.toString()).put("pid", picture.getInt("pid")).put("img", picture.getString("pimg"))
						.put("uname", author.optString("uname")).put("uimg", author.optString("uimg"))
						.put("sex", author.optInt("sex", 2)).put("brithday", author.optString("brithday")));
			}
		}
		all.sort((a, b) -> Long.compare(b.optLong("add_time"), a.optLong("add_time")));
		return page(all, r);
	}

	/** Removes the comment of that id from the caller's pictures. */
	private static Object deleteComment(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		for (JSONObject picture : BeautyFeeds.PICTURES.values()) {
			if (picture.optInt("uid") != user.optInt("uid")) continue;
			JSONArray stored = picture.getJSONArray("comments");
			synchronized (stored) {
				for (int i = 0; i < stored.length(); i++) {
					if (stored.getJSONObject(i).getInt("id") == r.integer("commentid")) {
						stored.remove(i);
						return BeautyServer.flag(0, "success");
					}
				}
			}
		}
		return BeautyServer.flag(-1, "nocomment");
	}

	/** Ten of list from page "times". */
	private static JSONArray page(List<JSONObject> list, BeautyServer.Request r) {
		JSONArray page = new JSONArray();
		int from = r.integer("times") * 10;
		for (int i = from; i < list.size() && i < from + 10; i++) page.put(list.get(i));
		return page;
	}

	private static JSONObject person(int uid) {
		JSONObject user = BeautyServer.USERS.get(uid);
		return user == null ? new JSONObject() : user;
	}

	private static Object messagesToMe(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		java.util.Map<Integer, JSONObject> latest = new java.util.LinkedHashMap<Integer, JSONObject>();
		for (JSONObject m : BeautyPrivateMessages.MESSAGES) {
			if (m.getInt("touid") != user.getInt("uid")) continue;
			int from = m.getInt("uid");
			JSONObject sender = person(from);
			JSONObject row = latest.get(from);
			int counts = row == null ? 0 : row.getInt("counts");
			latest.put(from, new JSONObject().put("uid", from).put("touid", m.getInt("touid"))
					.put("name", sender.optString("uname")).put("uimg", sender.optString("uimg"))
					.put("sex", sender.optInt("sex", 2)).put("brithday", sender.optString("brithday"))
					.put("counts", counts + 1).put("add_time", m.optLong("add_time")));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>(latest.values());
		rows.sort((a, b) -> Long.compare(b.optLong("add_time"), a.optLong("add_time")));
		return page(rows, r);
	}

	private static Object blacklist(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray black = user.optJSONArray("blacklist");
		for (int i = 0; black != null && i < black.length(); i++) {
			JSONObject other = person(black.getInt(i));
			rows.add(new JSONObject().put("buid", black.getInt(i)).put("img", other.optString("uimg"))
					.put("name", other.optString("uname")).put("sex", other.optInt("sex", 2))
					.put("add_time", 0).put("brithday", other.optString("brithday")));
		}
		return page(rows, r);
	}
}
