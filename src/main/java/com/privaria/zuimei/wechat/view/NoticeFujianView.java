package com.privaria.zuimei.wechat.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;

/** An attachment of a notice: its name; a click opens its address. */
public class NoticeFujianView {
	private View view;
	private TextView tvName;
	private Context context;

	public NoticeFujianView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.wechat_notice_attachment, null);
		tvName = (TextView) view.findViewById(R.id.tv_attachment_name);
	}

	public void setAttachmentData(String name, final String url) {
		tvName.setText(name);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	public View getView() {
		return view;
	}
}
