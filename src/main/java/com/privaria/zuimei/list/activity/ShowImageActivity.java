package com.privaria.zuimei.list.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.activity.AbsBaseActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the photo at the "imageUrl" extra, a web address or a file, under its "imageName".
 */
public class ShowImageActivity extends AbsBaseActivity {
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(getIntent().getStringExtra("imageName"));
		image = new ImageView(this);
		layout.addView(name);
		layout.addView(image);
		setContentView(layout);
		final String url = getIntent().getStringExtra("imageUrl");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						image.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	private static Bitmap load(String url) {
		if (url == null) {
			return null;
		}
		if (!url.startsWith("http")) {
			return BitmapFactory.decodeFile(url);
		}
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
