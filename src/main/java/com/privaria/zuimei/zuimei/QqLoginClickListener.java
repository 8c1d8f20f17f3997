/*
 * Toggles the QQ link from a share dialog. It closes the dialog if it is open, then either unbinds
 * an existing QQ token or opens the Settings screen.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.Settings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;

final class QqLoginClickListener implements View.OnClickListener{

	private QqShareClickListener owner;
	
	QqLoginClickListener(QqShareClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if(owner.activity.dialog.isShowing()){
		     owner.activity.dialog.dismiss();
		   }

	    if(owner.activity.hasQqToken()){
	    	// unbind QQ
	    	SharedPreferences settings = owner.activity.getSharedPreferences(ApiConstants.PREFS_NAME, Context.MODE_PRIVATE);
		    SharedPreferences.Editor editor = settings.edit();
		    // Passing a null value to putString removes the key from the preferences.
		    editor.putString(ApiConstants.KEY_QQ_BIND_ID, null);
		    ApiConstants.qqBindId = null;
		    editor.commit();
		    owner.imageView.setBackgroundResource(R.drawable.bestgirl_upload_share_qq_invalid);
	    }else if(!owner.activity.hasQqToken()){
	    	Intent intent = new Intent(owner.activity, Settings.class);
	    	owner.activity.startActivity(intent);
	    }
	}
}
