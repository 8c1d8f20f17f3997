/*
 * Stand-in for the upload call of the social app's server (see BeautyServer): upload/img, the
 * multipart post of the upload screen (title, the picture "img", an optional voice note "wav" with
 * its length "wavdurations", the label ids "labels" joined by ':' and the session id as "uid").
 * It keeps the picture with BeautyFeeds.addPicture under the session's account, with its labels
 * (cids), its voice note and the account's count of pictures, and answers flag 0 with
 * "<pid>:<served path>", which the upload screen reads as the picture's address.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BeautyUploads {

	private BeautyUploads() {}

	public static void start() throws Exception {
		BeautyFeeds.start();
		BeautyServer.register("upload", "img", r -> upload(r));
	}

	private static JSONObject upload(BeautyServer.Request r) throws Exception {
		JSONObject user = BeautyServer.userOfSession(r.string("uid"));
		if (user == null) return BeautyServer.sessionOut();
		String path = r.files.get("img");
		if (path == null) return BeautyServer.flag(-1, "noimg");
		int pid = BeautyFeeds.addPicture(user.getInt("uid"), r.string("title"), path);
		JSONArray cids = new JSONArray();
		for (String label : r.string("labels").split(":")) {
			if (label.matches("\\d+")) cids.put(Integer.parseInt(label));
		}
		BeautyFeeds.PICTURES.get(pid).put("cids", cids)
				.put("wav", r.files.containsKey("wav") ? r.files.get("wav") : "")
				.put("wavdurations", r.string("wavdurations"));
		user.put("counts", user.optInt("counts", 0) + 1);
		return BeautyServer.flag(0, pid + ":" + path);
	}
}
