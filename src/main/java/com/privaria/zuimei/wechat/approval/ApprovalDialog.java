package com.privaria.zuimei.wechat.approval;

import android.widget.EditText;

import com.privaria.zuimei.wechat.bo.Comment;

/** An approval's choice of the next approver. */
public class ApprovalDialog {

	/** The screen behind the approval: picks the approver and hands back the choice. */
	public interface ApprovalGetUser {
		void startGroupUserActivity(int replyId);

		void setResultUserId(Comment comment);

		void setResultUserName(Comment comment);

		void setResultShowName(EditText et);
	}
}
