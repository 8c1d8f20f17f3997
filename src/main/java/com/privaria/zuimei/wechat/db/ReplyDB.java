/*
 * Reads and writes rows of the REPLY table through the DatabaseHelper obtained in the constructor.
 * Writes turn a Reply into ContentValues with putContentValues, and reads turn each cursor row
 * back into a Reply with putComment. Queries select whole rows of one topic, the newest row, or
 * one replyId, while the count methods return a single number filtered by isRead, isClose and
 * isPublic. The other methods change isRead or isClose with direct UPDATE statements, or delete
 * rows by topic or all at once. Because putComment reads columns by position, every read uses
 * select * and depends on the table's column order.
 */
package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Reply;

import java.util.ArrayList;
import java.util.List;

public class ReplyDB{
	/**
	 * All database access in this class goes through this helper, which DatabaseHelper.getInstance
	 * supplies.
	 */
	private DatabaseHelper openHelper;
	
	public ReplyDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 添加回复信息
	 * @param comment
	 */
	public void insert(Reply comment){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(comment);
		// The row id that db.insert returns is discarded, so callers cannot tell whether the
		// insert succeeded.
		db.insert("REPLY", null, cv);
	}
	
	/**
	 * 根据topicId查询最新评论记录
	 * @param topicId
	 * @return
	 */
	public List<Reply> findReplyListByTopicId(int topicId){
		List<Reply> list = new ArrayList<Reply>();
		// The inner query keeps the 10 newest replies by date, and the outer query re-sorts them
		// oldest first. For example, with 15 replies dated d1..d15 the result is d6..d15 in
		// ascending order, which suits a display that shows the latest replies at the bottom.
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from (");
		sql.append(" select * from ").append("REPLY").append(" where topicId = "+topicId);
		sql.append("  order by date desc  limit 10 ");
		sql.append(") order by date asc");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Reply reply = putComment(cursor);
				list.add(reply);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 更新话题停止状态
	 */
	public void updateReplyCloseState(int topicId,int colseState){
		// Sets isClose on every reply of the topic in one statement; topics with no replies are
		// left unchanged without error.
		StringBuffer sql = new StringBuffer();
		sql.append(" update ").append("REPLY");
		sql.append(" set isClose = ").append(colseState);
		sql.append(" where topicId = ").append(topicId);
		openHelper.execSQL(sql.toString());
	}
	
	/**
	 * 删除所有回复信息
	 */
	public void deleteAll(){
		String sql = "delete from " + "REPLY";
		openHelper.execSQL(sql);
	}
	
	/**
	 * 根据话题ID查询所有回复
	 * @param topicId
	 * @return
	 */
	public List<Reply> findAllReplyListByTopicId(int topicId){
		List<Reply> list = new ArrayList<Reply>();
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("REPLY");
		sql.append(" where topicId = ").append(topicId);
		// replyId breaks ties between replies that share the same date, so the order stays stable.
		sql.append("  order by date,replyId");
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				Reply reply = putComment(cursor);
				list.add(reply);
			}
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 根据话题ID查询回复   排序 时间   只查询最新的
	 * @param topicId
	 * @return
	 */
	public Reply findNewReply(int topicId){
		StringBuffer sql = new StringBuffer();
		Reply reply = null;
		sql.append(" select * from ").append("REPLY");
		sql.append(" where topicId = ").append(topicId);
		// Takes the single row with the greatest date. When the topic has no replies the method
		// returns null instead of a Reply.
		sql.append("  order by date desc  limit 1 ");///查询最新消息
		Cursor cursor = openHelper.query(sql.toString(), null);
		if(cursor!=null && cursor.getCount()>0){
			if(cursor.moveToNext()){
				reply = putComment(cursor);
			}
		}
		cursor.close();
		return reply;
	}
	
	/**
	 * 判断每个话题回复数量
	 * @param topicId
	 * @return
	 */
	public int findTopicReplyNum(int topicId){
		openHelper.getReadableDatabase();
		// Counts only unread replies (isRead = 0) for the topic. count(*) always yields one row,
		// so the loop reads it once, and num stays 0 only if no row comes back.
		StringBuffer sql = new StringBuffer(" select count(*) from ").append("REPLY").append(" where topicId = "+topicId);
		sql.append(" and isRead = 0 ");
		Cursor cursor = openHelper.query(sql.toString(), null);
		int num = 0;
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				num = cursor.getInt(0);
			}
		}
		cursor.close();
		return num;
	}
	
	/**
	 * 分类话题未回复数
	 */
	public int findClassfyReplyNum(int isPublic,int isRead){
		openHelper.getReadableDatabase();
		// Counts open replies (isClose = 0) whose isPublic equals the argument. findBumenReplayNum
		// uses <> for the same test, so with equal arguments the two counts split the open replies
		// between them.
		StringBuffer sql = new StringBuffer(" select count(*) from ").append("REPLY").append(" where isPublic = "+isPublic+" and isClose = 0");
		sql.append(" and isRead = "+isRead);
		Cursor cursor = openHelper.query(sql.toString(), null);
		int num = 0;
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				num = cursor.getInt(0);
			}
		}
		cursor.close();
		return num;
	}
	
	/**
	 * 部门话题未回复数
	 */
	public int findBumenReplayNum(int isPublic,int isRead){
		openHelper.getReadableDatabase();
		// The <> test selects the replies whose isPublic differs from the given value, which is
		// the complement of findClassfyReplyNum.
		StringBuffer sql = new StringBuffer(" select count(*) from ").append("REPLY").append(" where isPublic <> "+isPublic+" and isClose = 0");
		sql.append(" and isRead = "+isRead);
		Cursor cursor = openHelper.query(sql.toString(), null);
		int num = 0;
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				num = cursor.getInt(0);
			}
		}
		cursor.close();
		return num;
	}
	
	/**
	 * 判断回复量
	 */
	public int findAllRepayNum(int isRead){
		openHelper.getReadableDatabase();
		StringBuffer sql = new StringBuffer(" select count(*) from ").append("REPLY");
		// Ignores isPublic, so it counts every open reply with the given isRead value across all
		// topics.
		sql.append(" where isRead = "+isRead+" and isClose = 0");
		Cursor cursor = openHelper.query(sql.toString(), null);
		int num = 0;
		if(cursor!=null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				num = cursor.getInt(0);
			}
		}
		cursor.close();
		return num;
	}
	
	/**
	 * 已阅读所有话题
	 */
	public void updateAllReplyToIsRead(int topicId){
		StringBuffer sql = new StringBuffer();
		// Marks every reply of the topic as read. TopicDB.findTopicListForOverDue calls this for
		// each expired topic.
		sql.append(" update  ").append("REPLY").append(" set isRead = 1");
		sql.append(" where topicId="+topicId);
		openHelper.execSQL(sql.toString());
	}
	
	/**
	 * 更新消息
	 * @param reply
	 */
	public void updateReply(Reply reply){
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = putContentValues(reply);
		// Matches the row by replyId, not by the local id column. putContentValues also writes
		// replyId, so the key is rewritten with the same value.
		db.update("REPLY", cv, " replyId=? ", new String[]{reply.getReplyId()+""});
	}

	/**
	 * 根据话题ID查询所有回复
	 * @param topicId
	 * @return
	 */
	public List<Reply> findCurrentList1(int topicId) {
		List<Reply> list = new ArrayList<Reply>();
		StringBuffer sql = new StringBuffer();
		// No ORDER BY is given, so SQLite does not guarantee the order of the rows returned here.
		sql.append(" select * from ").append("REPLY");
		sql.append(" where topicId = ").append(topicId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				Reply reply = putComment(cursor);
				list.add(reply);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	public Reply findReplyByReplyId(int replyId) {
		Reply reply = null;
		StringBuffer sql = new StringBuffer();
		sql.append(" select * from ").append("REPLY");
		sql.append(" where replyId = ").append(replyId);
		Cursor cursor = openHelper.query(sql.toString(), null);
		if (cursor != null && cursor.getCount() > 0) {
			if(cursor.moveToNext()){
				reply = putComment(cursor);
			}
		}
		cursor.close();
		return reply;
	}
	
	public void deleteReply(int topicId){
	  	// Deletes every reply of the topic through the helper, using a bound argument.
	  	openHelper.delete("REPLY", "topicId=?", new String[]{String.valueOf(topicId)});
	}
	
	/**
	 * 设置回复信息
	 * @param comment
	 * @return
	 */
	private ContentValues putContentValues(Reply comment) {
        // Column names must match the REPLY schema. The local id column is not set here, and the
        // Reply's url value is stored under headImg.
        ContentValues cv = new ContentValues();
        cv.put("replyId", comment.getReplyId());
        cv.put("topicId", comment.getTopicId());
        cv.put("level", comment.getLevel());
        cv.put("userId", comment.getUserId());
        cv.put("survey", comment.getSurvey());
        cv.put("content", comment.getContent());
        cv.put("date", comment.getDate());
        cv.put("adress", comment.getAdress());
        cv.put("attachment", comment.getAttachment());
        cv.put("photo", comment.getPhoto());
        cv.put("pathCode", comment.getPathCode());
        cv.put("isSend", comment.getIsSend());
        cv.put("replyName", comment.getReplyName());
        cv.put("isRead", comment.getIsRead());
        cv.put("headImg", comment.getUrl());
        cv.put("topicType", comment.getTopicType());
        cv.put("msgKey", comment.getMsgKey());
        cv.put("isPublic", comment.getIsPublic());
        cv.put("isClose", comment.getIsClose());
        cv.put("authUserId", comment.getAuthUserId());
        cv.put("authUserName", comment.getAuthUserName());
        cv.put("delStatus", comment.getDelStatus());
        return cv;
    }
	
	/**
	 * 封装回复消息
	 * @param cursor
	 * @return
	 */
	private Reply putComment(Cursor cursor) {
		// Reads the columns in fixed order 0..22, so this list must match the REPLY table's column
		// order exactly. Column 0 is checked for NULL so that id stays null rather than being set
		// to a number.
		int index = 0;
		Reply comment = new Reply();
		comment.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index+=1;
		comment.setReplyId(cursor.getInt(index)); index+=1;
		comment.setTopicId(cursor.getInt(index)); index+=1;
		comment.setLevel(cursor.getInt(index)); index+=1;
		comment.setUserId(cursor.getInt(index)); index+=1;
		comment.setSurvey(cursor.getString(index)); index+=1;
		comment.setContent(cursor.getString(index)); index+=1;
		comment.setDate(cursor.getString(index)); index+=1;
		comment.setAdress(cursor.getString(index)); index+=1;
		comment.setAttachment(cursor.getString(index)); index+=1;
		comment.setPhoto(cursor.getString(index)); index+=1;
		comment.setPathCode(cursor.getString(index)); index+=1;
		comment.setIsSend(cursor.getInt(index)); index+=1;
		comment.setReplyName(cursor.getString(index)); index+=1;
		comment.setIsRead(cursor.getInt(index)); index+=1;
		comment.setUrl(cursor.getString(index)); index+=1;
		comment.setTopicType(cursor.getString(index)); index+=1;
		comment.setMsgKey(cursor.getString(index)); index+=1;
		comment.setIsPublic(cursor.getString(index)); index+=1;
		comment.setIsClose(cursor.getInt(index)); index+=1;
		comment.setAuthUserId(cursor.getInt(index)); index+=1;
		comment.setAuthUserName(cursor.getString(index)); index+=1;
		comment.setDelStatus(cursor.getString(index)); index+=1;
		
		return comment;
	}

}
