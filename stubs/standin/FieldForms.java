/*
 * Stand-in for the field-work server's calls that the forms part makes (on FieldServer): the
 * location batches that the submit manager sends. Not that server's code: it keeps each point
 * sent by a known user, in memory, and refuses ("0002") a phone number it doesn't know.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public final class FieldForms {
	/** The location points received, each with the sender's "userid" added. */
	public static final JSONArray LOCATIONS = new JSONArray();

	private FieldForms() {}

	public static synchronized void start() throws IOException {
		FieldServer.Call locations = new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				JSONObject user = request.user();
				if (user == null) {
					return FieldServer.result("0002");
				}
				JSONArray points = new JSONArray(request.param("data"));
				synchronized (LOCATIONS) {
					for (int i = 0; i < points.length(); i++) {
						LOCATIONS.put(points.getJSONObject(i).put("userid", user.opt("userid")));
					}
				}
				return FieldServer.ok(new JSONObject());
			}
		};
		FieldServer.register("getUrlLocationInfo2", locations);
		FieldServer.register("getUrlAttendanceLocationInfo", locations);
	}
}
