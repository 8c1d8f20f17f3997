/*
 * Lists pictures awaiting examination in a pull-to-refresh list, with an image, a success button
 * and a fail button on each row. Each onStart runs LoadVerifyTask: it fetches the list off the
 * main thread and appends only items whose uid is not yet in itemIds, then refreshes the adapter.
 * A success tap hands a listener holding the row position and status 1 to DeleteVerifyTask. A fail
 * tap goes through VerifyFailDialogClickListener.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.UserTagItem;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;

public class BestgirlVerifyActivity extends Activity {
	private PullToRefreshListView refreshList = null;
	private ListView listView = null;
	private ImageDownloader imageLoader = null;
	Context context = null;
	ToastHandler dataManager = null;
	VerifyAdapter adapter = null;
	Dialog loadingDialog;
	Dialog dialog;
	private BestGirlApp app;

	/**
	 * items and itemIds are filled together, and itemIds holds the uid of every item already
	 * listed.
	 */
	ArrayList items = null;
	ArrayList itemIds = null;

	final class VerifyAdapter extends BaseAdapter {
		final BestgirlVerifyActivity activity = BestgirlVerifyActivity.this;
		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Rows are recycled, so both button listeners are set again on every call to match the
			// current position.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.bestgirl_verify_adapter_layout, null);
			}
			ImageView picView = (ImageView)view.findViewById(R.id.pic_img);
			// The item's name is used as the image path passed to the downloader.
			String picPath = ((UserTagItem) items.get(position))
					.getName();
			imageLoader.display(picPath, picView);
			Button verifySuccessBtn = (Button)view.findViewById(R.id.verify_success_btn);
			// Status 1 marks the success button; the listener keeps the position and status for
			// the task it starts.
			verifySuccessBtn.setOnClickListener(new VerifyClickListener(position, 1));
			Button verifyFailBtn = (Button)view.findViewById(R.id.verify_fail_btn);
			verifyFailBtn.setOnClickListener(new VerifyFailDialogClickListener(this, position));

			return view;
		}
	}

	final class VerifyClickListener implements View.OnClickListener {
		final BestgirlVerifyActivity activity = BestgirlVerifyActivity.this;
		int position = 0;
		int status = 0;

		public VerifyClickListener(int position, int status) {
			super();
			this.position = position;
			this.status = status;
		}

		@Override
		public final void onClick(View view) {
			new DeleteVerifyTask(this).execute(new Integer[0]);
		}
	}

	final class LoadVerifyTask extends AsyncTask {
		private BestgirlVerifyActivity activity;

		LoadVerifyTask() {
			super();
			activity = BestgirlVerifyActivity.this;
		}

		/**
		 * Returns null when the request throws an ApiException; onPostExecute treats null like an
		 * empty list.
		 */
		private ArrayList fetchVerifyList() {
			ArrayList datas = null;
			try {
				datas = (ArrayList) ApiService.getExaminePictures();
			} catch (ApiException e) {
				e.printStackTrace();
			}
			return datas;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return fetchVerifyList();
		}

		@Override
		protected final void onPostExecute(Object result) {
			ArrayList datas = (ArrayList) result;
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			if (datas != null && datas.size() > 0) {
				Iterator iterator = datas.iterator();
				while (iterator.hasNext()) {
					UserTagItem msg = (UserTagItem) iterator.next();
					// Items persist across loads, so repeated onStart calls append only unseen
					// uids. Example: with uid 7 already listed, a new result of 7 and 9 adds only
					// 9.
					if (activity.itemIds.contains(msg.getUid())) {
						continue;
					} else {
						activity.items.add(msg);
						activity.itemIds.add(msg.getUid());

					}
				}

			}
			// Notified even when nothing was added, so the refresh indicator always ends.
			activity.adapter.notifyDataSetChanged();
			activity.refreshList.onRefreshComplete();
		}

		@Override
		protected final void onPreExecute() {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestgirl_verify);
		itemIds = new ArrayList();
		items = new ArrayList();
		context = BestgirlVerifyActivity.this;
		app = (BestGirlApp) getApplication();
		app = (BestGirlApp) getApplication();
		dataManager = app.getHelper();
		LayoutInflater mInflater = getLayoutInflater();
		loadingDialog = new Dialog(context, R.style.bestgirl_dialog);
		View view = mInflater.inflate(R.layout.bestgirl_progressdialog, null);
		final TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText(R.string.loading);
		view.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		loadingDialog.setContentView(view);
		loadingDialog.setCancelable(true);
		refreshList = (PullToRefreshListView) findViewById(R.id.bestgirl_verify_listview);
		listView = (ListView) refreshList.getRefreshableView();
		refreshList
				.setOnRefreshListener(new BestgirlVerifyRefreshListener(BestgirlVerifyActivity.this));
		imageLoader = new ImageDownloader(context);
		ImageDownloader.setMaxSize(150, 150);
		imageLoader.setPlaceholderMode(0);
		adapter = new VerifyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, adding to the current list rather than
		// replacing it.
		new LoadVerifyTask().execute(new Integer[0]);
	}

}
