/*
 * Lists the folders that hold images on external storage. onResume registers a receiver for media
 * mount and scanner broadcasts, shows a progress dialog and calls refreshFolders. When storage is
 * mounted, refreshFolders clears the lists and starts a thread running AlbumsRefreshRunnable. The
 * static loadFolders queries MediaStore, keeps the first image path per folder, sorts the folders
 * and starts an AlbumScanner thread. stopLoading sets the ImageFolderLoader's cancel flag and
 * joins both threads; it runs on pause, on cancel, on destroy and before each broadcast-driven
 * refresh. openFolder opens ImageLists for a list position, and its RESULT_OK also finishes this
 * screen.
 */
package com.privaria.zuimei;

import com.privaria.zuimei.zuimei.image.ImageFolderLoader;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumsLists extends Activity implements View.OnClickListener {
	private static final String imageRoot = ImageManager.IMAGE_ROOT;
	private ListView listView;
	private ImageButton cancelButton;
	AlbumListAdapter adapter;
	private Thread loaderThread;
	AlbumsLists selfRef;
	private View emptyView;
	private Context context;
	Handler handler = new Handler();
	private boolean hasLoaded;
	private boolean scanning;
	ImageFolderLoader stateController;
	private BroadcastReceiver mediaReceiver;
	/**
	 * Raw list of AlbumFolder entries; refreshFolders clears it, loadFolders fills it and sorts it
	 * with FileModifiedComparator.
	 */
	ArrayList folders;
	/**
	 * Maps each folder path to the first image path found in it; loadFolders checks it to skip
	 * folders already listed.
	 */
	Bundle folderMap;
	Thread bucketThread;
	/**
	 * Set from the "goback_camera" extra. It makes openFolder use request code 5 instead of 2 and
	 * forwards the flag to ImageLists.
	 */
	boolean goBackCamera = false;
	ProgressDialog progressDialog = null;

	final void refreshFolders() {// 扫描所有Ablume
		String sdCard = Environment.getExternalStorageState();// 获取SDCard状态
		// Only a mounted card starts a load. While the card is still being checked, a toast is
		// shown and, as for any other unmounted state, stopLoading runs.
		boolean mediaMounted = false;
		Log.d("AlbumsLists", "SDCARD state" + sdCard);
		if (Environment.MEDIA_MOUNTED.equals(sdCard)) {// 获取SDCard可用
			hideEmptyView();
			mediaMounted = true;
		} else if (Environment.MEDIA_CHECKING.equals(sdCard)) {// SDCard检查中
			hideEmptyView();
			Toast.makeText(context, getString(R.string.preparing_sd), Toast.LENGTH_LONG).show();
		} else {// SDCard不可用
			// With no usable storage the loading dialog is closed. The no-images view is inflated
			// into root on the first such call and reused on later ones.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (emptyView == null) {
				ViewGroup root = (ViewGroup) findViewById(R.id.root);
				getLayoutInflater().inflate(R.layout.gallery_no_images, root);
				emptyView = findViewById(R.id.no_images);
			}
			emptyView.setVisibility(View.VISIBLE);
			Toast.makeText(context, getString(R.string.no_storage),Toast.LENGTH_LONG).show();
		}

		if (mediaMounted) {
			// The old lists are cleared and the stop flag reset before the new loader thread starts.
			folders.clear();
			adapter.clear();
			stateController.setCancelled(false);
			listView.setAdapter(adapter);
			// Stored in loaderThread so stopLoading can set the cancel flag and join this exact
			// thread.
			loaderThread = new Thread(new AlbumsRefreshRunnable(this));
			loaderThread.start();
		} else {// 若媒体不可用，则停止加载图片
			stopLoading();
		}

	}

	// queries the media store and collects one entry per image folder
	static void loadFolders(AlbumsLists lists) {
		// A new Bundle on each call, so folders from an earlier load are not skipped; the folders
		// list itself is cleared by refreshFolders, not here.
		lists.folderMap = new Bundle();
		Cursor cursor = lists.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{"bucket_id", "bucket_display_name", "_data"}, null, null, null);
		// A null cursor or an empty result adds no folders and starts no AlbumScanner thread.
		if (cursor != null && cursor.moveToFirst()) {
			int dataIndex = cursor.getColumnIndex("_data");
			int bucketNameIndex = cursor.getColumnIndex("bucket_display_name");
			int bucketIdIndex = cursor.getColumnIndex("bucket_id");
			do {
				String path = cursor.getString(dataIndex);
				String bucketName = cursor.getString(bucketNameIndex);
				String bucketId = cursor.getString(bucketIdIndex);
				// The folder is the path up to the last slash: "/x/DCIM/a.jpg" gives "/x/DCIM".
				// Paths without a slash are skipped.
				int lastSlash = path.lastIndexOf("/");
				if (lastSlash != -1) {
					String folderPath = path.substring(0, lastSlash);
					// The first image seen in a folder is the one kept in folderMap and in its
					// AlbumFolder; later images from that folder add nothing.
					if (!lists.folderMap.containsKey(folderPath)) {
						lists.folderMap.putString(folderPath, path);
						AlbumFolder folder = new AlbumFolder(bucketId, bucketName, path, folderPath);
						lists.folders.add(folder);
					}
				}
			} while (cursor.moveToNext());
			// Sorting and the scanner start happen only after every row is read. bucketThread is
			// kept so stopLoading can join it.
			Collections.sort(lists.folders, new FileModifiedComparator(lists));
			lists.bucketThread = new Thread(new AlbumScanner(lists));
			lists.bucketThread.start();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * position must index the adapter's current items. Both branches send the same Uri, folder
	 * path and position, the position as a string. The camera branch adds "goback_camera" and uses
	 * request code 5, which onActivityResult answers by finishing.
	 */
	static void openFolder(AlbumsLists lists, int position) {
		lists.adapter.items.get(position);
		boolean goBackCamera = lists.goBackCamera;
		String folderPath = ((AlbumFolder) lists.adapter.items.get(position)).folderPath;
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Log.v("launch", "uri is " + uri);
		Intent intent = new Intent(lists, ImageLists.class);
		if (goBackCamera) {
			intent.putExtra("goback_camera", true);
			intent.putExtra("Uri", uri.toString());
			intent.putExtra("folderPath", folderPath);
			intent.putExtra("position", String.valueOf(position));
			lists.startActivityForResult(intent, 5);
		} else {
			intent.putExtra("Uri", uri.toString());
			intent.putExtra("position", String.valueOf(position));
			intent.putExtra("folderPath", folderPath);
			lists.startActivityForResult(intent, 2);
		}
	}

	/**
	 * action is one of the five in the onResume filter. Each action stops running loads
	 * before refreshing.
	 */
	static void handleMediaIntent(AlbumsLists lists, Intent intent) {
		String action = intent.getAction();
		// Every registered action runs the same stop-then-refresh sequence, so the old threads
		// have ended before refreshFolders starts a new loader.
		if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			Log.d("AlbumsLists", "broadcast received");
			lists.stopLoading();
			lists.refreshFolders();
		} else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) {
			lists.stopLoading();
			lists.refreshFolders();
		} else if (action.equals("android.intent.action.MEDIA_SCANNER_STARTED")) {
			lists.stopLoading();
			lists.refreshFolders();
		} else if (action.equals("android.intent.action.MEDIA_SCANNER_FINISHED")) {
			lists.stopLoading();
			lists.refreshFolders();
		} else if (action.equals("android.intent.action.MEDIA_EJECT")) {
			lists.stopLoading();
			lists.refreshFolders();
		}
	}

	/** The scan's progress dialog was dismissed; a later scan shows a new one. */
	final void onProgressDismissed() {
		// Only drops the reference; the dialog itself is not touched here.
		progressDialog = null;
	}

	private void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Blocks the calling thread until the loader and scanner threads end; the cancel flag is set
	 * first. If an interrupted join happens, it is logged and the reference is still cleared. Only
	 * the loader branch dismisses the dialog and clears the adapter.
	 */
	final void stopLoading() {
		stateController.setCancelled(true);
		if (loaderThread != null) {
			try {
				loaderThread.join();
			} catch (InterruptedException e) {
				Log.e("AlbumsLists", "join interrupted");
			}
			if (progressDialog != null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			loaderThread = null;
			handler.removeMessages(0);
			adapter.clear();
		}
		if (bucketThread != null) {
			try {
				bucketThread.join();
			} catch (InterruptedException e) {
				Log.e("AlbumsLists", "join interrupted");
			}
			bucketThread = null;
			handler.removeMessages(0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// handle menu key press
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) { return true; }

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("AlbumsLists", "onActivityResult in AlbumList invoked");
		switch (requestCode) {

		case 2:
			// child activity was finished
			if (resultCode == RESULT_OK) {
				// propagate the result to the parent activity
				setResult(RESULT_OK, new Intent());
				// finish current activity
				finish();
			}

			break;

		// Code 5 comes from openFolder's camera branch; RESULT_OK closes this screen without
		// setting a result of its own.
		case 5:
			if (resultCode == RESULT_OK) {
				// finish current activity
				finish();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// Stops and joins the loading threads before finishing.
			stopLoading();
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.albumslists);

		context = this;

		stateController = new ImageFolderLoader(context);
		adapter = new AlbumListAdapter(getLayoutInflater(), stateController);
		selfRef = this;
		folders = new ArrayList();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getBoolean("goback_camera")) {
				goBackCamera = true;
			}
		}
		listView = (ListView) findViewById(R.id.list);
		cancelButton = (ImageButton) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		listView.setOnItemClickListener(new AlbumsItemClickListener(this));
		mediaReceiver = new AlbumsReceiver(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SettingsMenuBuilder.addSettingsMenu(this, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("AlbumsLists", "onDestroy invoked");
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}

		// Runs after onPause has already called stopLoading, so here the thread references are
		// normally already null and it mostly sets the cancel flag.
		stopLoading();
		listView.setAdapter(null);
		listView = null;

		this.context = null;
		folders.clear();

		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		Log.d("AlbumsLists", "onPause invoked");
		// Paired with the registration in onResume, so the receiver is registered only while this
		// screen is in front.
		unregisterReceiver(mediaReceiver);
		stopLoading();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("AlbumsLists", "onResume invoked");
		MobclickAgent.onResume(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MEDIA_MOUNTED");
		filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		filter.addAction("android.intent.action.MEDIA_SCANNER_STARTED");
		filter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		filter.addAction("android.intent.action.MEDIA_EJECT");
		filter.addDataScheme("file");
		registerReceiver(mediaReceiver, filter);
		// A new spinner dialog on each resume; stopLoading, or refreshFolders when storage is
		// unusable, dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		scanning = false;
		hasLoaded = false;
		refreshFolders();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("AlbumsLists", "onStop invoked");
	}
}
