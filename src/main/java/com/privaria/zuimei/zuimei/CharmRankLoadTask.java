package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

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
					.getUserFullProfile(activity.app.getUserId(), (activity.targetUserId));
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
		if (u == null) {
			activity.progressDialog.dismiss();
			return;
		}
		activity.totalRankText.setText("魅力值总排名：" + u.getCharmsrank());
		activity.valueText.setText("魅力值：" + u.getCharms());
		activity.dailyRiseText.setText("当日分值上升：" + u.getUpcharms());
		activity.increaseWayText.setText("魅力值增加方式：");
		activity.wayOneText.setText("收到喜欢");
		activity.wayTwoText.setText("收到礼物");
		activity.wayThreeText.setText("被关注");
		activity.wayFourText.setText(""); 
		activity.wealthRankText.setText("财富值总排名："
				+ u.getWealthsrank());
		activity.wealthText.setText("财富值：" + u.getWealths());
		activity.wealthRiseText.setText("当日分值上升：" + u.getUpwealths());
		activity.progressDialog.dismiss();
	}
}
