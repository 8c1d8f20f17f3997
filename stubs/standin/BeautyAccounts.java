/*
 * Stand-in for the account, login and session calls of the social app's server (see BeautyServer):
 * user/create (registration, multipart), user/login, weibo/login and weibo/newlogin2 (sign-in with
 * a weibo or QQ account name the app already holds), more/refreshrank (the signed-in user's
 * profile), user/modify (multipart profile edit; a name another account has is refused) and
 * user/pwdforget. Accounts live in BeautyServer.USERS; answers are read from them.
 */
package standin;

import org.json.JSONObject;

public final class BeautyAccounts {

	private BeautyAccounts() {}

	public static void start() throws Exception {
		BeautyServer.register("user", "create", r -> create(r));
		BeautyServer.register("user", "login", r -> login(r));
		BeautyServer.register("weibo", "login", r -> weiboLogin(r, false));
		BeautyServer.register("weibo", "newlogin2", r -> weiboLogin(r, true));
		BeautyServer.register("more", "refreshrank", r -> profile(BeautyServer.userOfSession(r.string("uid"))));
		BeautyServer.register("user", "modify", r -> modify(r));
		BeautyServer.register("user", "pwdforget", r -> {
			boolean known = find("email", r.string("email")) != null;
			return BeautyServer.flag(known ? 0 : -1, known ? "success" : "emailnotexist");
		});
	}

	private static JSONObject find(String key, String value) {
		for (JSONObject user : BeautyServer.USERS.values()) {
			if (!value.isEmpty() && value.equals(user.optString(key))) return user;
		}
		return null;
	}

	private static synchronized JSONObject newUser(String name, String passwd, String email, String sex) throws Exception {
		int uid = BeautyServer.USERS.size() + 1;
		JSONObject user = new JSONObject().put("uid", uid).put("uname", name).put("passwd", passwd)
				.put("email", email).put("sex", "woman".equals(sex) ? 2 : 1).put("uimg", "")
				.put("brithday", "").put("phoneno", "");
		BeautyServer.USERS.put(uid, user);
		return user;
	}

	private static JSONObject create(BeautyServer.Request r) throws Exception {
		String name = r.string("name"), email = r.string("email");
		if (name.isEmpty() || r.string("passwd").isEmpty()) return BeautyServer.flag(-1, "nameempty");
		if (find("uname", name) != null) return BeautyServer.flag(-1, "nameexist");
		if (find("email", email) != null) return BeautyServer.flag(-1, "emailexist");
		JSONObject user = newUser(name, r.string("passwd"), email, r.string("sex"));
		if (r.files.containsKey("img")) user.put("uimg", r.files.get("img"));
		return BeautyServer.flag(0, "success");
	}

	/** flag 1 for an administrator's account, 0 for others; msg "Cookie:<session id>". */
	private static JSONObject signIn(JSONObject user) throws Exception {
		String sid = BeautyServer.openSession(user.getInt("uid"));
		return BeautyServer.flag(user.optBoolean("admin") ? 1 : 0, "Cookie:" + sid).put("fstatus", user.optBoolean("forbidden") ? 1 : 0);
	}

	private static JSONObject login(BeautyServer.Request r) throws Exception {
		JSONObject user = find("uname", r.string("name"));
		if (user == null) user = find("email", r.string("name"));
		if (user == null || !user.optString("passwd").equals(r.string("passwd"))) {
			return BeautyServer.flag(-1, "accountOrPwdError").put("fstatus", 0);
		}
		return signIn(user);
	}

	/** The account bound to weibotype and weibono (else weiboname), made on its first sign-in ("reg" 0 then, else 1). */
	private static JSONObject weiboLogin(BeautyServer.Request r, boolean withReg) throws Exception {
		String type = r.string("weibotype"), name = r.string("weiboname"), number = r.string("weibono");
		if (name.isEmpty()) return BeautyServer.flag(-1, "accountOrPwdError").put("fstatus", 0).put("reg", 0);
		String key = type + ":" + (number.isEmpty() ? name : number);
		JSONObject user = find("weibo", key);
		boolean made = user == null;
		if (made) user = newUser(name, "", "", "").put("weibo", key);
		JSONObject answer = signIn(user);
		return withReg ? answer.put("reg", made ? 0 : 1) : answer;
	}

	/** The profile fields that ApiService.getRefreshRank reads; counts not kept here are 0. */
	static JSONObject profile(JSONObject user) throws Exception {
		if (user == null) return BeautyServer.sessionOut();
		JSONObject p = new JSONObject().put("msg", "success");
		for (String key : new String[] { "uid", "uname", "uimg", "sex", "brithday", "phoneno", "email" }) {
			p.put(key, user.get(key));
		}
		for (String key : new String[] { "counts", "totalrank", "totallikes", "fancounts", "followcounts",
				"giftcounts", "golds", "coins", "authstatus", "kindrank", "charmsrank", "fans", "visitor",
				"comments", "likes", "gifts", "follows", "primsg", "suns", "sysmsg", "f_uploads",
				"f_follows", "f_gifts", "total" }) {
			p.put(key, user.optInt(key, 0));
		}
		return p.put("authpic", user.optString("authpic", ""));
	}

	private static JSONObject modify(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.userOfSession(r.string("sessionid"));
		if (user == null) return BeautyServer.sessionOut();
		String newPwd = r.string("newpwd");
		if (!newPwd.isEmpty()) {
			if (!user.optString("passwd").equals(r.string("oldpwd"))) return BeautyServer.flag(-1, "pwderror");
			user.put("passwd", newPwd);
		}
		JSONObject named = find("uname", r.string("name"));
		if (named != null && named != user) return BeautyServer.flag(-1, "nameexist");
		String[][] fields = { { "name", "uname" }, { "email", "email" }, { "birthday", "brithday" }, { "phoneno", "phoneno" } };
		for (String[] f : fields) {
			if (!r.string(f[0]).isEmpty()) user.put(f[1], r.string(f[0]));
		}
		if (!r.string("sex").isEmpty()) user.put("sex", "woman".equals(r.string("sex")) ? 2 : 1);
		if (r.files.containsKey("img")) user.put("uimg", r.files.get("img"));
		return BeautyServer.flag(0, "success");
	}
}
