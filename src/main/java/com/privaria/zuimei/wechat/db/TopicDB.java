/*
 * Reads and writes rows of the TOPIC table through the DatabaseHelper obtained in the constructor,
 * converting with putContentValues and putTopic. The list queries filter topics by classify,
 * isClose, isAttention or a set of ids, and filter against a caller-given value compared with the
 * to_ column. Results are ordered by recentTime, newest first. findTopicListForOverDue is the one
 * method that reaches into replies: it delegates to the ReplyDB it holds to mark the replies of
 * matching topics as read. putTopic maps columns by position, so the select * queries depend on
 * the table's column order.
 */
package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicDB{
	private DatabaseHelper openHelper;
	/**
	 * Used only by findTopicListForOverDue to update the replies of expired topics.
	 */
	private ReplyDB replyDB;
	
	public TopicDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
		replyDB = new ReplyDB(context);
	}
	
	/**
	 * 添加话题
	 */
	public void insert(Topic topic){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(topic);
		db.insert("TOPIC", null, cv);
	}
	
	/**
	 * 查询所有话题
	 * @return
	 */
	public List<Topic> findTopicList(){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		// "where 1=1" adds no filter, so every topic row is returned.
		sql.append(" select * from ").append("TOPIC").append(" where 1=1");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 根据id集合查询话题
	 * @return
	 */
	public List<Topic> findTopicListByIds(String ids){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		// Splits a comma-separated id string, trims each part and binds each one to its own
		// placeholder. For example, "3, 7" becomes arguments ["3","7"] and "in (?,?)". A null
		// string gives no placeholders and no arguments. The match is on the id column, not on
		// topicId.
		String[] args = ids == null ? new String[0] : ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < args.length; i++) {
			args[i] = args[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		sql.append(" select * from ").append("TOPIC").append(" where id in ("+placeholders+")");
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), args);
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 根据是否关注查询通知列表
	 */
	public List<Topic> findNotifacationListByIsTopic(int isAttention){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		// isAttention is the only filter, and no order is specified.
		sql.append(" select * from ").append("TOPIC").append(" where isAttention = ").append(isAttention);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 更新话题
	 * @param topic
	 */
	public void updateTopic(Topic topic){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Matches the row on topicId and rewrites every column that putContentValues sets,
		// including topicId itself.
		db.update("TOPIC", putContentValues(topic), "topicId="+topic.getTopicId(), null);
	}
	
	/**
	 * 删除某个话题
	 */
	public void deleteTopic(int topicId){
	  	// Removes only TOPIC rows; the topic's replies are deleted separately with
	  	// ReplyDB.deleteReply.
	  	openHelper.delete("TOPIC", "topicId=?", new String[]{String.valueOf(topicId)});
	}
	
	public void deleteAll(){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		StringBuffer sql = new StringBuffer();
		sql.append("delete from ").append("TOPIC");
		db.execSQL(sql.toString());
	}
	
	/**
	 * 根据topicId查询话题
	 * @param topicId
	 * @return
	 */
	public Topic findTopicById(int topicId){
		Topic topic = null;
		StringBuffer sql = new StringBuffer();
		// The cursor is not checked with getCount. When no row exists, moveToNext returns false
		// and the method returns null.
		sql.append(" select * from ").append("TOPIC").append(" where topicId = ").append(topicId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null){
			if(cursor.moveToNext()){
				topic = putTopic(cursor);
			}
			cursor.close();
		}
		return topic;
	}
	
	/**
	 * 更新话题停止状态
	 */
	public void updateTopicCloseState(int topicId,int colseState){
		StringBuffer sql = new StringBuffer();
		sql.append(" update ").append("TOPIC");
		sql.append(" set isClose = ").append(colseState);
		sql.append(" where topicId = ").append(topicId);
		// Changes only TOPIC. The replies of the topic keep their own isClose value unless
		// ReplyDB.updateReplyCloseState is also called.
		openHelper.execSQL(sql.toString());
	}
	
	/**
	 * 更新话题最近时间
	 */
	public void updateTopicRecent(int topicId,String recentTime){
		StringBuffer sql = new StringBuffer();
		sql.append(" update ").append("TOPIC");
		sql.append(" set recentTime = ?");
		sql.append(" where topicId = ").append(topicId);
		// recentTime is bound as an argument, while topicId is appended to the SQL as a number.
		openHelper.getWritableDatabase().execSQL(sql.toString(), new Object[]{recentTime});
	}
	
	/**
	 * 查询公共列表
	 */
	public List<Topic> findTopicListForPublic(String data,int isClose){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		// Returns topics with classify 1 whose to_ is not empty and not less than data, with the
		// given isClose. The empty-string test keeps topics without a to_ value out of the list.
		sql.append(" select * from ").append("TOPIC").append(" where classify = "+1);
		sql.append(" and to_ >= ?");
		sql.append(" and to_ <> ''");
		sql.append(" and isClose = " + isClose);
		sql.append(" order by recentTime desc");
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{data});
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 将已过期话题的回复全部设为已读
	 */
	public void findTopicListForOverDue(String data,int isClose){
		StringBuffer sql = new StringBuffer();
		// Returns nothing. It finds topics whose non-empty to_ is less than data and that have the
		// given isClose, then runs one UPDATE per topic through replyDB. After the call,
		// findTopicReplyNum returns 0 for those topics.
		sql.append(" select * from ").append("TOPIC");
		sql.append(" where  to_ < ?");
		sql.append(" and to_ <> ''");
		sql.append(" and isClose = " + isClose);
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{data});
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				if(topic!=null){
					replyDB.updateAllReplyToIsRead(topic.getTopicId());
				}
			}
		}
		cursor.close();
	}
	
	/**
	 * 查询部门话题列表
	 */
	public List<Topic> findTopicListForBuM(String data,int isClose){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("TOPIC");
		// Same filter as findTopicListForPublic except classify <> 1, so for equal arguments the
		// two lists do not overlap.
		sql.append(" where classify <> "+1);
		sql.append(" and to_ >= ?");
		sql.append(" and to_ <> ''");
		sql.append(" and isClose = " + isClose);
		sql.append(" order by recentTime desc");
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{data});
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	
	public List<Topic> findTopicListByIsClosed(String data,int isClose){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("TOPIC");
		// Same filter as findTopicListForPublic and findTopicListForBuM without the classify test,
		// so it covers topics of both kinds.
		sql.append(" where to_ >= ?");
		sql.append(" and to_ <> ''");
		sql.append(" and isClose = " + isClose);
		sql.append(" order by recentTime desc");
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{data});
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	public List<Topic> findHistoryTopicList(String data,int isClose){
		List<Topic> list = new ArrayList<Topic>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("TOPIC");
		// AND binds tighter than OR here, so a row matches if its to_ is non-empty and less than
		// data, or if its isClose equals the argument, whatever its to_ is.
		sql.append(" where to_ < ?");
		sql.append(" and to_ <> ''");
		sql.append(" or isClose = " + isClose);
		sql.append(" order by recentTime desc");
		Cursor cursor = openHelper.getReadableDatabase().rawQuery(sql.toString(), new String[]{data});
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Topic topic = putTopic(cursor);
				list.add(topic);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 设置话题信息
	 * @param topic
	 * @return
	 */
	private ContentValues putContentValues(Topic topic){
		// Column names must match the TOPIC schema. The local id column is not set here, and the
		// from/to values are stored as from_ and to_.
		ContentValues cv = new ContentValues();
		cv.put("topicId", topic.getTopicId());
		cv.put("groupId", topic.getGroupId());
		cv.put("title", topic.getTitle());
		cv.put("explain", topic.getExplain());
		cv.put("type", topic.getType());
		cv.put("from_", topic.getFrom());
		cv.put("to_", topic.getTo());
		cv.put("speakNum", topic.getSpeakNum());
		cv.put("isReply", topic.getIsReply());
		cv.put("comment", topic.getComment());
		cv.put("replyReview", topic.getReplyReview());
		cv.put("createUserId", topic.getCreateUserId());
		cv.put("createTime", topic.getCreateTime());
		cv.put("classify", topic.getClassify());
		cv.put("recentTime", topic.getRecentTime());
		cv.put("options", topic.getOptions());
		cv.put("selectType", topic.getSelectType());
		cv.put("isAttention", topic.getIsAttention());
		cv.put("isClose", topic.getIsClose());
		cv.put("recentContent", topic.getRecentContent());
		cv.put("msgKey", topic.getMsgKey());
		cv.put("createUserName", topic.getCreateUserName());
		cv.put("createOrgName", topic.getCreateOrgName());
		
		return cv;
	}
	
	/**
	 * 封装话题
	 * @param cursor
	 * @return
	 */
	private Topic putTopic(Cursor cursor){
		// Reads the columns in fixed order 0..23, so this list must match the TOPIC table's column
		// order. Column 0 is checked for NULL so that id can stay null.
		int index = 0;
		Topic topic = new Topic();
		topic.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index+=1;
		topic.setTopicId(cursor.getInt(index)); index+=1;
		topic.setGroupId(cursor.getInt(index)); index+=1;
		topic.setTitle(cursor.getString(index)); index+=1;
		topic.setExplain(cursor.getString(index)); index+=1;
		topic.setType(cursor.getString(index)); index+=1;
		topic.setFrom(cursor.getString(index)); index+=1;
		topic.setTo(cursor.getString(index)); index+=1;
		topic.setSpeakNum(cursor.getInt(index)); index+=1;
		topic.setIsReply(cursor.getInt(index)); index+=1;
		topic.setComment(cursor.getInt(index)); index+=1;
		topic.setReplyReview(cursor.getInt(index)); index+=1;
		topic.setCreateUserId(cursor.getInt(index)); index+=1;
		topic.setCreateTime(cursor.getString(index)); index+=1;
		topic.setClassify(cursor.getInt(index)); index+=1;
		topic.setRecentTime(cursor.getString(index)); index+=1;
		topic.setOptions(cursor.getString(index)); index+=1;
		topic.setSelectType(cursor.getString(index)); index+=1;
		topic.setIsAttention(cursor.getInt(index)); index+=1;
		topic.setIsClose(cursor.getInt(index)); index+=1;
		topic.setRecentContent(cursor.getString(index)); index+=1;
		topic.setMsgKey(cursor.getString(index)); index+=1;
		topic.setCreateUserName(cursor.getString(index)); index+=1;
		topic.setCreateOrgName(cursor.getString(index)); index+=1;
		return topic;
	}
	
}
