/*
 * Binds a list of UserSearch entries to fan rows that show an avatar, a name, a sex icon, an age
 * and a follow toggle button, and owns one progress dialog and a handler used while a follow
 * request runs. getView reads every field straight from items by position, and the button's tag
 * carries a FollowAction describing the request for that row. FollowThread sends the request
 * through ApiService.followPerson with the app's location, then posts an empty message to
 * DismissHandler, which closes the dialog on the handler's thread. The dialog is built once in the
 * constructor and shared by all rows.
 */
package com.privaria.zuimei.zuimei;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserSearch;

import java.util.ArrayList;

public final class FansAdapter extends BaseAdapter
{
	Context context = null;
	ArrayList items = null;
	BestGirlApp app;
	private LayoutInflater inflater = null;
	private AvatarLoader bitmapCache = null;
	private Button followButton = null;
	private FansAdapter.DismissHandler handler = null;
	Dialog progressDialog = null;
	TextView messageView = null;

	public FansAdapter(Context ctx, ArrayList users, BestGirlApp bestGirlApp) {
		this.context = ctx;
		this.app = bestGirlApp;
		this.items = users;
		this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
		this.bitmapCache = new AvatarLoader(ctx);
		this.bitmapCache.setPlaceholderMode(1);
		// The Handler is created with no Looper argument, so it attaches to the looper of the
		// thread running this constructor, and handleMessage runs there.
		this.handler = new FansAdapter.DismissHandler();
		this.progressDialog = new Dialog(this.context, R.style.bestgirl_dialog);
		View dialogView = this.inflater.inflate(R.layout.bestgirl_progressdialog, null);
		this.messageView = ((TextView)dialogView.findViewById(R.id.message));
		// The dialog content is at least 80% of the screen width; a 720 pixel screen gives
		// (int)(0.8 * 720) = 576.
		int i = (int)(0.8D * BestGirlMain.screenWidth);
		dialogView.setMinimumWidth(i);
		this.progressDialog.setContentView(dialogView);
	}
	public final int getCount() {
		return this.items.size();
	}
	/**
	 * Always returns null, and getItemId always returns 0; row data is read from items directly
	 * instead.
	 */
	public final Object getItem(int position) {
		return null;
	}
	public final long getItemId(int position) {
		return 0L;
	}

	/**
	 * Reuses convertView when one is given, so every widget below must be reset or overwritten for
	 * the new position.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout row = null;
		if (convertView == null)
			row = (RelativeLayout)this.inflater.inflate(R.layout.bestgirl_fans_list_item, null);
		else
			row = (RelativeLayout)convertView;
		ImageView avatar = (ImageView)row.findViewById(R.id.image_icon);
		// Clearing both the image and the background first keeps a recycled row from showing the
		// previous user's avatar when the new entry has no image.
		avatar.setImageDrawable(null);
		avatar.setBackgroundResource(0);
		// The sex-based placeholder and the remote load both happen only when img is non-null and
		// non-empty; otherwise the avatar stays blank.
		if ((((UserSearch)this.items.get(position)).getImg() != null) && (!"".equals(((UserSearch)this.items.get(position)).getImg()))) {
			// Only "man" and "woman" pick a placeholder background; any other sex value leaves
			// none.
			if ("man".equals(((UserSearch)this.items.get(position)).getSex()))
				avatar.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
			else if ("woman".equals(((UserSearch)this.items.get(position)).getSex()))
				avatar.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
			// the bare host means the user has no own portrait
			if (!"http://avatars.example".equals(((UserSearch)this.items.get(position)).getImg())) {
				// The loader draws the fetched image into avatar, over the placeholder background.
				this.bitmapCache.display(((UserSearch)this.items.get(position)).getImg(), avatar);
			}
		}

		((TextView)row.findViewById(R.id.tx_name)).setText(((UserSearch)this.items.get(position)).getName());

		ImageView imgsex = (ImageView)row.findViewById(R.id.sex_img);
		// Unlike the checks above, this calls equals on getSex itself, so sex must be non-null
		// here; any value other than "man" gets the girl icon.
		if( ((UserSearch)this.items.get(position)).getSex().equals("man") )
			imgsex.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
		else
			imgsex.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));

		// followButton is overwritten on every call, so it refers only to the button of the row
		// bound last.
		this.followButton = ((Button)row.findViewById(R.id.bt_follow));
		FollowAction followAction = null;
		// Status 0 or 1 shows the unfollow label and builds an action of type 2; any other status
		// shows the attention label with type 1. Each action carries the label opposite to the one
		// shown, e.g. status 0 gives text unfollow, type 2 and the attention string.
		if ((((UserSearch)this.items.get(position)).getFollowStatus() == 1) || (((UserSearch)this.items.get(position)).getFollowStatus() == 0)) {
			this.followButton.setText(R.string.bestgirl_unfollow);
			followAction = new FollowAction(((UserSearch)this.items.get(position)).getId(), 2, this.context.getResources().getString(R.string.bestgirl_attention));
			this.followButton.setTag(followAction);
		} else {
			this.followButton.setText(R.string.bestgirl_attention);
			followAction = new FollowAction(((UserSearch)this.items.get(position)).getId(), 1, this.context.getResources().getString(R.string.bestgirl_unfollow));
			this.followButton.setTag(followAction);
		}
		// Recording the position on the tag's action ties the button back to its entry in items.
		followAction.position = position;
		// A new listener built with this adapter is attached on each bind, replacing the one from
		// the row's previous use.
		this.followButton.setOnClickListener(new FollowClickListener(this));
		
		TextView text = (TextView)row.findViewById(R.id.tx_age);
		CommonUtils.showAge(((UserSearch)this.items.get(position)).getBirthday(), text);
		
		return row;
	}
	
	/**
	 * Ignores the message content; any message dismisses the shared progress dialog if it is
	 * showing and does nothing otherwise.
	 */
	final class DismissHandler extends Handler {
		
		private FansAdapter owner;

		DismissHandler() {
			owner = FansAdapter.this;
		}

		public final void handleMessage(Message msg) {
			if ((owner.progressDialog != null) && (owner.progressDialog.isShowing()))
				owner.progressDialog.dismiss();
		}
	}
	
	/**
	 * Copies the user id and follow type out of the FollowAction at construction, so later changes
	 * to that action do not affect the request.
	 */
	final class FollowThread extends Thread
	{
	  private FansAdapter owner;
	  private int userId = 0;
	  private int followState = 0;

	  public FollowThread(FollowAction action)
	  {
	    owner = FansAdapter.this;
	    userId = action.userId;
	    followState = action.followType;
	  }

	  public final void run()
	  {
	    try
	    {
	      // The response label is only logged; neither items nor the button text are updated here.
	      Log.d("FansAdapter", ApiService.followPerson(owner.app.getLocation(), userId, followState).getLabel());
	      // Every path sends the dismiss message so the dialog closes; exception paths also
	      // print the stack trace.
	      Message.obtain(owner.handler).sendToTarget();
	      return;
	    }
	    catch (ApiException e)
	    {
	      e.printStackTrace();
	      Message.obtain(owner.handler).sendToTarget();
	      return;
	    }
	    catch (ApiError e)
	    {
	      e.printStackTrace();
	      Message.obtain(owner.handler).sendToTarget();
	    }
	  }
	}
}
