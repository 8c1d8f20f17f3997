/*
 * On click, closes the activity's dialog if it is showing, then acts on the Renren state. With a
 * token it clears the Renren cookies and account, nulls ApiConstants.sessionToken and switches the
 * image to the invalid icon. Without a token it opens Settings.
 */
package com.privaria.zuimei.zuimei;

import com.privaria.zuimei.Settings;
import android.content.Intent;
import android.view.View;

import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;

/**
 * 取消绑定Renren
 *
 */
final class LogoutClickListener implements View.OnClickListener {
    private UploadTipClickListener holder;

    LogoutClickListener(UploadTipClickListener holder){
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.activity.dialog.isShowing()){
            holder.activity.dialog.dismiss();
        }
        //如果是登录。点击取消绑定
        if (holder.activity.hasRenrenToken()) {
            RenrenAccountCleaner weiboAccountCleaner = new RenrenAccountCleaner(holder.activity);
            weiboAccountCleaner.clearCookies();
            weiboAccountCleaner.clearAccount();
            // ApiConstants.sessionToken is static, so clearing it affects every reader, not only
            // this screen.
            ApiConstants.sessionToken = null;
            holder.imageView.setBackgroundResource(R.drawable.bestgirl_upload_share_renren_invalid);
        }else if (!holder.activity.hasRenrenToken()){//如果没有登录，点击登录按钮
            Intent intent = new Intent(holder.activity,Settings.class);
            holder.activity.startActivity(intent);
        }
    }

}
