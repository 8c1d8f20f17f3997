package com.privaria.zuimei.wechat.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

/** A photo attached to the message being written: its file name, and a button that removes it. */
public class ContentPhotoView {
	private View view;
	private String path;
	private ContentControlListener contentControlListener;

	public ContentPhotoView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.wechat_content_item, null);
		view.findViewById(R.id.ib_delete_content_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contentControlListener != null) {
					contentControlListener.contentControl(ContentPhotoView.this);
				}
			}
		});
	}

	public void setPath(String path) {
		this.path = path;
		((TextView) view.findViewById(R.id.tv_content_item)).setText(path.substring(path.lastIndexOf('/') + 1));
	}

	public String getPath() {
		return path;
	}

	public View getView() {
		return view;
	}

	public void setContentControlListener(ContentControlListener contentControlListener) {
		this.contentControlListener = contentControlListener;
	}
}
