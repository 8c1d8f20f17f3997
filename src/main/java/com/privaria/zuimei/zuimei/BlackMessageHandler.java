/*
 * Applies UI updates posted to it by code, with msg.obj carrying the target. Codes 2 and 14 fill a
 * BestGirlDetails count holder from the message bundle, and 5 and 6 start the loading and running
 * animations on an image. Codes 7, 12 and 8 return an image to the idle play icon and stop
 * playback, 11 adds one to a play-count label, and 15 shows msg.obj as a long toast. Codes not
 * listed are ignored.
 */
package com.privaria.zuimei.zuimei;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;

final class BlackMessageHandler extends Handler {

	private BlackMessageActivity activity;

	BlackMessageHandler(BlackMessageActivity blackMessageActivity) {
		this.activity = blackMessageActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {  
       	case 2:
       		BestGirlDetails.CountViewHolder holder = (BestGirlDetails.CountViewHolder) msg.obj;
         	ImageView likeImage = holder.likeImage;
         	TextView countText = holder.playCountText;
         	holder.likeCountText.setText(msg.getData().getInt("likes") + "");  
         	countText.setText(msg.getData().getInt("wavtimes") + this.activity.getString(R.string.bestgirl_play_number));
         	// A "like" of 1 picks the filled icon; any other value picks the empty one, including
         	// a missing key, which getInt reads as 0.
         	int r = msg.getData().getInt("like") == 1 ?  
         			R.drawable.like2
        			: R.drawable.likenot2;
        	Resources res = this.activity.appContext.getResources();
        	likeImage.setImageDrawable(res.getDrawable(r));
			break; 
       	case 5:
       		// The previous voiceImage, if any, is reset to the idle icon before voiceImage is
       		// replaced by the new image, which is tagged 1 so click handling can tell it is the
       		// active item.
       		this.activity.recordingStarted = true;
           	if (this.activity.voiceImage != null) {
           		this.activity.voiceImage.setImageResource(R.drawable.record_play);
           	}
           	ImageView imageView = null;
           	imageView = (ImageView) msg.obj;
           	this.activity.voiceImage = imageView;
           	imageView.setImageResource(R.anim.record_loading);
           	((AnimationDrawable) imageView.getDrawable()).start();
           	this.activity.voiceImage.setTag(Integer.valueOf(1));
			break;
       	case 6:
        	((ImageView) msg.obj).setImageResource(R.anim.record_run);
        	this.activity.runningImage = (ImageView) msg.obj;
            ((AnimationDrawable) ((ImageView) msg.obj).getDrawable()).start();
            // This tags voiceImage, not msg.obj, so code 6 relies on an earlier code 5 having set
            // voiceImage.
            this.activity.voiceImage.setTag(Integer.valueOf(1));
			break;
       	case 7:
       	case 12:
       		// There is no break after this block: codes 7 and 12 clear playIcon and then also run
       		// the code 8 steps below.
       		if (this.activity.playIcon != null) { 
        		this.activity.playIcon.setTag(null);  
        		this.activity.playIcon = null;  
           	}  					
		case 8:
             ((ImageView) msg.obj).setImageResource(R.drawable.record_play);
             this.activity.recordingStarted = false;
             BlackMessageActivity.stopPlaying(this.activity);
             this.activity.pendingFlag = true;
			break;
       	case 11:
       		TextView playertext = (TextView) msg.obj;
            String countTemp = playertext.getText().toString();
            if (!"".equals(countTemp) && countTemp != null) {
            	// The label reads as a number followed by the play-count suffix, so splitting on
            	// that suffix and taking part 0 yields the number; a count of 4 becomes 5 plus the
            	// suffix. parseInt throws if that part is not an integer.
            	String count = countTemp.split(
            			this.activity.getString(R.string.bestgirl_play_number))[0];
            	int temp = 1 + Integer.parseInt(count);
            	countTemp = Integer.toString(temp) + this.activity.getString(R.string.bestgirl_play_number);
            	playertext.setText(countTemp);
           	}
			break;
       	case 14:
       		int num = msg.getData().getInt("comments");  
           	BestGirlDetails.CountViewHolder holder1 = (BestGirlDetails.CountViewHolder) msg.obj;
            ImageView likeImage1 = holder1.likeImage;
            TextView countText1 = holder1.playCountText;
            TextView playText1 = holder1.likeCountText;
            
            if (num == 0) {
            	holder1.commentText.setText(R.string.bestgirl_no_comment);  
               } else {  
            	 holder1.commentText.setText(msg.getData().getInt("comments") + this.activity.getString(R.string.bestgirl_comment_number));  
           	} 
           	if(msg.getData().getBoolean("like")){
           		likeImage1.setImageResource(R.drawable.like2);
           	}else{
           		likeImage1.setImageResource(R.drawable.likenot2);
           	}
           	playText1.setText(msg.getData().getInt("likes") + "");  
           	countText1.setText(msg.getData().getInt("wavtimes") + this.activity.getString(R.string.bestgirl_play_number));
			break;
       	case 15:
       		String tips = (String) msg.obj;
    		Toast.makeText(this.activity.appContext, tips, Toast.LENGTH_LONG).show();
    		break;
		}  
	}

}
