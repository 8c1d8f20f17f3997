/*
 * Applies UI updates for the photo detail and comment screens on the handler's thread, chosen by
 * msg.what: like icons and counters, comment counts, recording playback icons and animations, and
 * toasts. Senders pass views or holders in msg.obj and numbers in the Bundle, so each code expects
 * a specific obj type and a mismatch throws ClassCastException. Codes 3, 5, 6 and the 7/8/12 path
 * also set and clear the CommentAdapter's playback fields.
 */
package com.privaria.zuimei.zuimei;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

final class DetailMessageHandler extends Handler{
	private CommentAdapter adapter;
	
	DetailMessageHandler(CommentAdapter adapter){
		this.adapter=adapter;
	}

	@Override
	public final void handleMessage(Message msg) 
	{
		int whatint = msg.what;
		switch (whatint)
		{
		// Records a "likeimg" analytics event before handing msg.obj to the adapter.
		case 1:
		{
			MobclickAgent.onEvent(adapter.context, "likeimg");
			adapter.updateLikeImage(msg.obj);
			
			break;
		}
		case 2:
		{
			ImageView like;
			TextView likes;
			TextView wavtimes;
		
			Object holder = msg.obj;
			
			BestGirlDetails.CountViewHolder countHolder = (BestGirlDetails.CountViewHolder)holder;
			like = countHolder.likeImage;
			wavtimes = countHolder.playCountText;
			likes = countHolder.likeCountText;
			
			likes.setText(msg.getData().getInt("likes")+"");
			wavtimes.setText(msg.getData().getInt("wavtimes")+"");
			
			int likeInt = msg.getData().getInt("like");
			// Only 1 counts as liked, which matches the 1/0 int that LikeStatusThread2 puts under
			// "like".
			boolean isLike = likeInt == 1;
	    	int likeResource = isLike ? R.drawable.like2 : R.drawable.likenot2;

	    	like.setImageDrawable(adapter.context.getResources().getDrawable(likeResource));
			break;
		}	
		// Refreshes the selected comment list, starts the CommentState's player and remembers that
		// state on the adapter.
		case 3:
		{
			((CommentAdapter)adapter.adapters.get(adapter.selectedIndex)).notifyDataSetChanged();
			((BestGirlDetails.CommentState)msg.obj).getPlayer().start();
			adapter.commentState = (BestGirlDetails.CommentState)msg.obj;
	    	
			break;
		}
		case 5:
		{
			adapter.playing = true;
			// The previous recording view gets its play icon back before the new one takes the
			// loading animation.
			if(adapter.currentRecordView != null){
				adapter.currentRecordView.setImageResource(R.drawable.record_play);
			}
			adapter.currentRecordView = (ImageView)msg.obj;
			adapter.currentRecordView.setImageResource(R.anim.record_loading);
	    	final AnimationDrawable loadingAnimation = (AnimationDrawable) adapter.currentRecordView.getDrawable();
	    	loadingAnimation.start();
			
			adapter.currentRecordView.setTag(1);
			
			break;
		}
		case 6:
		{
			((ImageView)msg.obj).setImageResource(R.anim.record_run);
			adapter.runningView = (ImageView)msg.obj;
	    	final AnimationDrawable runAnimation = (AnimationDrawable) ((ImageView)msg.obj).getDrawable();
	    	runAnimation.start();
			// The tag goes on currentRecordView, not on msg.obj, so a code 5 message must already
			// have set that field.
			adapter.currentRecordView.setTag(1);
			break;
		}

		// There is no break here: cases 7 and 12 clear the tapped view and then fall through into
		// case 8.
		case 7:
		case 12:
		{
			if(adapter.currentView != null){
				adapter.currentView.setTag(null);
				adapter.currentView = null;
			}
		}
		// Reached directly by 8 or by falling through from 7 and 12. Every path ends with the play
		// icon shown and playbackDone set.
		case 8:
		{
			((ImageView)msg.obj).setImageResource(R.drawable.record_play);
			adapter.playing = false;
			adapter.clearCurrentPlayingFlag(); 
			
			adapter.playbackDone = true;
			
			break;
		}
		case 11:
		{
			TextView commentsText = (TextView)msg.obj;
			String comments = commentsText.getText().toString();

			// Empty text is skipped, and non-numeric text makes parseInt throw. For the text "4"
			// the result is "5".
			if(!"".equals(comments) && comments != null){
				commentsText.setText("" + Integer.toString(Integer.parseInt(comments.split("")[0]) + 1));
			}
			break;
		}
		case 14:
		{
			ImageView like;
			TextView likes;
			TextView wavtimes;
			TextView comments;
		
			int comment = msg.getData().getInt("comments");
			Object holder = msg.obj;
			
			BestGirlDetails.CountViewHolder countHolder = (BestGirlDetails.CountViewHolder)holder;
			like = countHolder.likeImage;
			wavtimes = countHolder.playCountText;
			likes = countHolder.likeCountText;
			comments = countHolder.commentText;

	    	// Zero shows the no-comment string rather than "0".
	    	if (comment == 0)
	    	{
	    		comments.setText(R.string.bestgirl_no_comment);
	    	}
	    	else
	    	{
				comments.setText(msg.getData().getInt("comments")+"");		    		
	    	}
	    	
			// Unlike code 2, this code reads "like" as a boolean.
			if (msg.getData().getBoolean("like") == true)
				like.setImageResource(R.drawable.like2);
			else
				like.setImageResource(R.drawable.likenot2);

			likes.setText(msg.getData().getInt("likes")+"");
			wavtimes.setText(msg.getData().getInt("wavtimes")+"");
			
			break;
		}
		case 15:
		{
			String str = (String)msg.obj;
			Toast.makeText(adapter.context, str, Toast.LENGTH_LONG).show();
			break;
		}
		// Any other code, including 4, 9, 10 and 13, is ignored.
		default:
			break; 
		}
	}
}
