/*
 * Routes taps on the activity's menu list to screens or background work. The action is chosen by
 * the row id cast to int, and the position is only logged. Several rows need a ready app, and the
 * coin and exposure rows also need a loaded user. Ids without a case, such as 6, do nothing.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.Settings;

final class MoreOrMeItemClickListener implements AdapterView.OnItemClickListener {
	
	private MoreOrMeAcitivity activity = null;
	MoreOrMeItemClickListener(MoreOrMeAcitivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
	    Log.v("MoreOrMeAcitivity","id" + id);
	    Log.v("MoreOrMeAcitivity","position" + position);
	    // Because the switch uses id and not position, the adapter's getItemId decides which
	    // action a row triggers.
	    switch((int)id){
	        case 0://跳转到达人认证
		   		Intent intent = new Intent(activity.context, BestgirlVerifyActivity.class);
	    		activity.startActivity(intent);
	            break;
	        case 1:
				// When logged out, login is started with request code 0.
				if (activity.app.isReady()) {
					// When logged in, this calls the activity's own click handler as if the
					// refresh button had been pressed.
					activity.onClick(activity.refreshButton);
				} else {
					activity.startActivityForResult(new Intent(activity,LoginActivity.class), 0);
				}
	            break;
	        case 2://消息盒子
	    		Intent messageBoxIntent = new Intent(activity, MessageBox.class);
	    		// Shares request code 0 with the login launch in case 1, so the code alone does
	    		// not tell the two results apart.
	    		activity.startActivityForResult(messageBoxIntent,0);
	            break;
	        case 3://跳转设置界面
	    		Intent settingsIntent = new Intent(activity, Settings.class);
	            activity.startActivity(settingsIntent);
	            
	            break;
	        case 4://点击进入领取聪币界面
	        	// Both checks are needed because the coin and gold counts are read from
	        	// activity.user. Otherwise a please-login toast is shown.
	        	if(activity.app.isReady() && activity.user!=null){
	        		Intent getGoldIntent = new Intent();
	        		getGoldIntent.setClass(activity, BestGirlGetGold.class);
	        		Bundle bundle = new Bundle();
	        		bundle.putInt("coins", activity.user.getCoins());
	        		bundle.putInt("golds", activity.user.getGolds());
	    			getGoldIntent.putExtras(bundle);
	        		activity.startActivity(getGoldIntent);
	        	}else{
	        		Toast.makeText(activity, activity.getResources().getString(R.string.bestgirl_please_login), Toast.LENGTH_SHORT).show();
	        	}
	            break;
	        case 5:
	        	// Case 5 starts FetchThread, while case 7 executes FetchTask with the app location
	        	// as its only argument.
	        	activity.new FetchThread().start();
	            break ;
	        case 7:
	        	activity.new FetchTask().execute(new String[]{activity.app.getLocation()});
	            break ;
	        case 8://邀请
	        	Intent invite = new Intent(activity, Invite.class);
	        	activity.startActivity(invite);
	            break ;
	        case 13:
	        	Intent helpInfo = new Intent(activity, BestGirlHelpInfo.class);
	        	activity.startActivity(helpInfo);
	            break;
	        case 9://找人
	        	activity.startActivity(new Intent(activity, BestGirlSearch.class));
	            break ;
	        case 10: //黑名单界面
	        	Intent blackListIntent = new Intent(activity,BlackUserActivity.class);
	        	activity.startActivity(blackListIntent);
	            break ;
	        case 11://我的曝光
	        	// Unlike case 4, a missing login or user does nothing here, with no toast.
	        	if(activity.app.isReady() && activity.user!=null){
	        		Intent exposureIntent = new Intent();
	        		exposureIntent.setClass(activity, ExposureActivity.class);
	        		Bundle bundle = new Bundle();
	        		bundle.putString("name", activity.user.getUname());
	    			exposureIntent.putExtras(bundle);
	        		activity.startActivity(exposureIntent);
	        	}
	            break ;
	        case 12: //附近的人
	        	// autoValue defaults to false, so until that preference is saved the nearby dialog
	        	// is shown instead of NearbyActivity. The self extra carries activity.user, which
	        	// may be null.
	        	boolean autoLocate = activity.locateSp.getBoolean(PrefKeys.autoValue, false);
	        	if(autoLocate == true){
	        		Intent nearbyIntent = new Intent(activity,NearbyActivity.class);
	        		nearbyIntent.putExtra("self", activity.user);
	        		activity.startActivity(nearbyIntent);
	        	}else{
	        		MoreOrMeAcitivity.showNearbyDialog(activity, activity);
	        	}
	            break ;
	    }
	}
}
