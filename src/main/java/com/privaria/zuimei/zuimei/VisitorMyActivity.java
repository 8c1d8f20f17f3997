/*
 * Shows a paged list of visitors, fetched with the app's location, in a pull-to-refresh list
 * titled 我的访客. onCreate shows a progress dialog, wires the pull listener and starts a
 * VisitorLoadThread, which fetches page pageIndex in the background, advances pageIndex and posts
 * the page to RefreshHandler as message 1. On the main thread the handler merges the page into
 * visitors and skips items already in seenVisitors. It creates the adapter on the first message
 * and only notifies it afterwards, then closes the dialog and ends the refresh. When isRefresh is
 * true the handler first empties both collections, so the page replaces the list instead of
 * extending it.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserNearby;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class VisitorMyActivity extends Activity implements View.OnClickListener {

    private BestGirlApp app;
    private PullToRefreshListView refreshListView = null;
    private ListView listView = null;
    private VisitorListAdapter2 adapter = null;
    private Dialog progressDialog = null;
    /**
     * Records every visitor added so far, which lets repeats across pages be dropped. It is
     * cleared together with visitors on a refresh, so the two stay in step.
     */
    private HashSet seenVisitors = null;
    private ArrayList visitors = null;
    int userId;
    private TextView titleText;
    private RefreshHandler handler = null;
    /**
     * The handler reads this to choose between replacing and appending. This class never assigns
     * it, so it stays false unless something outside sets it.
     */
    boolean isRefresh;
    /**
     * Holds the next page to request. The load thread uses the value and then increments it, so
     * the first load asks for page 0.
     */
    int pageIndex = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bestgirl_fansorme);
        app = (BestGirlApp) getApplication();
        // Falls back to 0 when the launching intent has no uid extra.
        userId = getIntent().getIntExtra("uid", 0);
        findViewById(R.id.bt_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.gifts_nums);
        titleText.setText("我的访客");
        progressDialog = new Dialog(this, R.style.bestgirl_dialog);
        View view = getLayoutInflater().inflate(R.layout.bestgirl_progressdialog, null);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText(R.string.bestgirl_wait);
        view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
        progressDialog.setContentView(view);
        // Stays visible until the handler's first message dismisses it.
        progressDialog.show();

        refreshListView = (PullToRefreshListView)findViewById(R.id.gifts_pull_refresh_list);
        refreshListView.setOnRefreshListener(new VisitorPullListener(this));
        listView = (ListView) refreshListView.getRefreshableView();
        seenVisitors = new HashSet();
        visitors = new ArrayList();
        // Created in onCreate on the main thread, so messages from the load thread are handled
        // there.
        handler = new RefreshHandler();
        VisitorLoadThread t = new VisitorLoadThread(userId);
        t.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below so the analytics agent can track when this screen is
        // visible.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    final class RefreshHandler extends Handler {
        private VisitorMyActivity activity;

        RefreshHandler() {
            super();
            activity = VisitorMyActivity.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Both collections are cleared together. If only visitors were cleared, every
                    // item of the new first page would be rejected as already seen.
                    if(activity.isRefresh){
                        activity.seenVisitors.clear();
                        activity.visitors.clear();
                    }
                    // keep only visitors not already shown
                    for (Iterator iterator = ((ArrayList) msg.obj).iterator(); iterator.hasNext();) {
                        UserNearby item = (UserNearby) iterator.next();
                        // HashSet.add returns false for an item equal, by UserNearby's equals and
                        // hashCode, to one already seen. Each visitor is therefore kept once, in
                        // the order first seen.
                        if (activity.seenVisitors.add(item))
                            activity.visitors.add(item);
                    }
                    if (activity.isRefresh && activity.adapter != null)
                        activity.adapter.notifyDataSetChanged();
                    // The first message binds a new adapter over the visitors list. Later messages
                    // change that list in place and only notify.
                    if (activity.adapter == null) {
                        activity.adapter = new VisitorListAdapter2(activity.visitors, activity);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    // Also runs after the first load, so any pull-to-refresh state ends once a
                    // page has been handled.
                    activity.refreshListView.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    }

    final class VisitorLoadThread extends Thread {
        private VisitorMyActivity activity;
        private int uid = 0;

        public VisitorLoadThread(int id) {
            super();
            this.activity = VisitorMyActivity.this;
            uid = id;
        }

        @Override
        public final void run() {
            ArrayList list = new ArrayList();
            try {
                // pageIndex++ is evaluated before the request, so the index advances even if the
                // call throws. The first run requests page 0 and leaves pageIndex at 1.
                list = (ArrayList) ApiService.getVisitors(activity.app.getLocation(), activity.pageIndex++);
                // Runs only when getVisitors returned without throwing, and it resets the visitor
                // count in the level info to 0 when level info exists.
                if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null)
                    BestGirlApp.getInstance().getApiClient().getLevelInfo().setVisitor(0);
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (ApiError e) {
                e.printStackTrace();
            }

            // An ApiException or ApiError leaves list as the empty list, so a message is still
            // posted and the dialog closes. Only a null result posts nothing. The handler adds
            // the page on the main thread, where the adapter reads the list.
            if(list != null) {
                Message msg = Message.obtain(activity.handler, 1, list);
                msg.sendToTarget();
            }
        }
    }
}
