/*
 * Shows a message center whose entries each open a detail screen, with a count badge beside each
 * entry taken from the level info held by the app's API client. onCreate wires every entry to
 * onClick and fills the badges. onClick launches each screen with its own request code from 0 to
 * 8, and onActivityResult uses that code to hide or refresh the matching badge when the screen
 * returns. onResume opens the system-message screen when BestGirlTabActivity.notificationMsgId is
 * 1, and clears that flag first so a later resume does not open it again.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;

public class MessageBox extends Activity implements View.OnClickListener
{
	private Button fansButton;
	private Button focusButton;
	private Button commentButton;
	private Button exposureButton;
	private Button visitorsButton;
	private Button likeButton;
	private Button sysMessageButton;
	private Button giftButton;
	private Button privateButton;
	
	/**
	 * Sum of the three followed-activity counts (uploads, follows, gifts) shown on the focus
	 * badge, computed once in onCreate.
	 */
	private int focusTotal = 0;
	/**
	 * The same three-count sum, read again from the level info when the focus screen returns with
	 * request code 0.
	 */
	private int messageTotal = 0;
	private static int badgeTotal = 0;
	

	/**
	 * Each case's request code is what onActivityResult switches on, so a code must stay paired
	 * with its badge there: 0 focus, 1 fans, 2 visitors, 3 comments, 4 likes, 5 gifts, 6 private
	 * messages, 7 exposure, 8 system messages.
	 */
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.bt_back:
			finish();
			break;
		case R.id.img_fans:
			intent = new Intent(this,FansListActivity.class);
			// The fans list gets the user id, the fan count and a type of 3 as extras.
			intent.putExtra("uid", BestGirlApp.getInstance().getApiClient().getUid());
			intent.putExtra("number", BestGirlApp.getInstance().getApiClient().getFanCounts());
			intent.putExtra("type", 3);
			startActivityForResult(intent, 1);
			break;
		case R.id.img_focus:
			intent= new Intent(this,BestgirlFocus.class);
			// The uid extra is added only when level info is present; otherwise the focus screen
			// starts without it.
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
			{
				intent.putExtra("uid", BestGirlApp.getInstance().getApiClient().getUid());
			}
			startActivityForResult(intent, 0);
			break;
		case R.id.img_sys_message:
			openSysMessage();
			break;
		case R.id.img_comments:
			intent = new Intent(this, CommentsMyActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.img_like:
			startActivityForResult(new Intent(this, LikeMyActivity.class), 4);
			break;
		case R.id.img_exposure:
			intent = new Intent(this, ExposureMyActivity.class);
			startActivityForResult(intent, 7);
			break;
		case R.id.img_gift:
			intent = new Intent(this, GiftsMyActivity.class);
			// Both gift extras depend on level info being present; without it the gift screen
			// starts with no uid and no count.
			if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
			{
				intent.putExtra("uid", BestGirlApp.getInstance().getApiClient().getUid());
				intent.putExtra("num", BestGirlApp.getInstance().getApiClient().getGiftCounts());
			}
			startActivityForResult(intent, 5);
			break;
		case R.id.img_private_message:
			intent = new Intent(this, PrivateMessageMyActivity.class);
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
			{
				intent.putExtra("uid", BestGirlApp.getInstance().getApiClient().getUid());
			}
			startActivityForResult(intent, 6);
			break;
		case R.id.img_visitors:
			intent = new Intent(this, VisitorMyActivity.class);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the clickable entries and the badge buttons. Then, only when level info is present, it
	 * shows each badge whose count is non-zero. A zero count leaves that badge as the layout
	 * defines it, and without level info no badge is touched.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_message_box);
		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.img_focus).setOnClickListener(this);
		findViewById(R.id.img_fans).setOnClickListener(this);
		findViewById(R.id.img_visitors).setOnClickListener(this);
		findViewById(R.id.img_comments).setOnClickListener(this);
		findViewById(R.id.img_like).setOnClickListener(this);
		findViewById(R.id.img_exposure).setOnClickListener(this);
		findViewById(R.id.img_sys_message).setOnClickListener(this);
		findViewById(R.id.img_gift).setOnClickListener(this);
		findViewById(R.id.img_private_message).setOnClickListener(this);
		
		focusButton = (Button) findViewById(R.id.focusText);
		fansButton = (Button) findViewById(R.id.fansText);
		visitorsButton = (Button) findViewById(R.id.visitorsText);
		commentButton = (Button) findViewById(R.id.commentText);
		likeButton = (Button) findViewById(R.id.likeText);
		giftButton = (Button) findViewById(R.id.giftText);
		privateButton = (Button) findViewById(R.id.privateText);
		exposureButton = (Button) findViewById(R.id.exposureText);
		sysMessageButton = (Button) findViewById(R.id.sysMessageText);
		
		
		if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
		{
			// The focus badge adds three sources together; for example 3 uploads, 5 follows and 2
			// gifts give 10.
			focusTotal = (BestGirlApp.getInstance().getApiClient().getLevelInfo().getFUploads() + BestGirlApp
					.getInstance().getApiClient().getLevelInfo().getFFollows() + BestGirlApp.getInstance()
					.getApiClient().getLevelInfo().getFGifts());
			
			if(focusTotal != 0)
			{
				Log.e("foucsTotals--------->>>", focusTotal + "");
				focusButton.setVisibility(View.VISIBLE);

				// Badges cap at two digits: a count of 100 or more shows "99+", so 150 becomes
				// "99+" while 42 shows "42".
				if (focusTotal >= 100)
					focusButton.setText("99+");
				else
					focusButton.setText(String.valueOf(focusTotal));
			}
			
			
			// This is a non-zero test, not a greater-than-zero test, so a negative count would
			// also make the badge visible with its number.
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getFans() != 0)
			{
				fansButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getFans() >= 100)
				{
					fansButton.setText("99+");
				}else{
					fansButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getFans()));
				} 
				
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getVisitor() != 0)
			{
				visitorsButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getVisitor() >= 100)
				{
					visitorsButton.setText("99+");
				}else{
					visitorsButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getVisitor()));
				} 
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getComments() != 0)
			{
				commentButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getComments() >= 100)
				{
					commentButton.setText("99+");
				}else{
					commentButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getComments()));
				} 
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getLikes() != 0)
			{
				likeButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getLikes() >= 100)
				{
					likeButton.setText("99+");
				}else{
					likeButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getLikes()));
				} 
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getGifts() != 0)
			{
				giftButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getGifts() >= 100)
				{
					giftButton.setText("99+");
				}else{
					giftButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getGifts()));
				} 
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getPrimsg() != 0)
			{
				privateButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getPrimsg() >= 100)
				{
					privateButton.setText("99+");
				}else{
					privateButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getPrimsg()));
				} 
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getSuns() != 0)
			{
				exposureButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getSuns() >= 100)
				{
					exposureButton.setText("99+");
				}else{
					exposureButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getSuns()));
				} 
			}
			
			if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getSysmsg() != 0)
			{
				sysMessageButton.setVisibility(View.VISIBLE);
				if(BestGirlApp.getInstance().getApiClient().getLevelInfo().getSysmsg() >= 100)
				{
					sysMessageButton.setText("99+");
				}else{
					sysMessageButton.setText(String.valueOf(BestGirlApp.getInstance().getApiClient().getLevelInfo().getSysmsg()));
				} 
			}
		}
	}

	/**
	 * Returning from a detail screen hides its badge whatever resultCode is. The focus screen is
	 * the exception and recomputes its total instead.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("MessageBox----requestCode>>", requestCode + "");
		switch (requestCode)
		{
		case 0:
			
			if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
			{
				messageTotal = BestGirlApp.getInstance().getApiClient().getLevelInfo().getFUploads()
						+ BestGirlApp.getInstance().getApiClient().getLevelInfo().getFFollows()
						+ BestGirlApp.getInstance().getApiClient().getLevelInfo().getFGifts();

				// Unlike onCreate, a total of zero or less hides the badge here; for example 0+0+0
				// sets it INVISIBLE, while 120 shows "99+".
				if (messageTotal > 0) {
					if (messageTotal >= 100)
						focusButton.setText("99+");
					else
						focusButton.setText(messageTotal + "");
				} else
					focusButton.setVisibility(View.INVISIBLE);
			}
			break;
			
		case 1:
			fansButton.setVisibility(View.INVISIBLE);
			break;
			
		case 2:
			visitorsButton.setVisibility(View.INVISIBLE);
			break;
		case 3:
			commentButton.setVisibility(View.INVISIBLE);
			break;
		case 4:
			this.likeButton.setVisibility(View.INVISIBLE);
			break;
		case 5:
			giftButton.setVisibility(View.INVISIBLE);
			break;
		case 6:
			privateButton.setVisibility(View.INVISIBLE);
			break;
		case 7:
			exposureButton.setVisibility(View.INVISIBLE);
			break;
		case 8:
			sysMessageButton.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// notificationMsgId is a static flag on the tab activity. Resetting it to 0 before opening
		// keeps a flagged notification from opening the screen on every later resume.
		if (BestGirlTabActivity.notificationMsgId == 1) {
			BestGirlTabActivity.notificationMsgId = 0;
			openSysMessage();
		}
	}
	
	/**
	 * Shared by the system-message click and the notification path in onResume. Both use request
	 * code 8, so the return hides the system badge.
	 */
	private void openSysMessage() {
		Intent intent = new Intent(this, SysMessageMyActivity.class);
		startActivityForResult(intent, 8);
	}
}
