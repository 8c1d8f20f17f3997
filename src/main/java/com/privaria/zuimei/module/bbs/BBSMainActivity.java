/*
 * Builds a full-screen forum menu with two tiles side by side in one horizontal row. The info tile
 * opens BBSMessageListActivity and the group tile opens BBSGroupActivity. After the row is added
 * to the bbscontainer view, initResolution sets the tile label size and makes each tile's height
 * half the screen width minus margins.
 */
package com.privaria.zuimei.module.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;

public class BBSMainActivity extends AbsBaseActivity {
	private LinearLayout bbsView;

	private LinearLayout ll_two;
	private BBSSmallLayout groupLayout;
	private BBSSmallLayout infoLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE must be requested before setContentView, or the
		// platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the status bar so the menu uses the whole screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bbs_main);
		initBase();
		// The container must be found before initBBSUI, which adds the row to it.
		bbsView = ((LinearLayout) findViewById(R.id.bbscontainer));
		initBBSUI();
	}

	@SuppressWarnings("deprecation")
	private void initBBSUI() {
		ll_two = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels (left, top, right, bottom), so these margins do not scale
		// with screen density.
		params.setMargins(5, 7, 5, 5);
		ll_two.setLayoutParams(params);
		ll_two.setOrientation(LinearLayout.HORIZONTAL);

		infoLayout = new BBSSmallLayout(this);
		infoLayout.getLayout().getWidth();
		infoLayout.setBackgroundResource(R.color.bbs_menu_blue);
		infoLayout.setIcon(R.drawable.bbs_menu_xinxiliu);
		infoLayout.setCnName(getResources().getString(R.string.bbs_info_message));
		infoLayout.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent infoIntent = new Intent(BBSMainActivity.this,
						BBSMessageListActivity.class);
				startActivity(infoIntent);
			}
		});
		ll_two.addView(infoLayout.getView());
		groupLayout = new BBSSmallLayout(this);
		groupLayout.setBackgroundResource(R.color.white);
		groupLayout.setIcon(R.drawable.bbs_menu_quanzi);
		TextView tv = (TextView) groupLayout.getView()
				.findViewById(R.id.tv_cnName);
		// An opaque ARGB color, set directly on the group tile's label, which sits on a white
		// background.
		tv.setTextColor(0xff3ecfff);
		groupLayout.setCnName(getResources().getString(R.string.bbs_info_circle));
		groupLayout.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent groupItent = new Intent(BBSMainActivity.this,
						BBSGroupActivity.class);
				startActivity(groupItent);
			}
		});
		ll_two.addView(groupLayout.getView());

		// The row is attached before initResolution, which reads and changes each tile's layout
		// params.
		bbsView.addView(ll_two);
		initResolution();
		bbsView.requestLayout();
		bbsView.invalidate();
	}

	/**
	 * 对不同分辨率手机进行适配
	 */
	public void initResolution() {
		TextView infoText = (TextView) infoLayout.getView().findViewById(
				R.id.tv_cnName);
		TextView groupText = (TextView) groupLayout.getView().findViewById(
				R.id.tv_cnName);
		int resolution = getResolution();
		// Every case, including default, sets 22 sp, so the detected resolution does not change
		// the text size.
		switch (resolution) {
		case 0:
			infoText.setTextSize(22);
			groupText.setTextSize(22);
			break;
		case 1:
			infoText.setTextSize(22);
			groupText.setTextSize(22);
			break;
		case 2:
			infoText.setTextSize(22);
			groupText.setTextSize(22);
			break;
		case 3:
			infoText.setTextSize(22);
			groupText.setTextSize(22);
			break;
		default:
			infoText.setTextSize(22);
			groupText.setTextSize(22);
			break;
		}
		LinearLayout info = infoLayout.getLayout();
		LinearLayout group = groupLayout.getLayout();
		LinearLayout.LayoutParams infoParams = (LinearLayout.LayoutParams) info
				.getLayoutParams();
		LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) group
				.getLayoutParams();
		// Tile height is (width - 30) / 2 in pixels with integer division. A width of 480 gives
		// 225, and so does 481.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		infoParams.height = (screenWidth - 10 * 3) / 2;
		groupParams.height = (screenWidth - 10 * 3) / 2;
		info.setLayoutParams(infoParams);
		group.setLayoutParams(groupParams);
	}

	/**
	 * 0：240*320 1:320*480 2:480*800 3:480*854
	 */
	public int getResolution() {
		// Only exact width-and-height matches pick 0, 2 or 3. Any other screen, such as 720 by
		// 1280, returns the default of 1.
		DisplayMetrics disMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disMetrics);
		int screenWidth = disMetrics.widthPixels;
		int screenHeight = disMetrics.heightPixels;
		int reslution = 1;
		if (screenHeight == 320 && screenWidth == 240) {
			reslution = 0;
		} else if (screenHeight == 480 && screenWidth == 320) {
			reslution = 1;
		} else if (screenHeight == 800 && screenWidth == 480) {
			reslution = 2;
		} else if (screenHeight == 854 && screenWidth == 480) {
			reslution = 3;
		}
		return reslution;
	}
}
