/*
 * List adapter for nearby users. Each row shows an avatar, name, sex icon, age, a relative time,
 * distance and a follow button. getView fills a recycled or newly inflated row from the UserNearby
 * at the position. It tags the button with a FollowAction that describes the opposite of the
 * current follow state. FollowTask calls the follow API on its own thread and posts an empty
 * message to DismissHandler, which closes the shared progress dialog. The dialog and its message
 * view are built once in the constructor and reused.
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
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserNearby;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class NearbyListAdapter extends BaseAdapter 
{
	Context context = null;
	ArrayList list = null;
	private AvatarLoader imageLoader = null;
	private LayoutInflater inflater = null;
	private Button followButton = null;
	private DismissHandler handler = null;
	BestGirlApp app;
	
	Dialog progressDialog = null;
	TextView messageView = null;
	
	public NearbyListAdapter(Context parentContext, ArrayList nearbyList, BestGirlApp bestGirlApp)
	{
		context = parentContext;
		app = bestGirlApp;
		list = nearbyList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new AvatarLoader(parentContext);
		imageLoader.setPlaceholderMode(1);
		
		// A Handler created here is bound to the looper of the thread that builds the adapter.
		// That lets FollowTask close the dialog from its background thread.
		handler = new DismissHandler();
		progressDialog = new Dialog(context, R.style.bestgirl_dialog);
		View progressView=inflater.inflate(R.layout.bestgirl_progressdialog, null);
		messageView = (TextView)progressView.findViewById(R.id.message);
		progressView.setMinimumWidth((int)(BestGirlMain.screenWidth * 0.8));
		progressDialog.setContentView(progressView);
	}

	@Override
	public final int getCount() 
	{
		return list.size();
	}


	@Override
	public final Object getItem(int position) 
	{
		return null;
	}

	@Override
	public final long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		RelativeLayout layout = null;
		
		if (convertView == null) 
		{
			layout = (RelativeLayout) inflater.inflate(R.layout.bestgirl_nearby_list_item, null);
		}
		else
		{
			layout = (RelativeLayout)convertView;
		}
		
		// 提取图片
		ImageView userImg = (ImageView) layout.findViewById(R.id.image_icon);
		// 清空
		userImg.setImageDrawable(null);
		// 有头像地址时显示头像
		if (((UserNearby)list.get(position)).getImg() != null && !"".equals(((UserNearby)list.get(position)).getImg())) 
		{
			// The portrait background depends on sex and is set only when the user has an image
			// address. For any other sex value, the background left from a recycled row stays.
			if("man".equals(((UserNearby)list.get(position)).getSex()))
			{
				userImg.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
			}
			else if("woman".equals(((UserNearby)list.get(position)).getSex()))
			{
				userImg.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
			}
			
			// The loader is skipped for one fixed address, so those rows show only the background
			// portrait.
			if(!"http://images.example".equals(((UserNearby)list.get(position)).getImg()))
			{
				imageLoader.display(((UserNearby)list.get(position)).getImg(), userImg);
			}
		}
		
		TextView nameTextView = (TextView)layout.findViewById(R.id.tx_name);
		nameTextView.setText(((UserNearby)list.get(position)).getName());
		
		// 性别
		ImageView sex = (ImageView) layout.findViewById(R.id.nearby_sex_img);
		// getSex must not be null here, since equals is called on it. Any value other than "man"
		// gets the girl icon.
		if(((UserNearby)list.get(position)).getSex().equals("man"))
		{
			sex.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
		}
		else
		{
			sex.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));
		}
		
		// 年龄
		TextView ageTextView = (TextView)layout.findViewById(R.id.tx_age);
		CommonUtils.showAge(((UserNearby)list.get(position)).getBirthday(), ageTextView);
		
		
		// 设置时间
		TextView timeText = (TextView)layout.findViewById(R.id.tx_time);
		// 当前时间
		long curDate = System.currentTimeMillis();                
        // 列表项的时间
		long saveDate = ((UserNearby)list.get(position)).getTime() * 1000L;
		
        // getTime is in seconds and is multiplied by 1000L, giving milliseconds in long
        // arithmetic. For example, 45,000 ms shows "just now", 150,000 ms shows 2 minutes, and
        // 7,200,000 ms is past one hour and shows the formatted date. A future timestamp gives a
        // negative interval and also shows "just now".
        long interval = curDate - saveDate;
        // 一分钟以内，即是刚刚
        if (interval <= 60000) 
        {
            timeText.setText(R.string.bestgirl_time_justnow);
        } 
        else if (interval <= 60 * 60 * 1000)
        {
        	// Integer division truncates, so 119,999 ms gives 1 minute.
        	int mins = (int)(interval / 1000 / 60);
            timeText.setText(mins + context.getResources().getString(R.string.bestgirl_time_mins_ago));
        } 
        else 
        {
            // The date is formatted with the device's default locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeText.setText(sdf.format(saveDate));
        }
		
		TextView distance = (TextView)layout.findViewById(R.id.tx_distance);
		distance.setText(((UserNearby)list.get(position)).getDistance() 
				+ context.getResources().getString(R.string.bestgirl_meters));
		
		// 关注按钮
		followButton = (Button)layout.findViewById(R.id.bt_follow);
		followButton.setVisibility(View.VISIBLE);
		// The button is hidden for the row whose name equals BestGirlMain.cachedValue, and always
		// for the first row. VISIBLE is reset first because rows are recycled.
		if(((UserNearby)list.get(position)).getName().equals(BestGirlMain.cachedValue) || position==0)
		{
			followButton.setVisibility(View.GONE);
		}
		// 已经被关注，显示为取消关注
		if(((UserNearby)list.get(position)).getFollowStatus() == 1)
		{
			followButton.setText(R.string.bestgirl_unfollow);
			
			// A followed user gets action 2, other users get action 1. The label passed is the
			// opposite of the current button text, ready to show after the action.
			FollowAction fa = new FollowAction(((UserNearby)list.get(position)).getId(), 
					2, context.getResources().getString(R.string.bestgirl_attention));
			followButton.setTag(fa);
		}
		else
		{
			followButton.setText(R.string.bestgirl_attention);
			
			FollowAction fa = new FollowAction(((UserNearby)list.get(position)).getId(), 
					1, context.getResources().getString(R.string.bestgirl_unfollow));
			followButton.setTag(fa);
		}
		
		followButton.setOnClickListener(clickListener);
		
		return layout;
	}
	
	/**
	 * One listener is shared by all rows; the per-row data is kept in each button's FollowAction
	 * tag.
	 */
	private View.OnClickListener clickListener = new FollowButtonClickListener(this);
	
	/**
	 * 关注/取消关注
	 *
	 */
	final class FollowTask extends Thread
	{
		/**
		 * Both values are copied from the FollowAction at construction, so later changes to that
		 * object do not affect the request.
		 */
		private int action = 0;
		private int targetId = 0;
		
		public FollowTask(FollowAction fa)
		{
			action = fa.followType;
			targetId = fa.userId;
		}
		
		public final void run() 
		{
			try 
			{
				ConnectionSettings s = ApiService.followPerson(app.getLocation(), targetId, action);
				Log.d("NearByListViewAdapter", s.getLabel());
				// On ApiException or ApiError no message is sent, so this task does not close the
				// dialog.
				Message.obtain(handler).sendToTarget();
			}
			catch (ApiException e) 
			{
				e.printStackTrace();
			} 
			catch (ApiError e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	final class DismissHandler extends Handler
	{
		/**
		 * The message contents are ignored; any message closes the dialog if it is showing. This
		 * runs on the handler's looper thread, not on the FollowTask thread.
		 */
		public final void handleMessage(Message msg)
		{
			// 关闭进度框
			if(progressDialog != null)
			{
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		}
	};
}
