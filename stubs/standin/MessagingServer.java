/*
 * Stand-in for the field-work server's exchange, notice, address book and forum calls (added to
 * the frame FieldServer), and for the push server that GetPushService polls. It is not that
 * server's code: it keeps in memory what is sent to it and answers from that, in the JSON that the
 * app's parsers read. The calls, /grirms/<call>.do:
 *
 *   doWebRepliesInfo (data: a reply or, with upMsgKey, a comment) -> repliesId, pathCode
 *   doWeChatFileInfo (multipart: a reply's voice record or file) kept under its file name in
 *   FieldServer.FILES (served at /grirms/files/); a reply's photos go to FieldForms' getUrlPhoto
 *   weChatRepliesInfo (topicId, repliesId, loadType on|off) -> replies; (repliesId alone, a pushed
 *   reply's look-up) -> that reply
 *   weChatReviewInfo (repliesId, topicId: a pushed comment's look-up) -> review: that comment
 *   doWebChatTopicInfo (data: a topic) -> 0000, or 0005 when its group already has that title
 *   weChatTopicInfo (topicId) -> topic;  doWeChatFollowInfo (data: followId, type, action c|d)
 *   doWeChatNoticeInfo (title, content) -> noticeId;  WeChatNoticeInfo (noticeId) -> notice
 *   doWeChatNoticePersonInfo (noticeId) marks it read;  doWeChatUserInfo (data: the profile)
 *   doWeChatPrivateInfo (data: a private message) -> privateId;  weChatPrivateInfo (privateId)
 *   mailListInfo -> mailList (the address book, set with putUser)
 *   weChatGroupInfo (groupId) -> groups (the group with its members, set with group())
 *   getUrlBbsInfo (start, count) -> forums;  getUrlBbsSubmitInfo (partakecontent, address, photo)
 *   getUrlBbsSubmitImg (multipart: name, photo): the photo of the post that names it, served at
 *   /grirms/files/ as the post's photourl
 *   getUrlBbsCommentInfo (ids: the post, createtime: after it) -> post
 *   getUrlBbsSubmitComment (msgid, postcontent); posts and replies carry the poster's name (the
 *   company's user of the phone number; an unknown number is refused)
 *   getUrlBbsFriendInfo -> friends (the users who posted)
 *
 * The publishing side: notice(), privateMessage(), post() and reply() add a notice, a private message,
 * a forum post and another member's reply or comment, putUser() a person of
 * the address book, group() a group of the exchange.
 *
 * The push server: GET /mget.php?mdn=PHONE hands out what was queued for the phone, as
 * "queueId@[\"msgId@base64(status|type|content)\", ...]", and queue() (the sending side) adds; closeApp()
 * has the next poll answer "900", the order to close the app.
 * Answers carry resultcode "0000".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessagingServer {
	private static final List<JSONObject> replies = new ArrayList<JSONObject>();
	private static final Map<Integer, JSONObject> topics = new LinkedHashMap<Integer, JSONObject>();
	private static final Map<Integer, JSONObject> notices = new LinkedHashMap<Integer, JSONObject>();
	private static final Set<String> follows = new LinkedHashSet<String>();
	private static final Set<String> noticesRead = new LinkedHashSet<String>();
	private static final Map<String, JSONObject> profiles = new HashMap<String, JSONObject>();
	private static final Map<Integer, JSONObject> privates = new LinkedHashMap<Integer, JSONObject>();
	private static final List<JSONObject> users = new ArrayList<JSONObject>();
	private static final List<JSONObject> forums = new ArrayList<JSONObject>();
	private static final Map<Integer, JSONObject> groups = new HashMap<Integer, JSONObject>();
	private static final Map<String, List<String>> pushQueue = new HashMap<String, List<String>>();
	private static final java.util.Set<String> closing = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
	private static int nextId = 1;

	private MessagingServer() {}

	private interface Call {
		JSONObject answer(Map<String, String> p) throws Exception;
	}

	/** Starts serving, with an empty store. */
	public static synchronized void start() throws IOException {
		replies.clear();
		topics.clear();
		notices.clear();
		follows.clear();
		noticesRead.clear();
		profiles.clear();
		privates.clear();
		users.clear();
		forums.clear();
		groups.clear();
		pushQueue.clear();
		closing.clear();
		nextId = 1;
		call("doWebRepliesInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				return saveReply(new JSONObject(p.get("data")));
			}
		});
		call("weChatRepliesInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				return ok().put("replies", findReplies(p));
			}
		});
		call("weChatReviewInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONArray list = new JSONArray();
				for (JSONObject r : replies) {
					if (r.optString("pathCode").split("-").length == 3 && r.optString("repliesId").equals(p.get("repliesId"))
							&& r.optString("topicId").equals(p.get("topicId"))) {
						list.put(r);
					}
				}
				return ok().put("review", list);
			}
		});
		call("doWebChatTopicInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONObject topic = new JSONObject(p.get("data"));
				for (JSONObject t : topics.values()) {
					if (t.optInt("groupId") == topic.optInt("groupId") && t.optString("title").equals(topic.optString("title"))) {
						return new JSONObject().put("resultcode", "0005");
					}
				}
				int id = nextId++;
				topics.put(id, topic.put("topicId", id).put("userPhone", p.get("phoneno")).put("time", now()));
				return ok().put("topicId", id);
			}
		});
		call("weChatTopicInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONObject topic = topics.get(Integer.parseInt(p.get("topicId")));
				return topic == null ? new JSONObject().put("resultcode", "0001") : ok().put("topic", topic);
			}
		});
		call("doWeChatFollowInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONObject f = new JSONObject(p.get("data"));
				String key = p.get("phoneno") + ":" + f.getString("type") + ":" + f.getString("followId");
				if ("c".equals(f.getString("action"))) {
					follows.add(key);
				} else {
					follows.remove(key);
				}
				return ok();
			}
		});
		call("doWeChatNoticeInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				int id = nextId++;
				notices.put(id, new JSONObject().put("noticeId", id).put("title", p.get("title"))
						.put("content", p.get("content")).put("time", now()).put("userPhone", p.get("phoneno")));
				return ok().put("noticeId", id);
			}
		});
		call("WeChatNoticeInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONObject notice = notices.get(Integer.parseInt(p.get("noticeId")));
				return notice == null ? new JSONObject().put("resultcode", "0001") : ok().put("notice", notice);
			}
		});
		call("doWeChatNoticePersonInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				noticesRead.add(p.get("phoneno") + ":" + p.get("noticeId"));
				return ok();
			}
		});
		call("doWeChatUserInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				profiles.put(p.get("phoneno"), new JSONObject(p.get("data")));
				return ok();
			}
		});
		call("doWeChatPrivateInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				int id = nextId++;
				privates.put(id, new JSONObject(p.get("data")).put("privateId", id));
				return ok().put("privateId", id);
			}
		});
		call("weChatPrivateInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONArray list = new JSONArray();
				JSONObject pm = privates.get(Integer.parseInt(p.get("privateId")));
				if (pm != null) {
					list.put(pm);
				}
				return ok().put("privateInfo", list);
			}
		});
		call("mailListInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				return ok().put("mailList", new JSONArray(users));
			}
		});
		call("weChatGroupInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONArray list = new JSONArray();
				JSONObject group = groups.get(Integer.parseInt(p.get("groupId")));
				if (group != null) {
					list.put(group);
				}
				return ok().put("groups", list);
			}
		});
		call("getUrlBbsInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				int start = Integer.parseInt(p.containsKey("start") ? p.get("start") : "0");
				int count = Integer.parseInt(p.containsKey("count") ? p.get("count") : "20");
				JSONArray list = new JSONArray();
				for (int i = forums.size() - 1 - start; i >= 0 && list.length() < count; i--) {
					list.put(forums.get(i));
				}
				return ok().put("forums", list);
			}
		});
		call("getUrlBbsSubmitInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				String poster = userName(p);
				if (poster == null) {
					return new JSONObject().put("resultcode", "0001");
				}
				int id = nextId++;
				forums.add(new JSONObject().put("msgid", String.valueOf(id)).put("createuser", poster)
						.put("partakecontent", p.get("partakecontent")).put("address", p.get("address"))
						.put("photoname", p.get("photo"))
						.put("createtime", now()).put("count", "0").put("score", "0").put("post", new JSONArray()));
				return ok().put("msgid", id);
			}
		});
		call("getUrlBbsCommentInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONObject forum = forum(p.get("ids"));
				JSONArray list = new JSONArray();
				if (forum != null) {
					JSONArray posts = forum.getJSONArray("post");
					for (int i = 0; i < posts.length(); i++) {
						JSONObject post = posts.getJSONObject(i);
						if (!p.containsKey("createtime") || post.getString("createtime").compareTo(p.get("createtime")) > 0) {
							list.put(post);
						}
					}
				}
				return ok().put("post", list);
			}
		});
		call("getUrlBbsSubmitComment", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				JSONObject forum = forum(p.get("msgid"));
				String poster = userName(p);
				if (forum == null || poster == null) {
					return new JSONObject().put("resultcode", "0001");
				}
				JSONArray posts = forum.getJSONArray("post");
				posts.put(new JSONObject().put("postid", String.valueOf(nextId++)).put("postcontent", p.get("postcontent"))
						.put("createuser", poster).put("createtime", now()).put("score", "0"));
				forum.put("count", String.valueOf(posts.length()));
				return ok();
			}
		});
		call("getUrlBbsFriendInfo", new Call() {
			public JSONObject answer(Map<String, String> p) throws Exception {
				Set<String> seen = new LinkedHashSet<String>();
				JSONArray friends = new JSONArray();
				for (JSONObject f : forums) {
					if (seen.add(f.getString("createuser"))) {
						friends.put(new JSONObject().put("userid", f.getString("createuser"))
								.put("name", f.getString("createuser")).put("score", "0"));
					}
				}
				return ok().put("friends", friends);
			}
		});
		StandInServer.handle("/grirms/doWeChatFileInfo.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> names = new HashMap<String, String>();
				Map<String, byte[]> parts = Multipart.parts(exchange, names);
				for (Map.Entry<String, String> file : names.entrySet()) {
					FieldServer.FILES.put(file.getValue(), parts.get(file.getKey()));
				}
				StandInServer.respond(exchange, "{\"resultcode\":\"" + (names.isEmpty() ? "0001" : "0000") + "\"}");
			}
		});
		StandInServer.handle("/grirms/getUrlBbsSubmitImg.do", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> names = new HashMap<String, String>();
				Map<String, byte[]> parts = Multipart.parts(exchange, names);
				String name = Multipart.texts(parts).get("name");
				boolean kept = false;
				synchronized (MessagingServer.class) {
					for (JSONObject f : forums) {
						if (parts.containsKey("photo") && name != null && name.equals(f.optString("photoname"))) {
							FieldServer.FILES.put(name, parts.get("photo"));
							try {
								f.put("photourl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/grirms/files/" + name);
							} catch (JSONException e) {
								throw new IOException(e);
							}
							kept = true;
						}
					}
				}
				StandInServer.respond(exchange, "{\"resultcode\":\"" + (kept ? "0000" : "0001") + "\"}");
			}
		});
		StandInServer.handle("/mget.php", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String mdn = StandInServer.params(exchange).get("mdn");
				if (closing.remove(mdn)) {
					StandInServer.respond(exchange, "900");
					return;
				}
				List<String> queued = pushQueue.remove(mdn);
				StandInServer.respond(exchange, queued == null ? "" : "q" + (nextId++) + "@" + new JSONArray(queued));
			}
		});
	}

	/** The sending side of the push server: the phone's next poll is told to close the app (answer "900"). */
	public static synchronized void closeApp(String phone) {
		closing.add(phone);
	}

	/** The sending side of the push server: queues a message for the phone. */
	public static synchronized void queue(String phone, String msgId, String status, int type, String content) {
		String body = Base64.getEncoder().encodeToString((status + "|" + type + "|" + content).getBytes());
		List<String> queued = pushQueue.get(phone);
		if (queued == null) {
			pushQueue.put(phone, queued = new ArrayList<String>());
		}
		queued.add(msgId + "@" + body);
	}

	/** The publishing side: a notice that the server hands out; returns its id. */
	public static synchronized int notice(String title, String content, String userName, String orgName) throws JSONException {
		int id = nextId++;
		notices.put(id, new JSONObject().put("noticeId", id).put("title", title).put("content", content)
				.put("userName", userName).put("orgName", orgName).put("time", now()));
		return id;
	}

	/** A private message from one user to another; returns its privateId. */
	public static synchronized int privateMessage(int fromId, String fromName, int toId, String toName, String content) throws JSONException {
		int id = nextId++;
		privates.put(id, new JSONObject().put("privateId", id).put("fromId", fromId).put("fromName", fromName)
				.put("toId", toId).put("toName", toName).put("content", content).put("tTime", now()));
		return id;
	}

	/** A reply or, with upMsgKey, a comment that another member sent (the data of doWebRepliesInfo); returns its repliesId. */
	public static synchronized int reply(JSONObject reply) throws JSONException {
		return saveReply(reply).getInt("repliesId");
	}

	/** A forum post by another user; returns its msgid. */
	public static synchronized String post(String user, String content) throws JSONException {
		String id = String.valueOf(nextId++);
		forums.add(new JSONObject().put("msgid", id).put("createuser", user).put("partakecontent", content)
				.put("createtime", now()).put("count", "0").put("score", "0").put("post", new JSONArray()));
		return id;
	}

	/** The publishing side: a group of the exchange whose members are the company's users of these phone numbers. */
	public static synchronized void group(int groupId, String name, String... phones) throws JSONException {
		JSONArray members = new JSONArray();
		for (String phone : phones) {
			JSONObject user = FieldServer.USERS.get(phone);
			members.put(new JSONObject().put("userId", user.getInt("userid")).put("userName", user.getString("username")));
		}
		groups.put(groupId, new JSONObject().put("id", groupId).put("name", name).put("user", members));
	}

	/** A person of the company's address book (uId, un, pn, rn, on, oc, ol, oId, ...). */
	public static synchronized void putUser(JSONObject user) {
		users.add(user);
	}

	/** Adds the call to the field-work server (FieldServer), answering under this class's lock. */
	private static void call(String name, final Call call) throws IOException {
		FieldServer.register(name, new FieldServer.Call() {
			@Override
			public String answer(FieldServer.Request request) throws Exception {
				synchronized (MessagingServer.class) {
					return call.answer(request.params).toString();
				}
			}
		});
	}

	/** A reply keeps its id and pathCode topicId-replyId; a comment (upMsgKey) topicId-replyId-commentId. */
	private static JSONObject saveReply(JSONObject reply) throws JSONException {
		int id = nextId++;
		String pathCode = reply.getInt("topicId") + "-" + id;
		if (reply.has("upMsgKey")) {
			for (JSONObject r : replies) {
				if (r.optString("msgKey").equals(reply.getString("upMsgKey"))) {
					String[] parts = r.getString("pathCode").split("-");
					pathCode = parts[0] + "-" + parts[1] + "-" + id;
					reply.put("upUserId", r.optInt("repliesUserId")).put("upUserName", r.optString("repliesUserName"));
				}
			}
		}
		reply.put("repliesId", id).put("pathCode", pathCode);
		replies.add(reply);
		return ok().put("repliesId", id).put("pathCode", pathCode);
	}

	/**
	 * A topic's replies (not its comments): loadType "off" the older ones before repliesId, else all
	 * after it; without a topicId (a pushed reply's look-up), the reply of repliesId.
	 */
	private static JSONArray findReplies(Map<String, String> p) {
		boolean pushed = !p.containsKey("topicId");
		int topicId = pushed ? 0 : Integer.parseInt(p.get("topicId"));
		int from = p.containsKey("repliesId") ? Integer.parseInt(p.get("repliesId")) : 0;
		boolean older = "off".equals(p.get("loadType"));
		JSONArray list = new JSONArray();
		for (JSONObject r : replies) {
			int id = r.optInt("repliesId");
			if (pushed ? id == from : r.optInt("topicId") == topicId && r.optString("pathCode").split("-").length == 2
					&& (older ? id < from : id > from)) {
				list.put(r);
			}
		}
		return list;
	}

	/** The name of the company's user of the request's phone number, or null. */
	private static String userName(Map<String, String> p) {
		JSONObject user = FieldServer.USERS.get(p.get("phoneno"));
		return user == null ? null : user.optString("username");
	}

	private static JSONObject forum(String msgid) {
		for (JSONObject f : forums) {
			if (f.optString("msgid").equals(msgid)) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("resultcode", "0000");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
