/*
 * Screen offering two ways to get gold, a free-receive option and a buy-points option, shown in a
 * list through GoldOptionAdapter. GoldOptionAdapter keeps a ViewHolder on each row. Item clicks go
 * to GoldItemClickListener, and the back button finishes the screen. GoldFetchThread requests a
 * flag message for the application's stored location off the main thread, stores it in goldResult,
 * and posts message 1 to the GetGoldHandler created in onCreate. Analytics sessions are paused and
 * resumed with the screen.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.util.ArrayList;

public class BestGirlGetGold extends Activity implements View.OnClickListener {
    private Handler handler;
    private BestGirlApp app;
    private ListView optionList;
    /**
     * The adapter holds this same list, not a copy, so later changes show after a data-set
     * refresh.
     */
    private ArrayList options = new ArrayList();
    private GoldOptionAdapter optionAdapter = null;
    /**
     * Written by GoldFetchThread just before it posts message 1, so the handler finds the fresh
     * value there.
     */
    ConnectionSettings goldResult = new ConnectionSettings();
    Dialog dialog ;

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
        setContentView(R.layout.bestgirl_get_gold);
        findViewById(R.id.bt_back).setOnClickListener(this);
        app = (BestGirlApp) getApplication();
        optionList = (ListView) findViewById(R.id.list_options);
        options.clear();
        // Two fixed entries with ids 1 and 2; the second has an empty subtitle, so only the first
        // row shows detail text.
        MenuItem2 item = new MenuItem2(getResources().getString(R.string.free_receive),
                getResources().getString(R.string.free_receive_detail), R.drawable.bestgirl_buy_points, 1L, 0);
        options.add(item);
        item = new MenuItem2(getResources().getString(R.string.bestgirl_buy_points),
                "", R.drawable.bestgirl_more_accumulate_points, 2L, 0);
        options.add(item);
        optionAdapter = new GoldOptionAdapter(this, this.options);
        optionList.setAdapter(this.optionAdapter);
        optionList.setOnItemClickListener(new GoldItemClickListener(this));
        // The fetch thread posts to this handler, so the handler must exist before that thread
        // runs.
        handler = new GetGoldHandler(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final class GoldOptionAdapter extends BaseAdapter {

        private BestGirlGetGold owner;
        private Context context;
        private ArrayList items;

        public GoldOptionAdapter(Context ctx, ArrayList list) {
            owner = BestGirlGetGold.this;
            this.items = list;
            this.context = ctx;
        }

        public final int getCount() {
            return this.items.size();
        }

        public final Object getItem(int position) {
            return this.items.get(position);
        }

        public final long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        public final View getView(int position, View dstView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder vh;
            // New rows are inflated and given a holder in their tag; recycled rows reuse that
            // holder instead of searching the view tree again.
            if (dstView == null) {
                vh = new ViewHolder();
                dstView = inflater.inflate(R.layout.bestgirl_more_or_me_list_item_view, parent, false);
                vh.titleView = (TextView) dstView.findViewById(R.id.tx_option);
                vh.versionView = (TextView) dstView.findViewById(R.id.tx_verison);
                vh.iconView = (ImageView) dstView.findViewById(R.id.image_icon);
                dstView.setTag(vh);
            } else {
                vh = (ViewHolder) dstView.getTag();
            }
            if (!this.items.isEmpty()) {
                MenuItem2 item = (MenuItem2) this.items.get(position);
                vh.titleView.setText(item.title);
                vh.iconView.setImageResource(item.iconResId);
                // The version label is made visible and filled only when the subtitle is
                // non-empty.
                if (!item.subtitle.equals("")) {
                    vh.versionView.setVisibility(View.VISIBLE);
                    vh.versionView.setText(item.subtitle);
                }
            }
            return dstView;
        }

        protected final class ViewHolder {

            private GoldOptionAdapter owner = GoldOptionAdapter.this;
            public ImageView iconView;
            public TextView titleView;
            public TextView versionView;
        }
    }

    final class GoldFetchThread extends Thread {

        private BestGirlGetGold owner;

        GoldFetchThread() {
            owner = BestGirlGetGold.this;
        }

        public final void run() {
            // Gives this worker thread a Looper before the network call.
            Looper.prepare();
            try {
                // Blocking call run off the main thread; the result is read by the handler after
                // message 1 arrives.
                owner.goldResult = ApiService.getFlagMessage(owner.app.getLocation());
                Message msg = owner.handler.obtainMessage();
                msg.what = 1;
                owner.handler.sendMessage(msg);
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }
}
