/*
 * Click handler that invites one contact by SMS. It uses the contact's path as the phone number,
 * stores it in the activity's inviteNumber, and opens the SMS composer addressed to that number
 * with a prefilled invitation text.
 */
package com.privaria.zuimei.zuimei;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class InviteContactSmsListener implements View.OnClickListener {
    
    private InviteContact.ContactAdapter holder;
    
    private ImageItem contact;
    
    InviteContactSmsListener(InviteContact.ContactAdapter holder, ImageItem contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        //利用intent发短信
        String body = "Hi "+ contact.title + ": 我在参与最美女孩活动,这里有好多美女哦,快来加入吧!下载地址:http://cdn.app-vendor.example/download/Beauty.apk";

        // inviteNumber holds the most recently invited number and is set before the composer
        // opens.
        holder.activity.inviteNumber=contact.path;//给全局变量赋值
        String phoneNumber = contact.path;
        // An ACTION_SENDTO intent with an smsto: URI addresses the message, and the sms_body extra
        // prefills the text without sending it.
        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Log.d("InviteContact", "phoneNumber:" + phoneNumber);
        Log.d("InviteContact", "smsToUri:" + smsToUri);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", body);
        holder.activity.startActivity(intent);
    }
    
}
