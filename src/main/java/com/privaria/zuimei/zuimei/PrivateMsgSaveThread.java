/*
 * Turns each received one-to-one message into a summary entry and saves them all with the read
 * status in one data manager call, on its own thread. Each entry takes its time and sender from
 * the message and its other fields from the activity and its API client.
 */
package com.privaria.zuimei.zuimei;

import android.util.Log;

import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PrivateMsgSaveThread extends Thread {
    private BestGirlPersonalMsg activity;
    private List messages;
    private UserPrivateMsg msgEntry = null;
    private List privateMsgs = new ArrayList();

    PrivateMsgSaveThread(BestGirlPersonalMsg activity, List messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public final void run() {
        Iterator it = this.messages.iterator();
        while (it.hasNext()) {
            UserPrivateMsgOne next = (UserPrivateMsgOne) it.next();
            this.msgEntry = new UserPrivateMsg();
            this.msgEntry.setAddTime(next.getAddTime());
            this.msgEntry.setUid(this.activity.userId);
            // This second uid call replaces the activity's user id, so the stored uid is the
            // message's own.
            this.msgEntry.setUid(next.getUid());
            this.msgEntry.setTouid(next.getTouid());
            this.msgEntry.setUimg(this.activity.userImage);
            this.msgEntry.setTouid(next.getTouid());
            this.msgEntry.setBirthday(this.activity.birthday);
            this.msgEntry.setCounts(0);
            // Of the three touid calls the last wins, so every entry gets the activity's toUid.
            this.msgEntry.setTouid(this.activity.toUid);
            this.msgEntry.setTouimg(this.activity.app.getApiClient().getUimg());
            this.privateMsgs.add(this.msgEntry);
        }
        BestGirlApp.getDataManager().savePrivateMessages(this.privateMsgs, "read");
        // The log shows only the last entry built, or null when the list was empty.
        Log.d("BestGirlPersonalMsg", "save msg to PrivateMsgAll :" + this.msgEntry);
    }
}
