/*
 * Fetches the same full profile as CharmRankLoadTask in the background and fills the shared rank
 * labels with kind rank, kind value and daily kind gain. It also sets four gain-action labels and
 * the wealth figures. Unlike that task, a null result only dismisses the loading dialog and shows
 * no toast.
 */
package com.privaria.zuimei.zuimei;

import android.os.AsyncTask;

import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserDetail;

final class IntimacyRankLoadTask extends AsyncTask {

	private RankManorGirlActivity activity;

	IntimacyRankLoadTask(RankManorGirlActivity rançkManorGirlActivity) {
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
		// A null profile, from either caught API exception, leaves every label as it was.
		if (u == null) {
			activity.loadingDialog.dismiss();
			return;
		}
		activity.totalRankLabel.setText("亲和值总排名："
				+ u.getKindrank());
		activity.valueLabel.setText("亲和值：" + u.getKind());
		activity.dailyGainLabel.setText("当日分值上升：" + u.getUpkind());
		activity.gainWayLabel.setText("亲和值增加方式：");
		activity.likeLabel.setText("喜欢ta的照片");
		activity.giftLabel.setText("送ta礼物");
		activity.followLabel.setText("关注ta");
		// This label is filled here, while the charm view sets it to empty.
		activity.photoCommentLabel.setText("评论ta的照片");
		activity.spareLabel1.setText("财富值总排名："
				+ u.getWealthsrank());
		activity.spareLabel2.setText("财富值：" + u.getWealths());
		activity.spareLabel3.setText("当日分值上升："
				+ u.getUpwealths());
		activity.loadingDialog.dismiss();
	}
}
