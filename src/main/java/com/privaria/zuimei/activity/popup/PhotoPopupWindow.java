/*
 * Shows a half-screen popup with two choices, pick from the album or take a photo, and routes each
 * tap to a PhotoInTableComp or to an AbsFuncActivity depending on which constructor built it. The
 * one-argument constructor casts the context to AbsFuncActivity and leaves the table flag false.
 * The three-argument one sets the flag and keeps the component and photo name instead. show()
 * builds and stores a new PopupWindow on each call, so close() only dismisses the most recent one,
 * and every option tap ends by calling close().
 */
package com.privaria.zuimei.activity.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privaria.zuimei.R;
import com.privaria.zuimei.comp.PhotoInTableComp;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;

/**
 *从相册中选取照片，拍照等公共popupwindow
 * 
 */
public class PhotoPopupWindow {

	private PopupWindow popupWindow = null;

	private Context context = null;

	private AbsFuncActivity absFuncActivity;
	
	private PhotoInTableComp photoInTableComp;
	// 用户表拍照获取相册判断
	private boolean isTablePhoto;
	private String photoName;

	public PhotoPopupWindow(Context context) {

		this.context = context;
		// Throws ClassCastException when the context is not an AbsFuncActivity, so this
		// constructor only works from such activities.
		absFuncActivity = (AbsFuncActivity) context;
	}
	public PhotoPopupWindow(Context context,PhotoInTableComp photoInTableComp,String photoName) {

		this.context = context;
		this.photoInTableComp = photoInTableComp;
		// With this flag set, clickListener sends both choices to photoInTableComp;
		// absFuncActivity stays null here.
		this.isTablePhoto = true;
		this.photoName = photoName;
	}

	/**
	 * show共通popupwindow
	 */
	public void show(View v) {

		// 加载布局
		View contentView = View.inflate(context, R.layout.photo_popupwindow,
				null);

		// 从相册选择照片
		contentView.findViewById(R.id.ll_photo_album).setOnClickListener(
				clickListener);
		// 拍照
		contentView.findViewById(R.id.ll_photo).setOnClickListener(
				clickListener);

		// 设置popupwindow大小（屏幕高度的一半）
		int pwHeight = Double.valueOf(Math.floor(Constants.SCREEN_HEIGHT / 2)).intValue();

		// popupwindow 生成
		popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, pwHeight, true);

		// 设置动画样式
		popupWindow.setAnimationStyle(R.style.popupwindow);

		// 控件获取焦点
		popupWindow.setFocusable(true);

		// 控件之外部分，可点击外部关闭popupwindow
		popupWindow.setOutsideTouchable(true);

		popupWindow.update();

		// A non-null background is what makes the outside-touch and back-key dismissal take effect
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		if (v == null) {
			// The view passed here only supplies the window, and gravity places the popup at the
			// bottom centre; the context must be an Activity whose layout has ll_btn_layout.
			popupWindow.showAtLocation((View) ((Activity) context)
					.findViewById(R.id.ll_btn_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			// 偏移量
			int y = Constants.SCREEN_HEIGHT - v.getHeight() - pwHeight;
			// y is the popup's top edge from the screen top, and pwHeight is the integer half of
			// the screen height (1081 gives 540). With a 1920 screen, a 120-pixel anchor and a 960
			// popup it is 1920-120-960 = 840, so the popup ends 120 pixels above the bottom.
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, y);
		}
		// 关闭后恢复页面可点击
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				// Null for popups from the table constructor, so only activity-built popups make
				// the page clickable again.
				if (absFuncActivity != null) {
					absFuncActivity.isCanClick = true;
				}
			}
		});
	}

	/**
	 * 关闭
	 */
	public void close() {

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 点击事件
	 */
	private final OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ll_photo_album:// 选取相册
				if(isTablePhoto){
					photoInTableComp.startPhotoAlbumTable();
				}else{
					// Code 2 asks the activity for the album, 1 for the camera.
					absFuncActivity.takePhoto(2);
				}
				break;
			case R.id.ll_photo:// 拍照
				if(isTablePhoto){
					photoInTableComp.startPhotoTable(photoName);
				}else{
					absFuncActivity.takePhoto(1);
				}
				break;
			default:
				break;
			}
			// 关闭popupwindow
			close();
		}
	};

}
