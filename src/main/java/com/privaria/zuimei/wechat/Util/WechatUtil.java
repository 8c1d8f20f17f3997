package com.privaria.zuimei.wechat.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.bo.Survey;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.bo.UserPerson;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exchange's JSON: what is sent for a reply, a comment, a topic and the user's profile, and
 * what is read back for replies, comments, topics, surveys and notices. Also keeps the push tags
 * (one per group the user is in) and switches the exchange on and off.
 */
public class WechatUtil {
	private static final String PREFS = "wechat_tags";
	private static final String TAGS = "tags";
	private Context context;

	public WechatUtil(Context context) {
		this.context = context;
	}

	/** Adds (add true) or removes the group's tag and returns all the tags now kept. */
	public Set<String> wetCharTags(boolean add, String groupId) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		Set<String> tags = new HashSet<String>(sp.getStringSet(TAGS, new HashSet<String>()));
		if (add) {
			tags.add(groupId);
		} else {
			tags.remove(groupId);
		}
		sp.edit().putStringSet(TAGS, tags).commit();
		return tags;
	}

	/** The exchange was switched on: starts from empty tables and no tags. */
	public void initWechat(String msgId) {
		removeWechat();
	}

	/** The exchange was switched off: its tables and tags are cleared. */
	public void removeWechat() {
		new TopicDB(context).deleteAll();
		new ReplyDB(context).deleteAll();
		new NotificationDB(context).deleteAll();
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		for (String table : new String[] { helper.COMMENT, helper.ZAN, helper.GROUP, helper.GROUP_USER,
				helper.SURVEY, helper.PERSONAL_WECHAT }) {
			helper.delete(table, null, null);
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public String submitPersonal(UserPerson user) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("nickName", user.getNicheng() == null ? "" : user.getNicheng());
		obj.put("signature", user.getQianming() == null ? "" : user.getQianming());
		obj.put("headImg", user.getTouxiang() == null ? "" : user.getTouxiang());
		return obj.toString();
	}

	/** A reply to the topic, in the form the server keeps replies. */
	public String submitRepliesJson(Topic topic, Reply reply) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("topicId", topic.getTopicId());
		obj.put("msgKey", reply.getMsgKey());
		obj.put("pathLevel", reply.getLevel());
		obj.put("repliesUserId", reply.getUserId());
		obj.put("repliesUserName", reply.getReplyName());
		obj.put("repliesOptions", reply.getSurvey() == null ? "" : reply.getSurvey());
		obj.put("repliesContent", reply.getContent() == null ? "" : reply.getContent());
		obj.put("repliesTime", reply.getDate());
		obj.put("repliesAddress", reply.getAdress() == null ? "" : reply.getAdress());
		obj.put("annexFile", reply.getAttachment() == null ? "" : reply.getAttachment());
		String[] photos = TextUtils.isEmpty(reply.getPhoto()) ? new String[0] : reply.getPhoto().split(",");
		for (int i = 1; i <= 9; i++) {
			obj.put("photo" + i, i <= photos.length ? photos[i - 1] : "");
		}
		obj.put("authUserId", reply.getAuthUserId());
		obj.put("authUserName", reply.getAuthUserName() == null ? "" : reply.getAuthUserName());
		return obj.toString();
	}

	/** A comment on a reply: a reply one level down, keyed to the reply's msgKey. */
	public String submitCommentJson(Reply data, String msgKey, String upKeyMsg, Comment comment) throws JSONException {
		if (data == null) {
			return "";
		}
		JSONObject obj = new JSONObject();
		obj.put("topicId", data.getTopicId());
		obj.put("msgKey", msgKey);
		obj.put("upMsgKey", upKeyMsg);
		obj.put("pathLevel", data.getLevel());
		obj.put("repliesUserId", comment.getcUserId());
		obj.put("repliesUserName", comment.getcUserName());
		obj.put("repliesContent", comment.getComment());
		obj.put("repliesTime", comment.getDate());
		obj.put("authUserId", comment.getAuthUserId());
		obj.put("authUserName", comment.getAuthUserName() == null ? "" : comment.getAuthUserName());
		return obj.toString();
	}

	/** A new topic with the options of its survey or approval ("" when it has none). */
	public String submitTopicJson(Topic topic, Survey survey) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("groupId", topic.getGroupId());
		obj.put("title", topic.getTitle());
		obj.put("explain", topic.getExplain());
		obj.put("type", topic.getType());
		obj.put("from", topic.getFrom());
		obj.put("to", topic.getTo());
		obj.put("num", topic.getSpeakNum());
		obj.put("classify", topic.getClassify());
		obj.put("isReplies", topic.getIsReply());
		obj.put("reviewAuth", topic.getComment());
		obj.put("repliesAuth", topic.getReplyReview());
		obj.put("msgKey", topic.getMsgKey());
		obj.put("options", survey == null || survey.getOptions() == null ? "" : survey.getOptions());
		obj.put("selectType", survey == null ? 0 : survey.getType());
		return obj.toString();
	}

	public Topic parserSearchTopicListItem(JSONObject obj) throws JSONException {
		Topic topic = new Topic();
		topic.setTopicId(obj.optInt("topicId"));
		topic.setGroupId(obj.optInt("groupId"));
		topic.setTitle(obj.optString("title"));
		topic.setExplain(obj.optString("explain"));
		topic.setType(obj.optString("type"));
		topic.setFrom(obj.optString("from"));
		topic.setTo(obj.optString("to"));
		topic.setSpeakNum(obj.optInt("num"));
		topic.setCreateUserId(obj.optInt("userId"));
		topic.setCreateTime(obj.optString("time"));
		topic.setClassify(obj.optInt("classify"));
		topic.setCreateUserName(obj.optString("userName"));
		topic.setCreateOrgName(obj.optString("orgName"));
		topic.setIsReply(obj.optInt("isReplies"));
		topic.setComment(obj.optInt("reviewAuth"));
		topic.setReplyReview(obj.optInt("repliesAuth"));
		topic.setOptions(obj.optString("options"));
		topic.setSelectType(obj.optString("selectType"));
		topic.setIsClose(obj.optInt("isClose"));
		topic.setMsgKey(obj.optString("msgKey"));
		return topic;
	}

	public List<Reply> parserSearchListItem(JSONArray array) throws JSONException {
		List<Reply> list = new ArrayList<Reply>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Reply reply = new Reply();
			reply.setReplyId(obj.optInt("repliesId"));
			reply.setTopicId(obj.optInt("topicId"));
			reply.setLevel(obj.optInt("pathLevel"));
			reply.setUserId(obj.optInt("repliesUserId"));
			reply.setReplyName(obj.optString("repliesUserName"));
			reply.setSurvey(obj.optString("repliesOptions"));
			reply.setContent(obj.optString("repliesContent"));
			reply.setDate(obj.optString("repliesTime"));
			reply.setAdress(obj.optString("repliesAddress"));
			reply.setAttachment(obj.optString("annexFile"));
			reply.setPhoto(photos(obj));
			reply.setPathCode(obj.optString("pathCode"));
			reply.setMsgKey(obj.optString("msgKey"));
			reply.setUrl(obj.optString("headImg"));
			reply.setIsPublic(obj.optString("isPublic"));
			reply.setTopicType(obj.optString("topicType"));
			reply.setAuthUserId(obj.optInt("authUserId"));
			reply.setAuthUserName(obj.optString("authUserName"));
			reply.setDelStatus(obj.optString("delStatus"));
			reply.setIsSend(1);
			list.add(reply);
		}
		return list;
	}

	/** Comments come as replies one level down; replyId holds the server's id of the comment. */
	public List<Comment> parserSearchCommentList(JSONArray array) throws JSONException {
		List<Comment> list = new ArrayList<Comment>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Comment comment = new Comment();
			comment.setReplyId(obj.optInt("repliesId"));
			comment.setTopicId(obj.optInt("topicId"));
			comment.setcUserId(obj.optInt("repliesUserId"));
			comment.setcUserName(obj.optString("repliesUserName"));
			comment.setdUserId(obj.optInt("upUserId"));
			comment.setdUserName(obj.optString("upUserName"));
			comment.setComment(obj.optString("repliesContent"));
			comment.setDate(obj.optString("repliesTime"));
			comment.setPathCode(obj.optString("pathCode"));
			comment.setMsgKey(obj.optString("msgKey"));
			comment.setAuthUserId(obj.optInt("authUserId"));
			comment.setAuthUserName(obj.optString("authUserName"));
			list.add(comment);
		}
		return list;
	}

	/** One survey per question of a topic of the given type; selectType 1 allows one answer. */
	public List<Survey> parserSurveyList(JSONArray array, String type) throws JSONException {
		List<Survey> list = new ArrayList<Survey>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			Survey survey = new Survey();
			survey.setTopicId(obj.optInt("topicId"));
			survey.setGroupId(obj.optInt("groupId"));
			survey.setOptions(obj.optString("options"));
			survey.setType(obj.optInt("selectType", 1));
			list.add(survey);
		}
		return list;
	}

	/** Fills the notice with the body that the server sent in content's "notice". */
	public Notification parserSearchNotification(String content, Notification notification) throws JSONException {
		JSONObject obj = new JSONObject(content).getJSONObject("notice");
		notification.setTitle(obj.optString("title", notification.getTitle()));
		notification.setContent(obj.optString("content", notification.getContent()));
		notification.setCreater(obj.optString("userName", notification.getCreater()));
		notification.setCreateOrg(obj.optString("orgName", notification.getCreateOrg()));
		notification.setCreateDate(obj.optString("time", notification.getCreateDate()));
		if (obj.has("attachment")) {
			notification.setAttachment(obj.get("attachment").toString());
		}
		return notification;
	}

	private String photos(JSONObject obj) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 9; i++) {
			String p = obj.optString("photo" + i);
			if (!TextUtils.isEmpty(p)) {
				sb.append(",").append(p);
			}
		}
		return sb.length() > 0 ? sb.substring(1) : "";
	}
}
