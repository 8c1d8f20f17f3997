/*
 * Handles the 0 and 1 profile-load messages for GameUserEdit on its thread. Message 0 shows a
 * load-failed toast and closes the activity. Message 1 copies name, phone, sex and birthday from
 * activity.userApi into the activity and calls fillFields. It also shows a toast that a phone
 * number is required when sayInputPhoneFlag is 1. Other codes are ignored.
 */
package com.privaria.zuimei.downloadcenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ProfileHandler extends Handler {

    private GameUserEdit activity;

    ProfileHandler(GameUserEdit activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "加载失败!", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 1:
                activity.nickname = activity.userApi.getUname();
                activity.phone = activity.userApi.getPhoneno();
                activity.sex = activity.userApi.getSex();
                activity.birthday = activity.userApi.getBirthday();
                activity.fillFields();
                if (activity.sayInputPhoneFlag == 1) {
                    Toast.makeText(activity, "参加该活动需要输入手机号码!", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

}
