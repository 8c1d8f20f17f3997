/*
 * Supplies a ListView with a list of visitors, each a UserNearby, building one row per visitor
 * that shows avatar, name, sex icon, age and how long ago the visit happened. Rows are recycled
 * through convertView. Each avatar tap is wired to a UserClickListener holding the row's position.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserNearby;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Help for getting ListView
 */
public final class VisitorListAdapter2 extends BaseAdapter {
    /**
     * An untyped list whose elements getView casts to UserNearby; getCount returns its size.
     */
    ArrayList items = null;
    Context context = null;
    private LayoutInflater inflater = null;
    private AvatarLoader imageLoader = null;
    private AvatarLoader avatarLoader = null;
    
    public VisitorListAdapter2(ArrayList i, Context c) {
    	context = c;
        items = i;
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        imageLoader = new AvatarLoader(context);
      	imageLoader.setPlaceholderMode(2);
      	
      	avatarLoader = new AvatarLoader(context);
      	// This is a static call, so the 90 by 90 size is set on the AvatarLoader class and not
      	// only on avatarLoader.
      	AvatarLoader.setImageSize(90, 90);
      	avatarLoader.setPlaceholderMode(1);

    }
    
    public final int getCount() {
    	return items.size();
    }
    
    public final Object getItem(int position) {
    	return null;
    }
    
    public final long getItemId(int position) {
    	return 0;
    }
    
    public final View getView(final int position, View convertView, ViewGroup parent) {
        RelativeLayout view;
        if (convertView == null) {
            view = (RelativeLayout)inflater.inflate(R.layout.bestgirl_fans_my_ltem, null);
        } else {
            view = (RelativeLayout)convertView;
        }
        ImageView imageView = (ImageView)view.findViewById(R.id.focus_image_icon);
        // Clearing the drawable stops a recycled row from showing the previous visitor's avatar
        // while the new one loads.
        imageView.setImageDrawable(null);
        
        // The placeholder background depends on sex, and only the exact string "man" selects the
        // male portrait.
        if ("man".equals(((UserNearby) items.get(position)).getSex())) {
			imageView.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
		} else {
			imageView.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
		}
        avatarLoader.display(((UserNearby) items.get(position)).getImg(),imageView);
        imageView.setOnClickListener(new UserClickListener(this, position));
        TextView nameTxt = (TextView)view.findViewById(R.id.focus_name_txt);
        nameTxt.setText(((UserNearby) items.get(position)).getName());

        ImageView sexImg = (ImageView) view.findViewById(R.id.img_sex);
		if (((UserNearby) items.get(position)).getSex().equals("man")) {  		 
			sexImg.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
		}
		else{
			sexImg.setImageBitmap(CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));
		}
        TextView ageTxt = (TextView) view.findViewById(R.id.tx_age);
        CommonUtils.showAge(((UserNearby) items.get(position)).getBirthday(), ageTxt);
        TextView tx_message=(TextView) view.findViewById(R.id.tx_message);
        long nowMillis = System.currentTimeMillis();
        // The stored visit time is in seconds, so it is multiplied by the long 1000L to get
        // milliseconds without int overflow.
        long tarMillis = ((UserNearby) items.get(position)).getTime()*1000L;
        long between=nowMillis - tarMillis;
        // A visit up to 60000 ms old reads "just now", and up to 3600000 ms reads whole minutes;
        // for example, 150000 ms gives 150000/1000/60 = 2 minutes. A future visit time gives a
        // negative difference and also reads "just now".
        if ( between <= 60000 ) {
       	 tx_message.setText("刚刚访问了我");
        } else if (between <= 3600000) {
       	 tx_message.setText((int) (between / 1000 / 60) + "分钟前访问了我");
        } else {
       	 SimpleDateFormat simpleDate;
            // The date is formatted in the device's default time zone.
            simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            String timeDate= simpleDate.format(Long.valueOf((((UserNearby) items.get(position)).getTime())*1000L));
            tx_message.setText(timeDate+"     访问了我");;
        }
        return view;
    }
}
