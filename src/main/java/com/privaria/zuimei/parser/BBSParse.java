/*
 * Turns JSON response strings into lists of forum posts, user entries and comments. Each public
 * parse method returns null for empty input or when a "resultcode" key is present with a value
 * other than "0000". Otherwise it walks one named array and builds one object per element through
 * a private builder. parseInformation passes each post's own JSON text to parseComment, so a
 * post's nested "post" array becomes its comment list. A field is copied only when isValid finds
 * it present, non-null and non-empty; otherwise the object keeps its default.
 */
package com.privaria.zuimei.parser;

import android.text.TextUtils;

import com.privaria.zuimei.bo.BbsCommentItem;
import com.privaria.zuimei.bo.BbsInformationDetail;
import com.privaria.zuimei.bo.BbsInformationItem;
import com.privaria.zuimei.bo.BbsUserInfo;
import com.privaria.zuimei.bo.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSParse {
	
	/**
	 * JSON key names. CREATE_TIME, CREATE_USER, USER_ID and USER_SCORE are each read by more than
	 * one builder, so changing one affects several parsers.
	 */
	private final String USER_FRIENDS = "friends";
	private final String USER_NAME = "name";
	private final String USER_ID = "userid";
	private final String USER_SCORE = "score";
	private final String COMMENT = "post";
	private final String COMMENT_ID = "postid";
	private final String COMMENT_CONTENT = "postcontent";
	private final String CREATE_TIME = "createtime";
	private final String CREATE_USER = "createuser";
	private final String FORUMS = "forums";
	private final String PARTAKE_CONTENT = "partakecontent";
	private final String ADDRESS = "address";
	private final String COMMENT_COUNT = "count";
	private final String INFORMATION_ID = "msgid";
	private final String PHOTO_NAME = "photoname";
	private final String PHOTO_TITLE = "phototitle";
	private final String PHOTO_ID = "photoid";
	private final String PHOTO_URL = "photourl";
	
	public BBSParse(){
	}
	
	/**
	 * Returns null for empty input, a failing result code or a missing "forums" key, and an empty
	 * list when the array has no elements; malformed JSON throws from the JSONObject constructor.
	 */
	public List<BbsInformationItem> parseInformation(String result) throws Exception{
		if (TextUtils.isEmpty(result)) return null;
		
		JSONObject jsonObject = new JSONObject(result);
		// A missing "resultcode" counts as success; only a present code that differs from "0000"
		// rejects the response.
		if (jsonObject.has("resultcode") && !jsonObject.getString("resultcode").equals("0000")){
			return null;
		}
		
		List<BbsInformationItem> bbsInformationList = null;
		if (jsonObject.has(FORUMS)){
			bbsInformationList = new ArrayList<BbsInformationItem>();
			JSONArray jsonArray = jsonObject.getJSONArray(FORUMS);
			int len = jsonArray.length();
			for(int i = 0; i < len; i++){
				JSONObject json = jsonArray.getJSONObject(i);
				BbsInformationItem bbsInformationItem = new BbsInformationItem();
				// The post author's name is read from "createuser" rather than "name", unlike
				// compUserInfo.
				BbsUserInfo bbsUserInfo = new BbsUserInfo();
				if (isValid(json, USER_ID)){
					bbsUserInfo.setId(json.getString(USER_ID));
				}
				if (isValid(json, CREATE_USER)){
					bbsUserInfo.setName(json.getString(CREATE_USER));
				}
				if (isValid(json, USER_SCORE)){
					bbsUserInfo.setScore(json.getString(USER_SCORE));
				}				
				bbsInformationItem.setUserInfo(bbsUserInfo);
				BbsInformationDetail bbsInformationDetail = compBbsInformationDetail(json);
				bbsInformationItem.setBbsInfoDetail(bbsInformationDetail);
				// Re-serializes the element and reuses parseComment on it, so a post without a
				// "post" array gets a null comment list rather than an empty one, and a
				// "resultcode" inside the element other than "0000" also yields null.
				List<BbsCommentItem> bbsCommentList =  parseComment(json.toString());
				bbsInformationItem.setBbsCommentItemList(bbsCommentList);
				bbsInformationList.add(bbsInformationItem);
			}
		}
		return bbsInformationList;
	}
	
	/**
	 * Always returns a detail holding a non-null PhotoInfo, even when none of the photo keys are
	 * present.
	 */
	private BbsInformationDetail compBbsInformationDetail(JSONObject json) throws Exception{
		BbsInformationDetail bbsInformationDetail = new BbsInformationDetail();
		if (isValid(json, PARTAKE_CONTENT)){
			bbsInformationDetail.setContent(json.getString(PARTAKE_CONTENT));
		}
		if (isValid(json, ADDRESS)){
			bbsInformationDetail.setAddress(json.getString(ADDRESS));
		}
		if (isValid(json, COMMENT_COUNT)){
			bbsInformationDetail.setCommentNum(json.getString(COMMENT_COUNT));
		}
		if (isValid(json, CREATE_TIME)){
			bbsInformationDetail.setCreateTime(json.getString(CREATE_TIME));
		}
		if (isValid(json, INFORMATION_ID)){
			bbsInformationDetail.setId(json.getString(INFORMATION_ID));
		}
		PhotoInfo photoInfo = new PhotoInfo();
		if (isValid(json, PHOTO_ID)){
			photoInfo.setId(json.getString(PHOTO_ID));
		}
		if (isValid(json, PHOTO_NAME)){
			photoInfo.setPhotoName(json.getString(PHOTO_NAME));
		}
		if (isValid(json, PHOTO_TITLE)){
			photoInfo.setPhotoTitle(json.getString(PHOTO_TITLE));
		}
		if (isValid(json, PHOTO_URL)){
			photoInfo.setPhotoUrl(json.getString(PHOTO_URL));
		}
		bbsInformationDetail.setPhotoInfo(photoInfo);
		return bbsInformationDetail;
	}
	
	/**
	 * Same null and empty-list rules as parseInformation, applied to the "friends" array.
	 */
	public List<BbsUserInfo> parseUserInfo(String result) throws Exception{
		if (TextUtils.isEmpty(result)) return null;
		
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("resultcode") && !jsonObject.getString("resultcode").equals("0000")){
			return null;
		}
		
		List<BbsUserInfo> userInfoList = null;
		if (jsonObject.has(USER_FRIENDS)){
			userInfoList = new ArrayList<BbsUserInfo>();
			JSONArray jsonArray = jsonObject.getJSONArray(USER_FRIENDS);
			int len = jsonArray.length();
			for(int i = 0; i < len; i++){
				JSONObject json = jsonArray.getJSONObject(i);
				BbsUserInfo bbsUserInfo = compUserInfo(json);
				userInfoList.add(bbsUserInfo);
			}
		}
		return userInfoList;
	}
	
	private BbsUserInfo compUserInfo(JSONObject json) throws Exception{
		BbsUserInfo bbsUserInfo = new BbsUserInfo();
		if (isValid(json, USER_NAME)){
			bbsUserInfo.setName(json.getString(USER_NAME));
		}
		if (isValid(json, USER_ID)){
			bbsUserInfo.setId(json.getString(USER_ID));
		}
		if (isValid(json, USER_SCORE)){
			bbsUserInfo.setScore(json.getString(USER_SCORE));
		}
		return bbsUserInfo;
	}
	
	/**
	 * Accepts either a full response or one post's JSON; returns null when the "post" key is
	 * absent.
	 */
	public List<BbsCommentItem> parseComment(String result) throws Exception{
		if (TextUtils.isEmpty(result)) return null;
		
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.has("resultcode") && !jsonObject.getString("resultcode").equals("0000")){
			return null;
		}
		
		List<BbsCommentItem> commentList = null;
		if (jsonObject.has(COMMENT)){
			commentList = new ArrayList<BbsCommentItem>();
			JSONArray jsonArray = jsonObject.getJSONArray(COMMENT);
			int len = jsonArray.length();
			for(int i = 0; i < len; i++){
				JSONObject json = jsonArray.getJSONObject(i);
				BbsCommentItem bbsCommentItem = compComment(json);
				commentList.add(bbsCommentItem);
			}
		}
		return commentList;
	}
	
	/**
	 * The comment author is kept as a plain string through setCreateuser, not as a BbsUserInfo.
	 */
	private BbsCommentItem compComment(JSONObject json) throws Exception{
		BbsCommentItem bbsCommentItem = new BbsCommentItem();
		if (isValid(json, COMMENT_ID)){
			bbsCommentItem.setId(json.getString(COMMENT_ID));
		}
		if (isValid(json, COMMENT_CONTENT)){
			bbsCommentItem.setContent(json.getString(COMMENT_CONTENT));
		}
		if (isValid(json, CREATE_TIME)){
			bbsCommentItem.setCreateTime(json.getString(CREATE_TIME));
		}
		if (isValid(json, CREATE_USER)){
			bbsCommentItem.setCreateuser(json.getString(CREATE_USER));
		}
		if (isValid(json, USER_SCORE)){
			bbsCommentItem.setScore(json.getString(USER_SCORE));
		}
		
		return bbsCommentItem;
	}
	
	/**
	 * True only when the key exists, is not JSON null and its string form is not empty. For
	 * example, {"count":""} and {"count":null} both give false, while {"count":0} gives true
	 * because getString converts the number to "0".
	 */
	private boolean isValid(JSONObject json, String getString) throws JSONException{
		return json.has(getString) && !json.isNull(getString) && !json.getString(getString).equals("") ? true : false; 
	}
		
}
