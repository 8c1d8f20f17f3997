/*
 * Toggles Sina Weibo sharing from a dialog button. It closes the dialog first. If a token is
 * stored, it deletes all saved access info, clears the static token, shows the invalid share icon
 * and clears the upload screen's Sina share state. Without a token, it opens Settings.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.Settings;
import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.R;
import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.weibo.sina.AccessInfoDao;

final class ShareSinaClickListener implements View.OnClickListener {

  private SinaShareClickListener dialogHolder;

  ShareSinaClickListener(SinaShareClickListener listener) {
    dialogHolder = listener;
  }
  @Override
  public final void onClick(View v) {
    if (dialogHolder.activity.dialog.isShowing()) {
      dialogHolder.activity.dialog.dismiss();
    }
    if (dialogHolder.activity.hasSinaWeiboToken()) {
      AccessInfoDao dao = new AccessInfoDao(
          dialogHolder.activity);
      // The DAO is opened just before deleteAll and closed right after, so the store is held only
      // for the delete.
      dao.open();
      dao.deleteAll();
      dao.close();
      ApiConstants.sinaAccessToken = null;
      dialogHolder.shareButton
          .setBackgroundResource(R.drawable.bestgirl_upload_share_sina_weibo_invalid);
      BestGirlUploadActivity.clearSinaShare(dialogHolder.activity);
    } else if (!dialogHolder.activity.hasSinaWeiboToken()) {
      Intent intent = new Intent(
          dialogHolder.activity,
          Settings.class);
      dialogHolder.activity.startActivity(intent);
    }
  }

}
