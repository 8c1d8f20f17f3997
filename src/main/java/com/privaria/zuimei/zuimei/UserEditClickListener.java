/*
 * Opens UserEditActivity from the activity held by the given RefreshPhotosTask. It fills the
 * nickname, face, sex, birthday and phone extras from the app's current API client. Each extra
 * calls getApiClient again, so the client must be set before the tap.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class UserEditClickListener implements View.OnClickListener {

    private BestGirlUserBrowse.RefreshPhotosTask holder;
    
    UserEditClickListener(BestGirlUserBrowse.RefreshPhotosTask rpt) {
        this.holder = rpt;
    }
    
    @Override
    public final void onClick(View v) {
		Intent intent = new Intent(holder.outer,
				UserEditActivity.class);
		intent.putExtra("nickname", holder.outer.app.getApiClient().getUname());
		intent.putExtra("face", holder.outer.app.getApiClient().getUimg());
		intent.putExtra("sex", holder.outer.app.getApiClient().getSex());
		intent.putExtra("birthday", holder.outer.app.getApiClient().getBirthday());
		intent.putExtra("phone", holder.outer.app.getApiClient().getPhoneno());
		holder.outer.startActivity(intent);
    }

}
