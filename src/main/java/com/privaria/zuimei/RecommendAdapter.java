/*
 * Feeds a list of recommendation rows, each showing a thumbnail, a title and a description taken
 * from resource IDs. The constructor adds the only row, so the count is one; getView fills a
 * recycled or newly inflated recommend_picker layout from that row's entry.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class RecommendAdapter extends BaseAdapter {

    public RecommendAdapter(Context _ctx, LayoutInflater _inf) {
        context = _ctx;
        inflater = _inf;
        // One row for the one download address of the web zone (YunHuWebViewActivity.urls).
        RecommendItem box = new RecommendItem();
        box.thumbnail = R.drawable.recommend_box;
        box.title = R.string.recommend_box_title;
        box.describe = R.string.recommend_box_describe;
        items.add(box);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int Index) {
        // Every position yields null here, so callers work from the position, which getItemId
        // returns unchanged.
        return null;
    }

    @Override
    public final long getItemId(int Index) {
        return Index;
    }

    @Override
    public final View getView(int Index, View View, ViewGroup Group) {
        View view = View;
        // A recycled row is reused as is and inflation happens only when none is given; with a
        // null parent the layout root's own layout parameters are not applied.
        if (view == null) {
            view = inflater.inflate(R.layout.recommend_picker, null);
        }
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView describe = (TextView) view.findViewById(R.id.describe);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        // Row fields are resource IDs, so setImageResource and setText(int) resolve them against
        // the app's resources.
        RecommendItem rec = (RecommendItem)items.get(Index);
        thumbnail.setImageResource(rec.thumbnail);
        title.setText(rec.title);
        describe.setText(rec.describe);
        title.requestLayout();
        return view;
    }

    private Context context = null;

    private LayoutInflater inflater = null;

    private ArrayList items = new ArrayList();

    private final class RecommendItem {
        public int thumbnail;
        public int title;
        public int describe;
    }

}
