/*
 * Lists the image files of one folder in a grid, the folder path coming from the "folderPath"
 * extra. Loading follows the lifecycle: onResume registers a media-state receiver and calls
 * refreshStorage, which loads the grid when external storage is mounted and clears it otherwise;
 * onPause unregisters the receiver and clears the grid, so each resume rebuilds it from the
 * folder. The adapter and an ImageFolderLoader share a cancelled flag that clearImages sets and
 * loadImages resets. selectImage decodes a chosen file and caches the bitmap in the app, and both
 * a child result of RESULT_OK for request 2 and the cancel button finish with RESULT_OK.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.zuimei.CommonUtils;
import com.privaria.zuimei.ImageListAdapter;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.image.ImageFileFilter;
import com.privaria.zuimei.zuimei.image.ImageFolderLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the images of one folder in a grid.
 */
public class ImageLists extends Activity implements View.OnClickListener {

	private GridView imageGrid;
	private Context context;
	private String folderPath;
	ImageListAdapter adapter;
	private Button cancelButton;
	/**
	 * Shared with the adapter; its cancelled flag is set by clearImages and reset by loadImages.
	 */
	private ImageFolderLoader folderLoader;

	/**
	 * Non-null only between onResume and onPause.
	 */
	private BroadcastReceiver mediaReceiver = null;
	private Handler handler = new Handler();
	private boolean paused = false;
	BestGirlApp app;
	private ProgressDialog progressDialog = null;
	private ArrayList paths = new ArrayList();
	private View noImagesView;

	/**
	 * Decodes the image at the given position and hands it to the app.
	 * Returns null when the image cannot be decoded.
	 */
	static String selectImage(ImageLists lists, int position) {
		// The adapter's item is the image's file path, and the position must be within its items.
		String item = lists.adapter.getItem(position);
		Bitmap bitmap = CommonUtils.decodeFileScaled(item);
		if (bitmap == null) {
			Toast.makeText(lists, R.string.toast_bitmap_decode_failed, Toast.LENGTH_LONG).show();
			item = null;
		} else if (bitmap != null) {
			// The decoded bitmap is kept in the app for later use, and the path is returned.
			lists.app.setCachedBitmap(bitmap);
		}
		return item;
	}

	/**
	 * Shows the message when no images are found on the sdcard.
	 */
	private void showNoImages() {
		// The no-images layout is inflated into the root once; later calls only change its
		// visibility.
		if (noImagesView == null) {
			ViewGroup root = (ViewGroup) findViewById(R.id.root);
			getLayoutInflater().inflate(R.layout.gallery_no_images, root);
			noImagesView = findViewById(R.id.no_images);
		}
		noImagesView.setVisibility(View.VISIBLE);
	}

	private void hideNoImages() {
		if (noImagesView != null) {
			noImagesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Checks the state of sdcard and displays proper error message to the user.
	 */
	final void refreshStorage() {
		boolean available = false;
		String state = Environment.getExternalStorageState();
		Log.d("ImageLists", "SDCARD state" + state);
		// Mounted loads the grid; checking shows a preparing toast; any other state shows the
		// no-images view and a no-storage toast, and both of those clear the grid.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			available = true;
			hideNoImages();
		} else {
			if (Environment.MEDIA_CHECKING.equals(state)) {
				Toast.makeText(context, getString(R.string.preparing_sd), Toast.LENGTH_LONG).show();
			} else {
				showNoImages();
				Toast.makeText(context, getString(R.string.no_storage), Toast.LENGTH_LONG).show();
			}
		}
		if (available)
			loadImages();
		else
			clearImages();
	}

	private void clearImages() {
		// Sets the loader's cancelled flag before the items are dropped.
		folderLoader.setCancelled(true);
		if (adapter != null) {
			ImageListAdapter adapter = (ImageListAdapter) this.adapter;
			Log.e("ImageLists", "before clear: allocNativeHeap=" + Debug.getNativeHeapAllocatedSize());
			adapter.items.clear();
			Log.e("ImageLists", "after clear: allocNativeHeap=" + Debug.getNativeHeapAllocatedSize());
			System.gc();
			Log.e("ImageLists", "after gc:allocNativeHeap=" + Debug.getNativeHeapAllocatedSize());
		}

		// Detaching the adapter empties the grid until loadImages sets it again.
		imageGrid.setAdapter(null);
		hideNoImages();
		paths.clear();
	}

	private void loadImages() {
		Log.d("ImageLists", "folderPath:" + folderPath);

		// Undoes the cancel set by the clearImages that ran in the last onPause.
		folderLoader.setCancelled(false);
		File rootDir = new File(folderPath);

		// listFiles returns null when the path is not a readable directory; null and an empty
		// array both show the no-images view.
		File[] sourceFolders = rootDir.listFiles(new ImageFileFilter());
		if (sourceFolders != null && sourceFolders.length > 0) {
			// Sorts the array in place by modification time.
			CommonUtils.sortFilesByModified(sourceFolders);
		} else {
			showNoImages();
		}

		if (sourceFolders != null && sourceFolders.length > 0) {
			hideNoImages();
			int iFirstLength = sourceFolders.length;
			// Paths are appended to the adapter's items without clearing them first, which relies
			// on clearImages having run since the last load.
			for (int i = 0; i < iFirstLength; i++) {
				String path = sourceFolders[i].getPath();
				adapter.items.add(path);
			}
		} else {
			showNoImages();
		}
		// Reattaches the adapter, because clearImages set the grid's adapter to null.
		imageGrid.setAdapter(adapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows repeats of a held menu key, so only the first press is passed on.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch(requestCode){
			// Only RESULT_OK for request 2 closes this screen, passing RESULT_OK on; any other
			// result leaves it open.
			case 2:
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK,new Intent());
					ImageLists.this.finish();
				}
			break;
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cancel:
			// Cancel also finishes with RESULT_OK and an empty intent, the same result as a
			// completed selection.
			setResult(RESULT_OK, new Intent());
			ImageLists.this.finish();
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
		setContentView(R.layout.bestgirl_imagelists);
		context = this;
		folderLoader = new ImageFolderLoader(context);
		adapter = new ImageListAdapter(getLayoutInflater(), context, folderLoader);
		
		Bundle getListPath = getIntent().getExtras();
		this.app = (BestGirlApp) getApplication();
		// The intent must carry extras with "folderPath"; with no extras getString is called on
		// null.
		folderPath = getListPath.getString("folderPath");

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		final ViewGroup rootView = (ViewGroup) findViewById(R.id.root);
		final Context ctx = rootView.getContext();
		imageGrid = (GridView) findViewById(R.id.images);

		DisplayMetrics dm = new DisplayMetrics();
		// The new DisplayMetrics is replaced at once; the density is only logged.
		dm = ctx.getApplicationContext().getResources().getDisplayMetrics();

		float density = dm.density;
		Log.v("ImageLists", "density =" + density);
		imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

		cancelButton = (Button) findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(this);
		
		DisplayMetrics outMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		Log.d("ImageLists", "density:"+outMetrics.density);
		Log.d("ImageLists", "onCreate invoked");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("ImageLists", "onDestroy invoked");
		// The grid was already cleared in onPause; after that, recycleViewBitmaps is run on the
		// grid's views.
		clearImages();
		CommonUtils.recycleViewBitmaps(this.imageGrid, true);
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		Log.d("ImageLists", "onPause invoked");
		// Unregisters only if registered, and nulling the field prevents a second unregister.
		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
			mediaReceiver = null;
		}
		// Clearing on every pause means images are reloaded from the folder on the next resume.
		clearImages();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("ImageLists", "onResume invoked");
		MobclickAgent.onResume(context);
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Storage broadcasts carry file URIs, so the filter needs the "file" scheme to match them.
		iFilter.addDataScheme("file");
		mediaReceiver = new MediaStateReceiver(this);
		registerReceiver(mediaReceiver, iFilter);
		// Runs on every resume, including the first after onCreate, so the grid is filled here
		// rather than in onCreate.
		refreshStorage();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("ImageLists", "onStart invoked");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("ImageLists", "onStop invoked");
		// The dialog is dismissed and dropped on stop so it does not outlive the window.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
