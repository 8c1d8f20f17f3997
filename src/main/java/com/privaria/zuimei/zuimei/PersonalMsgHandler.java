/*
 * Applies UI updates for the private chat screen on the handler's thread, switched on the message
 * code, with msg.obj holding the target view or message. Activity fields track which voice row is
 * loading and which is playing, so the play icon can be restored on the right view.
 */
package com.privaria.zuimei.zuimei;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsgOne;

final class PersonalMsgHandler extends Handler {
    private BestGirlPersonalMsg activity;

    PersonalMsgHandler(BestGirlPersonalMsg activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // Only one row shows the loading animation: the previous one is reset to the play
                // icon before the new view takes its place.
                if (this.activity.currentRecordView != null) {
                    this.activity.currentRecordView.setImageResource(R.drawable.record_play);
                }
                ImageView imageView = (ImageView) msg.obj;
                this.activity.currentRecordView = imageView;
                imageView.setImageResource(R.anim.record_loading);
                ((AnimationDrawable) imageView.getDrawable()).start();
                return;
            case 7:
                ((ImageView) msg.obj).setImageResource(R.anim.record_run);
                this.activity.playingRecordView = (ImageView) msg.obj;
                ((AnimationDrawable) ((ImageView) msg.obj).getDrawable()).start();
                return;
            // Codes 8, 9 and 10 end playback alike: play icon back, stop flag set, playing view
            // cleared.
            case 8:
            case 9:
            case 10:
                ((ImageView) msg.obj).setImageResource(R.drawable.record_play);
                this.activity.playStopped = true;
                BestGirlPersonalMsg.clearPlayingRecordView(this.activity);
                return;
            case 11:
                TextView textView = (TextView) msg.obj;
                String charSequence = textView.getText().toString();
                if (!"".equals(charSequence) && charSequence != null) {
                    // For example, 12 followed by the suffix becomes 13 followed by it; text
                    // without a leading number makes parseInt throw.
                    textView.setText(Integer.toString(Integer.parseInt(charSequence.split("次播放")[0]) + 1) + "次播放");
                    return;
                }
                return;
            case 12:
                Log.e("BestGirlPersonalMsg", "msg_ERROR");
                // msg.obj must be the error text.
                Toast.makeText(this.activity.context, (String) msg.obj, Toast.LENGTH_LONG).show();
                return;
            case 13:
                this.activity.msgAdapter.addMessage((UserPrivateMsgOne) msg.obj);
                return;
            default:
                return;
        }
    }
}
