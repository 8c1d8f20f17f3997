package com.privaria.zuimei.list.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.widget.ToastOrder;

/**
 * Opens an attachment of a record in an app of the phone that shows its kind of file.
 */
public class AttachmentReview {
	protected final Context context;

	public AttachmentReview(Context context) {
		this.context = context;
	}

	protected String mimeType() {
		return "*/*";
	}

	public void readAttachment(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url == null ? "" : url), mimeType());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastOrder.makeText(context, R.string.activity_after_19, Toast.LENGTH_SHORT).show();
		}
	}
}
