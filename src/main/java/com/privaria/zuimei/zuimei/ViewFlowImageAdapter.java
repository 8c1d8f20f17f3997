/*
 * Serves an endless ad carousel to a ViewFlow: getCount reports Integer.MAX_VALUE and getView maps
 * each position back onto the ads list. Each item loads its image through the ImageResizer and
 * gets an AdClickListener. setImageLoader must be called before getView, and after clear getView
 * can no longer run because items is null. The static helpers show a download confirmation and
 * toasts.
 */
package com.privaria.zuimei.zuimei;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.privaria.zuimei.FileDownloader;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.image.ImageResizer;

import java.util.List;

public final class ViewFlowImageAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	private ImageResizer imageLoader;

	Context context;
	
	List items;
	
	ViewFlow viewFlow;
	
	ProgressDialog progressDialog;
	FileDownloader apkDownloader;
	String apkUrl;
	
	String apkTempPath = Environment.getExternalStorageDirectory() + "/zuimei/tmp.apk";
	Handler downloadHandler = new ApkDownloadHandler(this);
	
	private BestGirlApp app;
	
	public ViewFlowImageAdapter(Context context, List items,
			BestGirlApp app, ViewFlow viewFlow) {
		super(context, 0, items);
		this.context = context;
		this.app = app;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.viewFlow = viewFlow;
	}

	/**
	 * Asks the user whether to download the apk at the given url.
	 */
	static void showDownloadConfirmDialog(ViewFlowImageAdapter adapter, String url) {
		// One listener receives both OK and Cancel along with the download action, so either
		// choice reaches it.
		ApkDownloadRunnable downloadAction = new ApkDownloadRunnable(adapter, url);
		Context context = adapter.context;
		String title = adapter.context.getString(R.string.confirm_download_title);
		String message = adapter.context.getString(R.string.confirm_download);
		ConfirmDialogListener listener = new ConfirmDialogListener(adapter, downloadAction);
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).create()
				.show();
	}

	static void showToast(ViewFlowImageAdapter adapter, String text) {
		Toast.makeText(adapter.context, text, Toast.LENGTH_SHORT).show();
	}

	public final void setImageLoader(ImageResizer levelimageloader) {
		this.imageLoader = levelimageloader;
	}

	private int offset = 0;
	
	private List cachedItems = null;
	
	private int lastIndex = 0;

	private AvatarLoader holder;

	/**
	 * Does not call super, so the list given to the constructor keeps its ads; only this adapter's
	 * references are nulled.
	 */
	@Override
	public final void clear() {
		this.context = null;
		if (holder != null) {
			holder = null;
		}
		this.items = null;
	}

	@Override
	public final int getCount() {
		// The maximum count lets the flow scroll without end; the real size comes from items in
		// getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, final View convertView,
			ViewGroup parent) {
		Log.d("ViewFlowImageAdapter", "position in ViewFlowImageAdapter:" + position);
		// the count is unbounded, so wrap around the real items
		final int realPosition = position % items.size();
		Log.d("ViewFlowImageAdapter", "realPosition:" + realPosition);
		// convertView is never reused; each call inflates a fresh item without a parent.
		View v = this.inflater.inflate(R.layout.bestgirl_viewflow_image_item,
				null);
		ImageView img = (ImageView) v.findViewById(R.id.imgView);
		
		img.setOnClickListener(new AdClickListener(this, realPosition));
		
		String imgUrl = ((Ads) items.get(realPosition))
				.getImgUrl();
		
		imageLoader.loadImage(
				imgUrl,
				img, null, false);

		return v;
	}
}
