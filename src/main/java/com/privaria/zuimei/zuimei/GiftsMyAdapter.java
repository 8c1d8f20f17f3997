/*
 * Binds a list of UserGift objects to list rows, one row per list entry. Each row shows the gift
 * picture, loaded through an ImageDownloader, plus the sender name, gift name, charm and wealth
 * gains and the time it was added. The list is held by reference, so getCount reflects any later
 * changes to it.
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
import com.privaria.zuimei.zuimei.api.model.UserGift;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class GiftsMyAdapter extends BaseAdapter {
	public GiftsMyAdapter(ArrayList gifts, Context context) {
		this.context = context;
		this.gifts = gifts;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		imageLoader = new ImageDownloader(this.context);
		imageLoader.setPlaceholderMode(2);
	}
	
	private ArrayList gifts = null;
	
	private Context context = null;
	
	private LayoutInflater inflater = null;
	
	private ImageDownloader imageLoader = null; 

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so code that needs a row's data must read the backing
		// list by position instead of asking the adapter.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row is cast to UserGift below, so the list must hold only UserGift objects.
		Log.d("GiftsMyAdapter", gifts.get(position).toString());
		RelativeLayout layout = null;
		// Reuses a recycled row when one is given; otherwise it inflates a new row without a
		// parent.
		if (convertView == null) {
			layout = (RelativeLayout)inflater.inflate(R.layout.bestgirl_gifts_list_item, null);
		} else {
			layout = (RelativeLayout)convertView;
		}
		ImageView icon = (ImageView)layout.findViewById(R.id.gifts_image_icon);
		imageLoader.display(((UserGift) gifts.get(position)).getGiftPic(), icon);
		
		TextView from_who = (TextView)layout.findViewById(R.id.gifts_from_who_txt);
		from_who.setText(" " + ((UserGift) gifts.get(position)).getSendName());

		TextView name = (TextView)layout.findViewById(R.id.gifts_name_txt);
		name.setText(((UserGift) gifts.get(position)).getGiftName());

		TextView charms = (TextView)layout.findViewById(R.id.gifts_charms_txt);
		// The line is the localized charm label followed by "+" and the value. For example, a
		// charm of 5 shows the label then "+5".
		charms.setText(context.getResources().getString(R.string.bestgirl_user_browse_charm) + "+" + ((UserGift) gifts.get(position)).getGiftCharm());
		
		TextView rich = (TextView)layout.findViewById(R.id.gifts_rich_txt);
		rich.setText(context.getResources().getString(R.string.bestgirl_user_browse_wealth) + "+" + ((UserGift) gifts.get(position)).getGiftRich());
		
		TextView time = (TextView)layout.findViewById(R.id.gifts_time_txt);
		// getAddTime is treated as seconds and scaled to milliseconds before formatting in the
		// device's default zone. For example, 60 becomes 60000 ms, one minute after the epoch.
		time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(((UserGift) gifts.get(position)).getAddTime() * 1000L));
		return layout;
	}
}
