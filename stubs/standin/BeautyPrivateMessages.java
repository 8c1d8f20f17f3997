/*
 * Stand-in for the private-message calls of the social app's server (see BeautyServer) that the
 * conversation screen makes: four/getprimsgone (the messages between the session's user and uid,
 * oldest first), four/sendprimsg (multipart: a message, text and optionally a voice file, to
 * touid; refused when touid has blacklisted the sender), four/verify (keeps the status given for uid: whether it takes messages from verified
 * users only, and the verification screen's verdict on its authentication picture, after which
 * BeautyMe's four/getexamine leaves it out) and four/blackpeople
 * (the session's user blacklists uid; status 2 takes uid off the list). Messages are kept in MESSAGES.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BeautyPrivateMessages {

	/** Every message sent: uid (sender), touid, info, wav, wavdurations, add_time. */
	public static final List<JSONObject> MESSAGES = new CopyOnWriteArrayList<JSONObject>();

	private BeautyPrivateMessages() {}

	public static void start() throws Exception {
		BeautyServer.register("four", "getprimsgone", r -> conversation(r));
		BeautyServer.register("four", "sendprimsg", r -> send(r));
		BeautyServer.register("four", "verify", r -> {
			JSONObject user = BeautyServer.USERS.get(r.integer("uid"));
			if (user == null) return BeautyServer.flag(-1, "nouser");
			user.put("verify", r.integer("status"));
			return BeautyServer.flag(0, "ok");
		});
		BeautyServer.register("four", "blackpeople", r -> {
			JSONObject user = r.user();
			if (user == null) return BeautyServer.sessionOut();
			if (!BeautyServer.USERS.containsKey(r.integer("uid"))) return BeautyServer.flag(-1, "nouser");
			if (!user.has("blacklist")) user.put("blacklist", new JSONArray());
			JSONArray black = user.getJSONArray("blacklist");
			for (int i = black.length() - 1; i >= 0; i--) {
				if (black.getInt(i) == r.integer("uid")) black.remove(i);
			}
			if (r.integer("status") != 2) black.put(r.integer("uid"));
			return BeautyServer.flag(0, "ok");
		});
	}

	private static Object conversation(BeautyServer.Request r) throws Exception {
		JSONObject user = r.user();
		if (user == null) return BeautyServer.sessionOut();
		int me = user.getInt("uid"), other = r.integer("uid");
		JSONArray answer = new JSONArray();
		for (JSONObject m : MESSAGES) {
			int from = m.getInt("uid"), to = m.getInt("touid");
			if (from == me && to == other || from == other && to == me) answer.put(m);
		}
		return answer;
	}

	private static Object send(BeautyServer.Request r) throws Exception {
		JSONObject user = r.user();
		if (user == null) return BeautyServer.sessionOut();
		JSONObject to = BeautyServer.USERS.get(r.integer("touid"));
		if (to == null) return BeautyServer.flag(-1, "nouser");
		JSONArray black = to.optJSONArray("blacklist");
		for (int i = 0; black != null && i < black.length(); i++) {
			if (black.getInt(i) == user.getInt("uid")) return BeautyServer.flag(-1, "blacklisted");
		}
		String wav = r.files.containsKey("wav") ? r.files.get("wav") : "";
		MESSAGES.add(new JSONObject().put("uid", user.getInt("uid")).put("touid", to.getInt("uid"))
				.put("info", r.string("comment")).put("wav", wav)
				.put("wavdurations", wav.isEmpty() ? "null" : r.string("wavdurations"))
				.put("add_time", System.currentTimeMillis() / 1000));
		BeautyMe.add(to.getInt("uid"), "primsg", 1);
		return BeautyServer.flag(0, "ok");
	}
}
