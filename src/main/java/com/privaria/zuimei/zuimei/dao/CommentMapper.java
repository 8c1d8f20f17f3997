/*
 * Rebuilds a UserPrivateMsgOne from the cursor's current row by column name, the reverse of
 * BestGirlDao.commentToValues, so a message stored in tb_private_msg reads back with the same
 * fields.
 */
package com.privaria.zuimei.zuimei.dao;

import android.database.Cursor;

import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;

final class CommentMapper implements DbHelper.CursorRowMapper {

	public Object map(Cursor cursor) {
		
		UserPrivateMsgOne  msg = new UserPrivateMsgOne();
		msg.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
		msg.setTouid(cursor.getInt(cursor.getColumnIndex("toUid")));
		msg.setAddTime(cursor.getLong(cursor.getColumnIndex("addTime")));
		msg.setCommentText(cursor.getString(cursor.getColumnIndex("commentText")));
		msg.setCommentWav(cursor.getString(cursor.getColumnIndex("commentWav")));
		// Column commentDuration maps to wavDuration; renaming either side breaks the round trip.
		msg.setWavDuration(cursor.getInt(cursor.getColumnIndex("commentDuration")));
		
		return msg;
	}

}
