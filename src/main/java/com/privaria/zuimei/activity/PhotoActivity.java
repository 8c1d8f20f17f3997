package com.privaria.zuimei.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;

/**
 * One photo of a form, full screen under its control's name (extras "title" and "fileName", a
 * file below the storage folder).
 */
public class PhotoActivity extends AbsBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_review);
		initBase();
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		String fileName = getIntent().getStringExtra("fileName");
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		((ImageView) findViewById(R.id.imageView1)).setImageBitmap(FileHelper.compressImagePriview(Constants.SDCARD_PATH + fileName, width, height));
	}
}
