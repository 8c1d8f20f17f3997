package com.privaria.zuimei.dragimage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.privaria.zuimei.utility.FileHelper;

/**
 * A picture full screen: the file of the "url" extra.
 */
public class PhotoPriviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		image.setImageBitmap(FileHelper.compressImagePriview(getIntent().getStringExtra("url"), width, height));
		setContentView(image);
	}
}
