/*
 * Blocks the user in holder.personalMsg.targetId in the background and reports the outcome with a
 * toast. doInBackground calls setBlacklistStatus with status 1 and stores the reply in result.
 * onPostExecute then runs on the UI thread, dismisses the progress dialog and reads result. On
 * ApiException the activity's handler gets what 2. On ApiError it gets what 1 and LoginActivity is
 * started. Both messages are also kept in BestGirlApp.pendingMessage.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

final class BlackUserTask extends AsyncTask<Void, Void, Void>{

	private ConnectionSettings result = null;
	private PersonalMsgClickListener holder;
	
	BlackUserTask(PersonalMsgClickListener pml) {
		this.holder = pml;
	}
	
	private Void blockUser() {
		try {
			result = ApiService.setBlacklistStatus(holder.personalMsg.app.getLocation(), holder.personalMsg.targetId , 1);
		} catch (ApiException e) {
			(BestGirlApp.pendingMessage = Message.obtain(holder.personalMsg.handler, 2)).sendToTarget();
		}catch(ApiError e){
			(BestGirlApp.pendingMessage = Message.obtain(holder.personalMsg.handler, 1)).sendToTarget();
			holder.personalMsg.startActivity(new Intent(holder.personalMsg,LoginActivity.class));
		}
		return null;
	}
	
	@Override
	protected final Void doInBackground(Void... params) {
		return blockUser();
	}
	
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		holder.personalMsg.progressDialog.dismiss();
		// the request failed; the error was already reported
		if (this.result == null) {
			return;
		}
		// A count of 0 means success and is logged as the blackpeople event, and -1 means failure;
		// any other count shows nothing.
		if(this.result.getCount() == 0){
			MobclickAgent.onEvent(holder.personalMsg,"blackpeople");
			Toast.makeText(holder.personalMsg, "拉黑成功", Toast.LENGTH_SHORT).show();
		}
		else if(this.result.getCount() == -1){
			Toast.makeText(holder.personalMsg, "拉黑失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
