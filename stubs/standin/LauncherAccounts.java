/*
 * Stand-in for the game centre's ("launcher") account calls on the social app's server (see
 * BeautyServer): weibo/launcher_login (sign-in with a weibo or QQ account name), more/
 * refreshlauncherrank (the player's profile), weibo/getlaunchermsg (the account number and
 * password the game centre logs in with) and user/launcher_modify (profile edit). It is not that
 * server's code; it works on the accounts and sessions that BeautyServer keeps.
 */
package standin;

import org.json.JSONObject;

public final class LauncherAccounts {

	private LauncherAccounts() {}

	public static void start() throws Exception {
		BeautyServer.register("weibo", "launcher_login", r -> login(r.string("weibotype"), r.string("weiboname")));
		BeautyServer.register("more", "refreshlauncherrank", r -> BeautyAccounts.profile(BeautyServer.userOfSession(r.string("uid"))));
		BeautyServer.register("weibo", "getlaunchermsg", r -> {
			JSONObject user = r.user();
			if (user == null) return BeautyServer.sessionOut();
			return new JSONObject().put("msg", "success").put("account_number", String.valueOf(user.getInt("uid")))
					.put("normalpwd", user.optString("passwd"));
		});
		BeautyServer.register("user", "launcher_modify", r -> modify(r));
	}

	/** flag 0 and "Cookie:<session id>"; the account bound to type:name is made on its first sign-in. */
	private static synchronized JSONObject login(String type, String name) throws Exception {
		if (name.isEmpty()) return BeautyServer.flag(-1, "accountOrPwdError");
		JSONObject user = null;
		for (JSONObject u : BeautyServer.USERS.values()) {
			if ((type + ":" + name).equals(u.optString("weibo"))) user = u;
		}
		if (user == null) {
			int uid = BeautyServer.USERS.size() + 1;
			user = new JSONObject().put("uid", uid).put("uname", name).put("passwd", "").put("email", "")
					.put("sex", 1).put("uimg", "").put("brithday", "").put("phoneno", "").put("logins", 0)
					.put("weibo", type + ":" + name);
			BeautyServer.USERS.put(uid, user);
		}
		return BeautyServer.flag(0, "Cookie:" + BeautyServer.openSession(user.getInt("uid")));
	}

	/** Empty fields stay as they are; a nickname another account has is refused ("nameexist"). */
	private static JSONObject modify(BeautyServer.Request r) throws Exception {
		JSONObject user = r.user();
		if (user == null) return BeautyServer.sessionOut();
		String name = r.string("name");
		for (JSONObject u : BeautyServer.USERS.values()) {
			if (u != user && !name.isEmpty() && name.equals(u.optString("uname"))) return BeautyServer.flag(-1, "nameexist");
		}
		String[][] fields = { { "name", "uname" }, { "birthday", "brithday" }, { "phoneno", "phoneno" } };
		for (String[] f : fields) {
			if (!r.string(f[0]).isEmpty()) user.put(f[1], r.string(f[0]));
		}
		if (!r.string("sex").isEmpty()) user.put("sex", "woman".equals(r.string("sex")) ? 2 : 1);
		return BeautyServer.flag(0, "success");
	}
}
