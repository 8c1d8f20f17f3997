/*
 * Builds the rows of a gift list from UserFollowMsg records. Each row shows the sender's avatar,
 * name, sex icon and age, how long ago the gift arrived, a second avatar from getOimg and the gift
 * picture. Callers fill items through clearItems and addItem. Neither method calls
 * notifyDataSetChanged, so the caller must do so for the list to redraw.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class GiftListAdapter extends BaseAdapter {
	
	ArrayList<UserFollowMsg> items = new ArrayList<UserFollowMsg>();//数据源ArrayList
	Context context = null;//上下文
	private LayoutInflater inflater = null;
	 /**
	  * Placeholder mode 2, used only for gift pictures.
	  */
	 private AvatarLoader giftImageLoader = null;
	 /**
	  * Placeholder mode 1, used for both avatars in a row.
	  */
	 private AvatarLoader avatarImageLoader = null;  
	
	public GiftListAdapter(Context context) 
	{
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 giftImageLoader = new AvatarLoader(this.context);
		 giftImageLoader.setPlaceholderMode(2);
		 
		 avatarImageLoader = new AvatarLoader(this.context);
		 avatarImageLoader.setPlaceholderMode(1);
	}

	
	/**
	 * 清除
	 */
	public final void clearItems()
	{
		items.clear();
	}

	public final void addItem(UserFollowMsg dataitem)
	{
		items.add(dataitem);
	}
	
	/*
	 * 从数据结构ArrayList 中得到 数据集的长度
	 */
	
	@Override
	public final int getCount() 
	{
		return items.size();
	}
	@Override
	public final Object getItem(int arg0) 
	{
		return null;
	}
	@Override
	public final long getItemId(int arg0) 
	{
		return 0;
	}
	@Override
	public final View getView(final int i, View convertView, ViewGroup parent)
	{
		Log.d("GiftsMyAdapter", items.get(i).toString());
		RelativeLayout v;
		// Reuses a recycled row when the list offers one, so every field below must be reset for
		// the new position.
		if (convertView == null)
		{

			v = (RelativeLayout) inflater.inflate(R.layout.bestgril_gz_gift, null);
			
		}
		else
		{
			v = (RelativeLayout)convertView;
		}


	    //设置用户头像 
        ImageView icon = (ImageView) v.findViewById(R.id.focus_image_icon);
        // Cleared first so a recycled row does not keep showing the previous picture until the
        // loader sets the new one.
        icon.setImageDrawable(null);
        // A sex of "man" picks the male placeholder background, and any other value, null
        // included, gets the default one.
        if ("man".equals(items.get(i).getSex())) {
			icon
					.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
		} else {
			icon.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
		}
        avatarImageLoader.display(items.get(i).getImg(), icon);
        //点击头像跳转到用户界面
        icon.setOnClickListener(new UserBrowseClickListener3(this, i));
        
        //用户昵称
		final TextView name_txt = (TextView) v.findViewById(R.id.focus_name_txt);
		name_txt.setText(items.get(i).getName());
		
		//性别
        ImageView iv = (ImageView) v.findViewById(R.id.img_sex);
        // getSex() must be non-null here, because equals is called on it directly.
        if (items.get(i).getSex().equals("man")) {
            iv.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
        } else {
            iv.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));
        }
        
        TextView age_txt = (TextView) v.findViewById(R.id.tx_age);
        CommonUtils.showAge(items.get(i).getBirthday(), age_txt);
                
        TextView responseMsg = (TextView) v.findViewById(R.id.tx_message);
        // getAddTime is in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic. A gift added 90 s ago gives 90000, which is past the one-minute limit, so
        // 90000/1000/60 = 1 and the text reads one minute ago. Under 60 s the text reads just now,
        // and past an hour the date is shown.
        long onlyShowHours = System.currentTimeMillis()-items.get(i).getAddTime()*1000L;
        if (onlyShowHours<=1000*60L){
        	responseMsg.setText("刚刚收到了");
        }else if(onlyShowHours<=1000*3600L){
        	int time = (int) (onlyShowHours/1000/60);
        	responseMsg.setText(time + "分钟前收到了");
        }else{
    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    		responseMsg.setText(simpleDateFormat.format(items.get(i).getAddTime()*1000L)+"  收到了");
        }
        
        ImageView uploadIcon = (ImageView) v.findViewById(R.id.upload_image_icon);
        uploadIcon.setImageDrawable(null);
        if ("man".equals(items.get(i).getSex())) {
			uploadIcon.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
		} else {
			uploadIcon.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
		}
        // The second avatar comes from getOimg and opens a browse screen through
        // UserBrowseIdClickListener2 with the same position.
        avatarImageLoader.display(items.get(i).getOimg(), uploadIcon);
        uploadIcon.setOnClickListener(new UserBrowseIdClickListener2(this, i));	
                
        //设置礼物显示
        ImageView giftImg = (ImageView) v.findViewById(R.id.img_gift);
        giftImageLoader.display(items.get(i).getGiftPic(), giftImg);
        return v;
	}
	
}
