/*
 * Adapts one of two lists for a search result list view: user search results or recommendation
 * records. The constructor picks the mode from whichever list is non-null, with user results
 * taking precedence when both are given. getCount and getView branch on the same fields. Each row
 * is inflated or reused and filled from the item at its position. Its picture is loaded through
 * the shared image downloader, whose size cap and placeholder mode this constructor sets for all
 * users of the downloader.
 */
package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.UserRecord;
import com.privaria.zuimei.zuimei.api.model.UserSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class SearchResultAdapter extends BaseAdapter
{
	private ArrayList items;
	private ArrayList recommendItems;
	private ImageDownloader imageLoader;
	private LayoutInflater inflater;
	private Context context;

	public SearchResultAdapter(final Context context, final ArrayList items, final ArrayList recommendItems)
	{
		this.items = null;
		this.recommendItems = null;
		this.imageLoader = null;
		this.inflater = null;
		this.context = null;
		this.context = context;
		this.imageLoader = ImageDownloader.getInstance();
		// 80 dp becomes the pixel cap for downloaded images, e.g. 160 px square
		// at density 2.0.
		final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, context.getResources().getDisplayMetrics());
		ImageDownloader.setMaxSize(size, size);
		// Placeholder mode 1 is set for user results and 0 for records; when both lists are null
		// neither field is set, and the adapter reports no rows.
		if (items != null)
		{
			this.items = new ArrayList();
			this.items = items;
			this.imageLoader.setPlaceholderMode(1);
		}
		else if (recommendItems != null)
		{
			this.recommendItems = new ArrayList();
			this.recommendItems = recommendItems;
			this.imageLoader.setPlaceholderMode(0);
		}
		// The string passed is the value of Context.LAYOUT_INFLATER_SERVICE.
		this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
	}

	@Override
	public final int getCount()
	{
		if (this.items != null)
		{
			return this.items.size();
		}
		if (this.recommendItems != null)
		{
			return this.recommendItems.size();
		}
		return 0;
	}

	@Override
	public final Object getItem(final int position)
	{
		// getItem and getItemId return no real data, so callers read row data from the lists they
		// passed in.
		return null;
	}

	@Override
	public final long getItemId(final int position)
	{
		return 0L;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent)
	{
		RelativeLayout view;
		// A recycled row keeps whatever an earlier position set, and only the fields written below
		// change.
		if (convertView == null)
		{
			view = (RelativeLayout) this.inflater.inflate(R.layout.bestgirl_search_listview_layout, null);
		}
		else
		{
			view = (RelativeLayout) convertView;
		}
		final ImageView pic = (ImageView) view.findViewById(R.id.bestgirl_search_listview_pic);
		pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final TextView title = (TextView) view.findViewById(R.id.bestgirl_search_listview_title_textview);
		final TextView name = (TextView) view.findViewById(R.id.bestgirl_search_listview_name_textview);
		final TextView like = (TextView) view.findViewById(R.id.bestgirl_search_listview_like_textview);
		final TextView time = (TextView) view.findViewById(R.id.bestgirl_search_listview_time_textview);
		final ImageView sexImg = (ImageView) view.findViewById(R.id.bestgirl_search_listview_sex_img);
		if (this.items != null)
		{
			sexImg.setVisibility(View.VISIBLE);
			// A sex value other than man or woman leaves the portrait and sex icon backgrounds
			// unchanged.
			if ("man".equals(((UserSearch) this.items.get(position)).getSex()))
			{
				pic.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait_male);
				sexImg.setBackgroundResource(R.drawable.sex_boy);
			}
			else if ("woman".equals(((UserSearch) this.items.get(position)).getSex()))
			{
				pic.setBackgroundResource(R.drawable.bestgirl_user_edit_portrait);
				sexImg.setBackgroundResource(R.drawable.sex_girl);
			}
			this.imageLoader.display(((UserSearch) this.items.get(position)).getImg(), pic);
			// Hides the name line; the like view then shows the age computed from the birthday.
			name.setVisibility(View.GONE);
			title.setText((CharSequence) ((UserSearch) this.items.get(position)).getName());
			CommonUtils.showAge(((UserSearch) this.items.get(position)).getBirthday(), like);
		}
		else if (this.recommendItems != null)
		{
			sexImg.setBackgroundDrawable(null);
			sexImg.setVisibility(View.INVISIBLE);
			this.imageLoader.display(((UserRecord) this.recommendItems.get(position)).getPic(), pic);
			title.setText((CharSequence) ((UserRecord) this.recommendItems.get(position)).getTitle());
			name.setVisibility(View.VISIBLE);
			name.setText((CharSequence) ((UserRecord) this.recommendItems.get(position)).getContent());
			// The like text places the status number between the bestgirl_detail_xihuan and
			// bestgirl_detail_ci strings.
			like.setText(
				this.context.getResources().getString(R.string.bestgirl_detail_xihuan)
					+ String.valueOf(((UserRecord) this.recommendItems.get(position)).getStatus())
					+ this.context.getResources().getString(R.string.bestgirl_detail_ci));
			// addTime is in seconds, so it is multiplied by 1000 for Date; for example 1000000
			// seconds formats as 01-12 13:46 in UTC, and the year is dropped.
			time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(((UserRecord) this.recommendItems.get(position)).getAddTime() * 1000L)));
		}
		return view;
	}
}
