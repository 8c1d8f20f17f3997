/*
 * Handles a tap in the ImageLists grid by taking the chosen image's path and opening the upload
 * screen with it.
 */
package com.privaria.zuimei.zuimei;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	private ImageLists lists;

	ImageItemClickListener(ImageLists lists) {
		this.lists = lists;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String path = ImageLists.selectImage(this.lists, position);
		// When selectImage returns null, the tap opens nothing.
		if (path != null) {
			Intent intent = new Intent(this.lists,
					BestGirlUploadActivity.class);
			intent.putExtra("URI", path);
			try {
				this.lists.startActivity(intent);
				// The list screen finishes only after the upload activity has started; if no
				// activity matches, the error is logged and the list stays open.
				this.lists.finish();
				return;
			} catch (ActivityNotFoundException e) {
				Log.e("ImageLists",
						"Could not start ImageProcess activity",
						e);
			}
		}
	}
}
