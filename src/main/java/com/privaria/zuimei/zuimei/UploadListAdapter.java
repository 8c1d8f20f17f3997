/*
 * Shows a list of photo-upload notices, one row per UserFollowMsg, with avatar, name, sex icon,
 * age, upload time and the uploaded picture. Two ImageDownloader instances load avatars and
 * pictures with placeholder modes 1 and 2. Taps on the avatar or the picture pass this adapter and
 * the row position to listener objects. The inner DetailLoadTask fetches one picture's detail and
 * opens BestGirlDetails with it as a one-item list.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.ImageDetail;
import com.privaria.zuimei.zuimei.api.model.UserFollowMsg;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class UploadListAdapter extends BaseAdapter {
	/**
	 * Filled by addItem; getView casts each entry to UserFollowMsg, so only that type may be
	 * added.
	 */
	ArrayList items = new ArrayList(); 
	
	Context context  = null;
	private LayoutInflater inflater = null;
	
	private ImageDownloader avatarLoader = null;
	private ImageDownloader uploadLoader = null;
	
	private BestGirlApp app = null;
	
	public UploadListAdapter(Context ctx) {
		app = BestGirlApp.getInstance();
		context = ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		uploadLoader = new ImageDownloader(this.context);
		uploadLoader.setPlaceholderMode(2);
		avatarLoader = new ImageDownloader(this.context);
		avatarLoader.setPlaceholderMode(1);
	}
	
	public final void clear() {
		items.clear();
	}
	
	public final void addItem(UserFollowMsg fm) {
		items.add(fm);
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every row, so other code reads items
	 * directly by position.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}
	
	public final View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("GiftsMyAdapter", ((UserFollowMsg)items.get(position)).toString() );
		RelativeLayout row;
		if (convertView == null)
			row = (RelativeLayout) inflater.inflate(R.layout.bestgirl_gz_upload, null);
		else
			row = (RelativeLayout) convertView;

		ImageView icon = (ImageView) row.findViewById(R.id.focus_image_icon);
		
		// The old drawable is cleared because convertView may be a recycled row still showing the
		// previous avatar. The sex-based background stays behind it.
		icon.setImageDrawable(null);
		// Any sex other than man, null included, gets the female portrait, and calling equals on
		// the literal needs no null check.
		if ("man".equals(((UserFollowMsg) items.get(position)).getSex())) {
			icon.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
		} else {
			icon.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
		}
		avatarLoader.display(((UserFollowMsg)items.get(position)).getImg(), icon);
		
		// A new listener is built on every bind with the current position, so a recycled row never
		// keeps its old position.
		icon.setOnClickListener(new AdapterUserClickListener(this, position));

		TextView name = (TextView)row.findViewById(R.id.focus_name_txt);
		name.setText(((UserFollowMsg)items.get(position)).getName());
		
		// 显示年龄和性别
		ImageView sexImg = (ImageView)row.findViewById(R.id.img_sex);
		if("man".equals(((UserFollowMsg)items.get(position)).getSex())) {	
			sexImg.setImageBitmap(
					CommonUtils.decodeRaw(context, R.drawable.sex_boy, null));
		}
		else {
			sexImg.setImageBitmap(
					CommonUtils.decodeRaw(context, R.drawable.sex_girl, null));
		}
		TextView txAge = (TextView)row.findViewById(R.id.tx_age);
		CommonUtils.showAge(((UserFollowMsg)items.get(position)).getBirthday(), txAge);
		TextView txMessage = (TextView)row.findViewById(R.id.tx_message);
		// addTime is in seconds and is scaled to milliseconds, so date is the upload's age in ms.
		// Example: 150 seconds ago gives 150000, which is past one minute and within an hour, so
		// 150000/1000/60 shows 2 minutes. A future addTime makes date negative and shows the first
		// text.
		long date = System.currentTimeMillis()
				- ((UserFollowMsg)items.get(position)).getAddTime() * 1000L;
		if (date <= 60 * 1000L) {
			txMessage.setText("刚刚上传了照片");
		} else if (date <= 1000 * 60 * 60) {
			txMessage.setText((int) (date / 1000 / 60) + "分钟前上传了照片");
		} else {
			// Uploads older than an hour show the calendar day in the device's default time zone.
			String time = new SimpleDateFormat("yyyy-MM-dd")
					.format(((UserFollowMsg)items.get(position)).getAddTime() * 1000L);
			txMessage.setText(time + "  上传了照片");
		}

		ImageView picIcon = (ImageView)row.findViewById(R.id.upload_image_icon);
		uploadLoader.display(((UserFollowMsg)items.get(position)).getPimg(), picIcon);
		picIcon.setOnClickListener(new SubItemLoadListener(this, position));
		
		return row;
	}

	/**
	 * The index given to the constructor is passed unchanged as the second argument of
	 * getPictureDetail.
	 */
	final class DetailLoadTask extends AsyncTask {
		private int page = 0;
		private UploadListAdapter outer;

		public DetailLoadTask(int pageIndex) {
			this.page = pageIndex;
			this.outer = UploadListAdapter.this;
		}

		private ImageDetail fetchDetail() {
			try {
				return ApiService
						.getPictureDetail(outer.app.getLocation(), page);
			} catch (ApiException e) {
				// A failure posts what 2 or 1 to the app's helper handler and falls through to
				// return null.
				Message.obtain(outer.app.getHelper(), 2).sendToTarget();
				e.printStackTrace();
			} catch (ApiError e) {
				Message.obtain(outer.app.getHelper(), 1).sendToTarget();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchDetail();
		}

		@Override
		protected final void onPostExecute(Object result) {
			ImageDetail detail = (ImageDetail) result;
			// the request failed; there is nothing to show
			if (detail == null) {
				return;
			}
			List lst = new ArrayList();
			// The single item maps pid to uid, pimg to name and likes to counts, and it carries
			// the full detail. BestGirlDetails opens at index 0 of this list.
			UserTagItem item = new UserTagItem();
			item.setUid(detail.getPid());
			item.setName(detail.getPimg());
			item.setCounts(detail.getLikes());
			item.setImageDetail(detail);
			lst.add(item);
			BestGirlDetails.launch(context, lst, 0);
		}
	}
}
