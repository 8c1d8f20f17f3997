/*
 * Supplies a list view with rows inflated from the recommend_picker layout, each filled from a
 * RecommendItem that holds only resource ids. The constructor adds one item, so the list shows a
 * single row. getView() reuses the row view it is given when there is one and otherwise inflates a
 * new one, then binds that row's thumbnail, title and description.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"}) 
final class RecommendAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  // Raw list whose elements getView() casts to RecommendItem, so every entry added must be a
  // RecommendItem.
  private ArrayList items = new ArrayList();

  public RecommendAdapter(Context context, LayoutInflater inflater) {
    this.context = context;
    this.inflater = inflater;
    items.add(new RecommendItem());
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    // The row position doubles as its id.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.recommend_picker, null);
    }
    TextView title = (TextView) convertView.findViewById(R.id.title);
    TextView describe = (TextView) convertView.findViewById(R.id.describe);
    ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
    RecommendItem item = (RecommendItem) items.get(position);
    thumbnail.setImageResource(item.iconRes);
    title.setText(item.nameRes);
    describe.setText(item.describeRes);
    title.requestLayout();
    return convertView;
  }

  // Stores drawable and string resource ids rather than loaded text or images; setImageResource
  // and setText resolve them when a row is bound.
  private final class RecommendItem {
    public int iconRes;
    public int nameRes;
    public int describeRes;

    public RecommendItem() {
      iconRes = R.drawable.icon_recommend;
      nameRes = R.string.recommend_name;
      describeRes = R.string.recommend_describe;
    }
  }

}
