/*
 * Reads one tb_privatemessageAll row into a UserPrivateMsg by column name and wraps it in a
 * PrivateMsgStatus with the row's status text, which BestGirlDao writes from the type argument of
 * its save methods or the state given to updateState.
 */
package com.privaria.zuimei.zuimei.dao;

import android.database.Cursor;

import com.privaria.zuimei.zuimei.api.model.PrivateMsgStatus;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

final class PrivateMessageMapper implements DbHelper.CursorRowMapper {

	public Object map(Cursor cursor) {
		
		PrivateMsgStatus  msgStatus = new PrivateMsgStatus();
		UserPrivateMsg  msg = new UserPrivateMsg();
		msg.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		msg.setUimg(cursor.getString(cursor.getColumnIndex("uimg")));
		msg.setName(cursor.getString(cursor.getColumnIndex("name")));
		msg.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
		msg.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
		msg.setTouid(cursor.getInt((cursor.getColumnIndex("touid"))));
		msg.setAddTime(cursor.getInt(cursor.getColumnIndex("addTime")));
		
		// Status sits beside the message rather than inside it, so callers read both from the
		// wrapper.
		msgStatus.setUserPrivateMsg(msg);
		msgStatus.setMsgStatus(cursor.getString(cursor.getColumnIndex("status")));
		return msgStatus;
	}

}
