/*
 * Confirm-button handler that deletes one conversation: its summary row, the stored messages
 * between the current user and the other party, and its entry in the list.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;

import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

final class PrivateMessageDeleteListener implements View.OnClickListener {
	private PrivateMessageMyActivity activity;
	private UserPrivateMsg message;
	private int position;

	PrivateMessageDeleteListener(PrivateMessageMyActivity activity,
			UserPrivateMsg message, int position) {
		this.activity = activity;
		this.message = message;
		this.position = position;
	}

	public final void onClick(View view) {
		BestGirlApp.getDataManager().deleteRow("tb_privatemessageAll", this.message.getUid());
		BestGirlApp.getDataManager().deleteRange("tb_private_msg", this.activity.uid,
				this.message.getUid());
		// The position is fixed when the listener is built, so it must still point at this message
		// when the dialog is confirmed; the adapter must be non-null here.
		this.activity.messages.remove(this.position);
		this.activity.adapter.notifyDataSetChanged();
		this.activity.confirmDialog.dismiss();
	}
}
