/*
 * Opens UserEditActivity from the user browse screen. It fills the extras with the nickname, face
 * image, sex, birthday and phone number taken from the app's API client. The values are read when
 * the click happens, so the editor gets whatever the client holds at that moment.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.view.View;

final class EditProfileClickListener implements android.view.View.OnClickListener {
    private BestGirlUserBrowse.LoadUserTask holder;

    EditProfileClickListener(BestGirlUserBrowse.LoadUserTask profileholder) {
        holder = profileholder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(holder.activity, UserEditActivity.class);
        intent.putExtra("nickname", holder.activity.app.getApiClient().getNickname());
        intent.putExtra("face", holder.activity.app.getApiClient().getUimg());
        intent.putExtra("sex", holder.activity.app.getApiClient().getSex());
        intent.putExtra("birthday", holder.activity.app.getApiClient().getBirthday());
        intent.putExtra("phone", holder.activity.app.getApiClient().getPhoneno());
        holder.activity.startActivity(intent);
    }
}
