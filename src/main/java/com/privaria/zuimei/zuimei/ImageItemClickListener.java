package com.privaria.zuimei.zuimei;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	private ImageLists lists;

	ImageItemClickListener(ImageLists paramImageLists) {
		this.lists = paramImageLists;
	}

	public final void onItemClick(AdapterView<?> parent, View paramView,
			int paramInt, long paramLong) {
		// A null path means nothing to open, so the click is ignored.
		String path = ImageLists.selectImage(this.lists, paramInt);
		if (path != null) {
			Intent localIntent = new Intent(this.lists,
					BestGirlUploadActivity.class);
			localIntent.putExtra("URI", path);
			// The list closes only after the upload screen starts. If it can't start, the error is
			// logged and the list stays open.
			try {
				this.lists.startActivity(localIntent);
				this.lists.finish();
				return;
			} catch (ActivityNotFoundException localActivityNotFoundException) {
				Log.e("ImageLists",
						"Could not start ImageProcess activity",
						localActivityNotFoundException);
			}
		}
	}
}
