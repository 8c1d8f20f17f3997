/*
 * Stand-in for the personal-page calls of the social app's server (see BeautyServer): four/gethelp
 * (the help questions), four/getgolds (the daily free gold), four/sunshine (exposure bought with
 * gold), four/getcommentsme (the others' comments on the caller's pictures, ten a page, newest first) and
 * four/delcomments, four/getprimsgall (the latest private message from each sender to the caller,
 * with their count) and four/getblacklist (the users the caller blacklisted); four/getmylikes (who
 * liked the caller's pictures), four/getsysmsg (the system messages put in by addSystemMessage),
 * four/visitor and four/getvisitor (visits of a user page), four/getsunshine (the other users'
 * exposures, newest first), third/followperson, third/userfan2 and third/userfollow (follows),
 * third/getgifts (the catalogue put in by addGift), third/givegift and third/usergift (gifts
 * bought with gold), third/coingoldchange (coins and gold added or taken), third/uploadlocal and
 * third/getnearby (the other users with a position, nearest first, in metres), four/getexamine (the
 * authentication pictures that four/verify has not judged yet) and four/activities (the address of
 * the current activity's picture, put in by setActivity). Gold, coins and positions are kept
 * on the accounts of BeautyServer.USERS; comments and likes are those that BeautyFeeds keeps on its
 * pictures, messages, blacklists and verdicts those of BeautyPrivateMessages. The accounts' counts
 * of fans, follows and gifts follow what is done, and their counts of what is new (fans, visitor,
 * gifts, primsg, sysmsg, comments, likes) go back to 0 when the caller reads that list.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BeautyMe {

	/** Free gold claims an account has a day, and the gold each one gives. */
	static final int FREE_CLAIMS = 3;
	static final int FREE_GOLD = 10;
	/** The help questions: title, msg, add_time. */
	public static final List<JSONObject> HELP = new ArrayList<JSONObject>();

	/** The gifts to buy: id, gift_name, gift_pic, gift_price, charm_no, wealth_no. */
	public static final List<JSONObject> GIFTS = new CopyOnWriteArrayList<JSONObject>();
	/** System messages: touid, msg, add_time. */
	static final List<JSONObject> SYSTEM = new CopyOnWriteArrayList<JSONObject>();
	/** Follows, visits, gifts given and exposures bought: uid (who), touid, add_time, and gid or level. */
	static final List<JSONObject> FOLLOWS = new CopyOnWriteArrayList<JSONObject>();
	static final List<JSONObject> VISITS = new CopyOnWriteArrayList<JSONObject>();
	static final List<JSONObject> GIVEN = new CopyOnWriteArrayList<JSONObject>();
	static final List<JSONObject> EXPOSURES = new CopyOnWriteArrayList<JSONObject>();
	/** The address of the current activity's picture, put in by setActivity. */
	private static volatile String activity;

	private BeautyMe() {}

	public static void start() throws Exception {
		BeautyServer.register("four", "gethelp", r -> new JSONArray(HELP));
		BeautyServer.register("four", "getgolds", r -> freeGold(r));
		BeautyServer.register("four", "sunshine", r -> sunshine(r));
		BeautyServer.register("four", "getcommentsme", r -> commentsOnMine(r));
		BeautyServer.register("four", "delcomments", r -> deleteComment(r));
		BeautyServer.register("four", "getprimsgall", r -> messagesToMe(r));
		BeautyServer.register("four", "getblacklist", r -> blacklist(r));
		BeautyServer.register("four", "getmylikes", r -> likesOnMine(r));
		BeautyServer.register("four", "getsysmsg", r -> systemMessages(r));
		BeautyServer.register("four", "visitor", r -> counted(record(r, VISITS, new JSONObject()), r.integer("uid"), "visitor"));
		BeautyServer.register("four", "getvisitor", r -> visitors(r));
		BeautyServer.register("four", "getsunshine", r -> exposures(r));
		BeautyServer.register("third", "followperson", r -> follow(r));
		BeautyServer.register("third", "userfan2", r -> follows(r, true));
		BeautyServer.register("third", "userfollow", r -> follows(r, false));
		BeautyServer.register("third", "getgifts", r -> new JSONArray(GIFTS));
		BeautyServer.register("third", "givegift", r -> giveGift(r));
		BeautyServer.register("third", "usergift", r -> gifts(r));
		BeautyServer.register("third", "coingoldchange", r -> coinsAndGold(r));
		BeautyServer.register("third", "uploadlocal", r -> position(r));
		BeautyServer.register("third", "getnearby", r -> nearby(r));
		BeautyServer.register("four", "getexamine", r -> toExamine());
		BeautyServer.register("four", "activities", r -> activity == null ? BeautyServer.flag(-1, "noactivity") : BeautyServer.flag(0, activity));
	}

	/** Makes the picture at url the current activity's (null: no activity). */
	public static void setActivity(String url) {
		activity = url;
	}

	public static synchronized void addGift(String name, String pic, int price, int charm, int wealth) throws Exception {
		GIFTS.add(new JSONObject().put("id", GIFTS.size() + 1).put("gift_name", name).put("gift_pic", pic)
				.put("gift_price", price).put("charm_no", charm).put("wealth_no", wealth));
	}

	public static void addSystemMessage(int touid, String msg) throws Exception {
		SYSTEM.add(new JSONObject().put("touid", touid).put("msg", msg).put("add_time", System.currentTimeMillis() / 1000));
		add(touid, "sysmsg", 1);
	}

	/** Adds n to the count key of the account uid (the profile's counts: fancounts, and the new fans, visitor, ...). */
	static void add(int uid, String key, int n) throws Exception {
		JSONObject user = BeautyServer.USERS.get(uid);
		if (user == null) return;
		synchronized (user) {
			user.put(key, user.optInt(key) + n);
		}
	}

	/** answer, having added 1 to uid's count key when it is a success. */
	private static Object counted(Object answer, int uid, String key) throws Exception {
		if (((JSONObject) answer).optInt("flag", -1) == 0) add(uid, key, 1);
		return answer;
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
		EXPOSURES.add(new JSONObject().put("uid", user.getInt("uid")).put("touid", 0).put("level", level)
				.put("add_time", System.currentTimeMillis() / 1000));
		return BeautyServer.flag(0, "success");
	}

	private static Object commentsOnMine(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		user.put("comments", 0);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject picture : BeautyFeeds.PICTURES.values()) {
			if (picture.optInt("uid") != user.optInt("uid")) continue;
			JSONArray stored = picture.getJSONArray("comments");
			for (int i = 0; i < stored.length(); i++) {
				JSONObject c = stored.getJSONObject(i);
				if (c.getInt("uid") == user.optInt("uid")) continue;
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
		user.put("primsg", 0);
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

	/** The caller's session (sessionid or sessionId) account. */
	private static JSONObject caller(BeautyServer.Request r) {
		JSONObject user = user(r);
		return user != null ? user : r.user();
	}

	/** Keeps "the caller did this to uid" in list, with the extra fields; flag 0. */
	private static Object record(BeautyServer.Request r, List<JSONObject> list, JSONObject row) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		if (!BeautyServer.USERS.containsKey(r.integer("uid"))) return BeautyServer.flag(-1, "nouser");
		list.add(row.put("uid", user.getInt("uid")).put("touid", r.integer("uid")).put("add_time", System.currentTimeMillis() / 1000));
		return BeautyServer.flag(0, "success");
	}

	/** The newest of list first, as rows of the other user's fields (under "id" or "uid") with add_time. */
	private static List<JSONObject> rows(List<JSONObject> list, String whoKey, String otherKey, int whom, String idKey) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : list) {
			if (e.getInt(whoKey) != whom) continue;
			JSONObject other = person(e.getInt(otherKey));
			rows.add(0, new JSONObject().put(idKey, e.getInt(otherKey)).put("img", other.optString("uimg"))
					.put("name", other.optString("uname")).put("sex", other.optInt("sex", 2))
					.put("brithday", other.optString("brithday")).put("add_time", e.getLong("add_time")));
		}
		return rows;
	}

	private static Object likesOnMine(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		user.put("likes", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject picture : BeautyFeeds.PICTURES.values()) {
			if (picture.optInt("uid") != user.getInt("uid")) continue;
			JSONArray likers = picture.getJSONArray("likers");
			for (int i = 0; i < likers.length(); i++) {
				JSONObject liker = person(likers.getInt(i));
				rows.add(new JSONObject().put("uid", likers.getInt(i)).put("uname", liker.optString("uname"))
						.put("uimg", liker.optString("uimg")).put("sex", liker.optInt("sex", 2))
						.put("brithday", liker.optString("brithday")).put("pid", picture.getInt("pid"))
						.put("img", picture.getString("pimg")).put("add_time", picture.getLong("add_time")));
			}
		}
		return page(rows, r);
	}

	private static Object systemMessages(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		user.put("sysmsg", 0);
		for (JSONObject m : SYSTEM) {
			if (m.getInt("touid") == user.getInt("uid")) rows.add(0, m);
		}
		return page(rows, r);
	}

	private static Object visitors(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		user.put("visitor", 0);
		return page(rows(VISITS, "touid", "uid", user.getInt("uid"), "id"), r);
	}

	/** Each exposure of another user than the caller, newest first. */
	private static Object exposures(BeautyServer.Request r) throws Exception {
		JSONObject user = user(r);
		if (user == null) return BeautyServer.sessionOut();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : rows(EXPOSURES, "touid", "uid", 0, "uid")) {
			if (row.getInt("uid") != user.getInt("uid")) rows.add(row);
		}
		return page(rows, r);
	}

	/** Status 1 follows uid, 2 stops following. */
	private static Object follow(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		int me = user.getInt("uid"), other = r.integer("uid");
		if (FOLLOWS.removeIf(f -> f.optInt("uid") == me && f.optInt("touid") == other)) {
			add(me, "followcounts", -1);
			add(other, "fancounts", -1);
		}
		if (r.integer("status") == 2) return BeautyServer.flag(0, "success");
		Object answer = counted(record(r, FOLLOWS, new JSONObject()), other, "fans");
		if (((JSONObject) answer).getInt("flag") == 0) {
			add(me, "followcounts", 1);
			add(other, "fancounts", 1);
		}
		return answer;
	}

	private static boolean follows(int who, int whom) {
		for (JSONObject f : FOLLOWS) {
			if (f.optInt("uid") == who && f.optInt("touid") == whom) return true;
		}
		return false;
	}

	/** The fans (or the follows) of uid, the caller when 0; status 1 where the caller follows them. */
	private static Object follows(BeautyServer.Request r, boolean fans) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		int whom = r.integer("uid") == 0 ? user.getInt("uid") : r.integer("uid");
		if (fans && whom == user.getInt("uid")) user.put("fans", 0);
		List<JSONObject> rows = fans ? rows(FOLLOWS, "touid", "uid", whom, "id") : rows(FOLLOWS, "uid", "touid", whom, "id");
		for (JSONObject row : rows) {
			row.put("status", follows(user.getInt("uid"), row.getInt("id")) ? 1 : 2)
					.put("totalrank", String.valueOf(person(row.getInt("id")).optInt("totalrank")));
		}
		return page(rows, r);
	}

	/** Buys gift giftId for uid with the caller's gold. */
	private static Object giveGift(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		JSONObject gift = null;
		for (JSONObject g : GIFTS) {
			if (g.getInt("id") == r.integer("giftId")) gift = g;
		}
		if (gift == null) return BeautyServer.flag(-1, "nogift");
		synchronized (user) {
			if (user.optInt("golds") < gift.getInt("gift_price")) return BeautyServer.flag(-1, "金币不足");
			Object recorded = record(r, GIVEN, new JSONObject().put("gid", gift.getInt("id")));
			if (((JSONObject) recorded).getInt("flag") != 0) return recorded;
			user.put("golds", user.optInt("golds") - gift.getInt("gift_price"));
		}
		add(r.integer("uid"), "giftcounts", 1);
		add(r.integer("uid"), "gifts", 1);
		return BeautyServer.flag(0, "success");
	}

	/** The gifts uid (the caller when 0) was given, newest first, with their giver. */
	private static Object gifts(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		int whom = r.integer("uid") == 0 ? user.getInt("uid") : r.integer("uid");
		if (whom == user.getInt("uid")) user.put("gifts", 0);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject given : GIVEN) {
			if (given.getInt("touid") != whom) continue;
			JSONObject gift = GIFTS.get(given.getInt("gid") - 1);
			rows.add(0, new JSONObject().put("uid", given.getInt("uid")).put("name", person(given.getInt("uid")).optString("uname"))
					.put("gift_pic", gift.getString("gift_pic")).put("gift_name", gift.getString("gift_name"))
					.put("charm_no", gift.getInt("charm_no")).put("wealth_no", gift.getInt("wealth_no"))
					.put("add_time", given.getLong("add_time")));
		}
		return page(rows, r);
	}

	/** Status 1 adds, 2 takes away, 0 leaves coins (or golds) as they are; nothing goes below 0. */
	private static Object coinsAndGold(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		synchronized (user) {
			int coins = user.optInt("coins") + change(r.integer("coinStatus"), r.integer("coins"));
			int golds = user.optInt("golds") + change(r.integer("goldStatus"), r.integer("golds"));
			if (coins < 0 || golds < 0) return BeautyServer.flag(-1, "金币不足");
			user.put("coins", coins).put("golds", golds);
		}
		return BeautyServer.flag(0, "success");
	}

	private static int change(int status, int amount) {
		return status == 1 ? amount : status == 2 ? -amount : 0;
	}

	/** Keeps the caller's position (lat, lng in degrees) and its time. */
	private static Object position(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		user.put("lat", Double.parseDouble(r.string("lat"))).put("lng", Double.parseDouble(r.string("lng")))
				.put("local_time", System.currentTimeMillis() / 1000);
		return BeautyServer.flag(0, "success");
	}

	/** The other users with a position, nearest first; distance in metres. */
	private static Object nearby(BeautyServer.Request r) throws Exception {
		JSONObject user = caller(r);
		if (user == null) return BeautyServer.sessionOut();
		if (!user.has("lat")) return new JSONArray();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject other : BeautyServer.USERS.values()) {
			if (!other.has("lat") || other == user) continue;
			double dLat = Math.toRadians(other.getDouble("lat") - user.getDouble("lat"));
			double dLng = Math.toRadians(other.getDouble("lng") - user.getDouble("lng"));
			double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(user.getDouble("lat")))
					* Math.cos(Math.toRadians(other.getDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
			int metres = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
			rows.add(new JSONObject().put("id", other.getInt("uid")).put("img", other.optString("uimg"))
					.put("name", other.optString("uname")).put("sex", other.optInt("sex", 2))
					.put("brithday", other.optString("brithday")).put("distance", metres)
					.put("status", follows(user.getInt("uid"), other.getInt("uid")) ? "1" : "null")
					.put("local_time", other.getLong("local_time")));
		}
		rows.sort((x, y) -> x.optInt("distance") - y.optInt("distance"));
		return page(rows, r);
	}

	/** The users whose authentication picture four/verify has not judged: id and img. */
	private static Object toExamine() throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (!user.optString("authpic").isEmpty() && user.optInt("verify") == 0) {
				rows.put(new JSONObject().put("id", user.getInt("uid")).put("img", user.getString("authpic")));
			}
		}
		return rows;
	}
}
