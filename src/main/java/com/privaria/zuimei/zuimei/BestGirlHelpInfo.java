/*
 * Help screen listing questions whose answers expand and collapse. Each onResume clears any shown
 * items and starts a new LoadHelpInfoTask. HelpInfoAdapter offers addItem to fill the list and
 * resetExpanded to size its expanded flags, one per position. Each row is a HelpItemView showing
 * the title and an answer that takes no space while collapsed. Item clicks go to
 * HelpInfoItemClickListener, the back button finishes the screen, and analytics sessions follow
 * pause and resume.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.Help;

import java.util.ArrayList;
import java.util.List;

public class BestGirlHelpInfo extends Activity implements View.OnClickListener {
    private Context context;
    private ListView helpList;
    private BestGirlApp app;
    HelpInfoAdapter adapter;
    /**
     * Activity-level item list; onResume clears the adapter only when this list is non-null.
     */
    List items = null;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestgirl_help_info);
        this.context = this;
        app = (BestGirlApp) getApplication();
        helpList = (ListView) findViewById(R.id.list_help_info);
        adapter = new HelpInfoAdapter(this.context);
        helpList.setAdapter(adapter);
        helpList.setOnItemClickListener(new HelpInfoItemClickListener(this));
        findViewById(R.id.bt_back).setOnClickListener(this);
    }

    protected void onDestroy() {
        Log.d("BestGirlHelpInfo", "onDestroy invoked");
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.context);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.context);
        // Empties the old entries and redraws before reloading, so a return to the screen does not
        // append a second copy.
        if (items != null) {
            items.clear();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
        // A new task on every resume, so the help list is reloaded each time the screen comes
        // back.
        new LoadHelpInfoTask(this).execute(new Void[0]);
    }

    final class HelpInfoAdapter extends BaseAdapter {

        private BestGirlHelpInfo owner;
        private List items = new ArrayList();
        private Context context;
        /**
         * One flag per position; resetExpanded sizes it to the current count, so it must run after
         * items are added and before rows are drawn.
         */
        private boolean[] expanded;

        public HelpInfoAdapter(Context ctx) {
            owner = BestGirlHelpInfo.this;
            context = ctx;
        }

        public final void clearItems() {
            items.clear();
        }

        /**
         * Flips one answer and redraws, e.g. toggling position 2 from false to true shows that
         * answer.
         */
        public final void toggleExpanded(int position) {
            expanded[position] = !expanded[position];
            notifyDataSetChanged();
        }

        public final void addItem(Help help) {
            items.add(help);
        }

        public final void resetExpanded() {
            // A new array sized to the current count drops any earlier flags, so every answer
            // starts collapsed.
            expanded = new boolean[getCount()];
            for (int i = 0; i < getCount(); i++)
                expanded[i] = false;
        }

        public final int getCount() {
            return items.size();
        }

        public final Object getItem(int position) {
            return items.get(position);
        }

        public final long getItemId(int itemId) {
            return itemId;
        }

        public final View getView(int position, View convertView, ViewGroup viewGroup) {
            Help help = (Help) items.get(position);
            // The first use of a row builds a new view. Recycled rows get this position's title,
            // answer and visibility, so an expanded row does not carry its state to another
            // question.
            if (convertView == null) {
                convertView = new HelpItemView(context, help.getTitle(), help.getMsg(), expanded[position]);
            } else {
                HelpItemView view = (HelpItemView) convertView;
                view.setTitle(help.getTitle());
                view.setDetail(help.getMsg());
                view.setDetailVisible(expanded[position]);
            }
            return convertView;
        }
    }

    private final class HelpItemView extends LinearLayout {

        private BestGirlHelpInfo owner;
        private TextView titleView;
        private TextView detailView;

        public HelpItemView(Context context, String title, String detail, boolean visible) {
            super(context);
            owner = BestGirlHelpInfo.this;
            // Height and padding are in pixels.
            setOrientation(LinearLayout.VERTICAL);
            setMinimumHeight(60);
            setGravity(Gravity.CENTER_VERTICAL);
            setPadding(15, 10, 15, 10);
            titleView = new TextView(context);
            // This setTextSize overload takes scaled pixels; the title is 16 and the answer 15.
            titleView.setTextSize(16.0F);
            titleView.setTextColor(context.getResources().getColor(R.color.bestgirl_help_info));
            titleView.setText(title);
            // Leaves a 10-pixel gap between the title and the answer below it.
            titleView.setPadding(0, 0, 0, 10);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(titleView, lp);
            detailView = new TextView(context);
            detailView.setText(detail);
            detailView.setTextSize(15.0F);
            detailView.setTextColor(Color.BLACK);
            addView(detailView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // A collapsed answer takes no space.
            detailView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public final void setTitle(String text) {
            titleView.setText(text);
        }

        public final void setDetailVisible(boolean visible) {
            detailView.setVisibility((visible ? View.VISIBLE : View.GONE));
        }

        public final void setDetail(String text) {
            detailView.setText(text);
        }
    }
}
