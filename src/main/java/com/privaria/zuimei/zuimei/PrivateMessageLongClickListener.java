/*
 * Handles a long press on a private-message row. It unwraps the PrivateMsgStatus at that position
 * and has the activity show its delete dialog with both the message and its row position.
 */
package com.privaria.zuimei.zuimei;

import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.zuimei.api.model.PrivateMsgStatus;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

final class PrivateMessageLongClickListener implements AdapterView.OnItemLongClickListener {

	private PrivateMessageMyActivity.AdapterHolder adapterHolder;

	PrivateMessageLongClickListener(PrivateMessageMyActivity.AdapterHolder adapterHolder) {
		this.adapterHolder = adapterHolder;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		UserPrivateMsg msg = ((PrivateMsgStatus)parent.getItemAtPosition(position)).getUserPrivateMsg();
		adapterHolder.activity.showDeleteDialog(adapterHolder.activity, msg, position);
        // Returning true consumes the long click, so no item click follows it.
        return true;
	}
}
