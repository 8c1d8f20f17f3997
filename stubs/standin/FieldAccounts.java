/*
 * Stand-in for the field-work server's account and configuration calls (see FieldServer):
 * login (is the phone number a user), init and allInfo (the company's configuration with the
 * user's own fields), and operationOrStoreInfo (the organisation units, users and stores).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

public final class FieldAccounts {

	private FieldAccounts() {}

	public static synchronized void start() throws IOException {
		FieldServer.register("login", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				return FieldServer.result(request.user() == null ? "0002" : "0000");
			}
		});
		FieldServer.Call init = new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				if (user == null) {
					return FieldServer.result("0002");
				}
				JSONObject reply = new JSONObject(FieldServer.company.toString());
				for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
					String key = keys.next();
					reply.put(key, user.get(key));
				}
				return FieldServer.ok(reply);
			}
		};
		FieldServer.register("init", init);
		FieldServer.register("allInfo", init);
		FieldServer.register("getCompanyFiles", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				return FieldServer.ok(new JSONObject().put("comFiles", FieldServer.company.optJSONArray("comFiles") == null
						? new JSONArray() : FieldServer.company.getJSONArray("comFiles")));
			}
		});
		FieldServer.register("operationOrStoreInfo", new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				if (request.user() == null) {
					return FieldServer.result("0002");
				}
				JSONObject reply = new JSONObject();
				for (String operation : request.param("operation").split(",")) {
					if ("1".equals(operation)) {
						reply.put("operation", FieldServer.orgs);
					} else if ("2".equals(operation)) {
						JSONArray users = new JSONArray();
						for (JSONObject user : FieldServer.USERS.values()) {
							users.put(user);
						}
						reply.put("user", users);
					} else if ("3".equals(operation)) {
						reply.put("store", FieldServer.stores);
					}
				}
				return FieldServer.ok(reply);
			}
		});
	}
}
