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
import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows of the focus screen's follow page: who followed, with avatar, name, sex, age and when; a
 * tap on the avatar opens that user's page, a tap on the picture the followed user's page.
 */
public final class FollowAdapter extends BaseAdapter {

	ArrayList<UserFollowMsg> items = new ArrayList<UserFollowMsg>();
	Context context;
	private final LayoutInflater inflater;
	private final AvatarLoader avatarImageLoader;

	public FollowAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		avatarImageLoader = new AvatarLoader(context);
		avatarImageLoader.setPlaceholderMode(1);
	}

	public final void clear() {
		items.clear();
	}

	public final void addItem(UserFollowMsg item) {
		items.add(item);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int i, View convertView, ViewGroup parent) {
		RelativeLayout v = convertView == null
				? (RelativeLayout) inflater.inflate(R.layout.bestgirl_gz_upload, null) : (RelativeLayout) convertView;
		UserFollowMsg item = items.get(i);
		ImageView icon = (ImageView) v.findViewById(R.id.focus_image_icon);
		icon.setImageDrawable(null);
		avatarImageLoader.display(item.getImg(), icon);
		icon.setOnClickListener(new UserBrowseClickListener(this, i));
		((TextView) v.findViewById(R.id.focus_name_txt)).setText(item.getName());
		((ImageView) v.findViewById(R.id.img_sex)).setImageResource(
				"man".equals(item.getSex()) ? R.drawable.sex_boy : R.drawable.sex_girl);
		CommonUtils.showAge(item.getBirthday(), (TextView) v.findViewById(R.id.tx_age));
		long since = System.currentTimeMillis() - item.getAddTime() * 1000L;
		TextView message = (TextView) v.findViewById(R.id.tx_message);
		if (since <= 1000 * 60L) {
			message.setText("刚刚关注了");
		} else if (since <= 1000 * 3600L) {
			message.setText(since / 1000 / 60 + "分钟前关注了");
		} else {
			message.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getAddTime() * 1000L) + "  关注了");
		}
		ImageView followed = (ImageView) v.findViewById(R.id.upload_image_icon);
		followed.setImageDrawable(null);
		avatarImageLoader.display(item.getOimg(), followed);
		followed.setOnClickListener(new UserBrowseIdClickListener(this, i));
		return v;
	}
}
