/*
 * Loads the full profile for activity.uid off the main thread, then fills the rank screen's labels
 * on the UI thread. The top labels get charm rank, charm value and daily charm gain, and the spare
 * labels get the matching wealth figures. API errors are only logged and yield null, which
 * dismisses the loading dialog and shows a load-failure toast.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;
import android.widget.Toast;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

final class CharmRankLoadTask extends AsyncTask {
	
	private RankManorGirlActivity activity;

	CharmRankLoadTask(RankManorGirlActivity rançkManorGirlActivity) {
		this.activity = rançkManorGirlActivity;
	}

	private UserDetail loadRankData() {
		UserDetail u = null;
		try {
			u = ApiService
					.getUserFullProfile(activity.app.getLocation(), (activity.uid));
		} catch (ApiException e) {
			// 请求异常
			e.printStackTrace();
		} catch (ApiError e) {
			// API请求结果返回错误
			e.printStackTrace();
		}
		return u;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadRankData();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		UserDetail u = (UserDetail) result;
		// Both caught exception types end up here as null, so a network failure and an error
		// response look the same.
		if (u == null) {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.totalRankLabel.setText("魅力值总排名：" + u.getCharmsrank());
		activity.valueLabel.setText("魅力值：" + u.getCharms());
		activity.dailyGainLabel.setText("当日分值上升：" + u.getUpcharms());
		activity.gainWayLabel.setText("魅力值增加方式：");
		activity.likeLabel.setText("收到喜欢");
		activity.giftLabel.setText("收到礼物");
		activity.followLabel.setText("被关注");
		// This row is emptied for the charm view, while IntimacyRankLoadTask writes text into the
		// same label.
		activity.photoCommentLabel.setText(""); 
		activity.spareLabel1.setText("财富值总排名："
				+ u.getWealthsrank());
		activity.spareLabel2.setText("财富值：" + u.getWealths());
		activity.spareLabel3.setText("当日分值上升：" + u.getUpwealths());
		activity.loadingDialog.dismiss();
	}
}
