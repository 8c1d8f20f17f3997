/*
 * Drives the activity's wait dialog and follow-up actions from messages on the UI thread. 3 builds
 * and shows a new cancelable dialog. 1 and 2 dismiss it, then either toast bestgirl_noac or open
 * ActDetail with msg.obj as the url. 4 dismisses it only if it exists and is showing. 1 and 2
 * dismiss with no null check, so they need a dialog already set.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class MoreOrMeMessageHandler extends Handler{
	
	private MoreOrMeAcitivity activity = null;
	MoreOrMeMessageHandler(MoreOrMeAcitivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			activity.dialog.dismiss();
			Toast.makeText(activity, activity.getString(R.string.bestgirl_noac), Toast.LENGTH_LONG).show();
			break;
		case 2:
			activity.dialog.dismiss();
			String url = (String)msg.obj;
			Intent intent = new Intent(activity, ActDetail.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
			break;
		case 3:
			activity.dialog = new Dialog(activity, R.style.bestgirl_dialog);
			final LayoutInflater inflater = activity.getLayoutInflater();
			View dialogView = inflater.inflate(R.layout.bestgirl_progressdialog, null);
			final TextView textView = (TextView) dialogView.findViewById(R.id.message);
			textView.setText(R.string.bestgirl_wait);
			// The dialog is at least 80 percent of the screen wide; for a 720-pixel screen the
			// minimum width is 576.
			dialogView.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
			activity.dialog.setContentView(dialogView);
			activity.dialog.setCancelable(true);
			activity.dialog.show();
			break;
		case 4:
			 if (activity.dialog != null && activity.dialog.isShowing()) {
            	activity.dialog.dismiss();
            }
            break;
		}
    }		
	
}
