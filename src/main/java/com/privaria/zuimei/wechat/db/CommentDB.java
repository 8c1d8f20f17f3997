package com.privaria.zuimei.wechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.Reply;

import java.util.ArrayList;
import java.util.List;

/** The comments made on replies (table COMMENT). */
public class CommentDB {
	private DatabaseHelper openHelper;

	public CommentDB(Context context) {
		openHelper = DatabaseHelper.getInstance(context);
	}

	public void insert(Comment comment) {
		openHelper.insert(openHelper.COMMENT, putContentValues(comment));
	}

	public void updateComment(Comment comment) {
		openHelper.update(openHelper.COMMENT, putContentValues(comment), "commentId=?",
				new String[] { String.valueOf(comment.getCommentId()) });
	}

	public Comment findCommentByCommentId(int commentId) {
		List<Comment> list = find(" where commentId = ?", new String[] { String.valueOf(commentId) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** The comments on a reply, oldest first. */
	public List<Comment> findCommentListByReply(Reply reply) {
		return find(" where replyId = ? order by date, commentId",
				new String[] { String.valueOf(reply.getReplyId()) });
	}

	/** The newest comment on a reply, or null. */
	public Comment findRecentCommentByRplayId(int replyId) {
		List<Comment> list = find(" where replyId = ? order by date desc, commentId desc limit 1",
				new String[] { String.valueOf(replyId) });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Comment> find(String where, String[] args) {
		List<Comment> list = new ArrayList<Comment>();
		Cursor cursor = openHelper.query("select * from " + openHelper.COMMENT + where, args);
		while (cursor.moveToNext()) {
			int index = 0;
			Comment comment = new Comment();
			comment.setId(cursor.isNull(index) ? null : cursor.getInt(index)); index++;
			comment.setCommentId(cursor.getInt(index++));
			comment.setReplyId(cursor.getInt(index++));
			comment.setTopicId(cursor.getInt(index++));
			comment.setcUserId(cursor.getInt(index++));
			comment.setcUserName(cursor.getString(index++));
			comment.setdUserId(cursor.getInt(index++));
			comment.setdUserName(cursor.getString(index++));
			comment.setComment(cursor.getString(index++));
			comment.setDate(cursor.getString(index++));
			comment.setPathCode(cursor.getString(index++));
			comment.setMsgKey(cursor.getString(index++));
			comment.setAuthUserId(cursor.getInt(index++));
			comment.setAuthUserName(cursor.getString(index++));
			list.add(comment);
		}
		cursor.close();
		return list;
	}

	private ContentValues putContentValues(Comment comment) {
		ContentValues cv = new ContentValues();
		cv.put("commentId", comment.getCommentId());
		cv.put("replyId", comment.getReplyId());
		cv.put("topicId", comment.getTopicId());
		cv.put("cUserId", comment.getcUserId());
		cv.put("cUserName", comment.getcUserName());
		cv.put("dUserId", comment.getdUserId());
		cv.put("dUserName", comment.getdUserName());
		cv.put("comment", comment.getComment());
		cv.put("date", comment.getDate());
		cv.put("pathCode", comment.getPathCode());
		cv.put("msgKey", comment.getMsgKey());
		cv.put("authUserId", comment.getAuthUserId());
		cv.put("authUserName", comment.getAuthUserName());
		return cv;
	}
}
