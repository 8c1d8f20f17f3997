/*
 * Opens the private conversation for a tapped message row. It marks that message as read in the
 * data manager, records the row position on the activity, then starts BestGirlPersonalMsg with the
 * sender and receiver ids, icons, name, birthday and sex.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.privaria.zuimei.zuimei.api.model.PrivateMsgStatus;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

final class PrivateMessageItemClickListener implements AdapterView.OnItemClickListener {

	private PrivateMessageMyActivity.AdapterHolder adapterHolder;

	PrivateMessageItemClickListener(PrivateMessageMyActivity.AdapterHolder adapterHolder) {
		this.adapterHolder = adapterHolder;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The activity's onResume is called directly before the position is recorded and the new
		// screen starts.
		adapterHolder.activity.onResume();
		// position is saved before the conversation screen opens.
		adapterHolder.activity.position = position;
		// The list adapter must return PrivateMsgStatus items, whose wrapped UserPrivateMsg
		// supplies every extra below.
		UserPrivateMsg msg = ((PrivateMsgStatus)parent.getItemAtPosition(position)).getUserPrivateMsg();
		// The message is marked "read" before the conversation opens.
		BestGirlApp.getDataManager().updateState(msg, "read");
		Intent intent = new Intent(adapterHolder.activity, BestGirlPersonalMsg.class);
		intent.putExtra("uid", msg.getUid());
		intent.putExtra("touid", msg.getTouid());
		intent.putExtra("senderIcon", msg.getUimg());
		intent.putExtra("receiverIcon", msg.getTouimg());
		intent.putExtra("senderName", msg.getName());
		intent.putExtra("birthday", msg.getBirthday());
		intent.putExtra("sex", msg.getSex());
		Log.d("GiftsMyActivity", "senderIcon:" + msg.getUimg());
		Log.d("GiftsMyActivity", "receiverIcon:" + msg.getTouimg());
		Log.d("GiftsMyActivity", "uid:" + msg.getUid());
		Log.d("GiftsMyActivity", "touid:" + msg.getTouid());
		Log.d("GiftsMyActivity", "senderName:" + msg.getName());
		Log.d("GiftsMyActivity", "sex:" + msg.getSex());
		adapterHolder.activity.startActivity(intent);
	}
}
