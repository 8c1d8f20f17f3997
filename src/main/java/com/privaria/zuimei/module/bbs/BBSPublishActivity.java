/*
 * Lets the user write a forum post, optionally attach one camera photo and one located address,
 * and send it. camera() starts the capture into a temp file, and onActivityResult turns that file
 * into a re-encoded copy under CONTENTIV_PATH. publish() posts the text along with the photo's
 * name and the address, and only when that succeeds does submitPhoto() upload the image file
 * itself. The photoFileName, locationContent and dialog fields are shared across these steps, and
 * dialog is replaced each time a new stage starts.
 */
package com.privaria.zuimei.module.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.LocationResult;
import com.privaria.zuimei.comp.location.LocationControlListener;
import com.privaria.zuimei.comp.location.LocationForBBS;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 最美BBS发表话题
 */
public class BBSPublishActivity extends AbsBaseActivity implements LocationControlListener {

	private final String TAG = "BBSPublishActivity";
	// 发表内容
	private EditText input;
	// 定位
	private ImageView location;
	// 照相
	private ImageView photo;
	// 提交按钮
	private LinearLayout llPublish;
	// 定位内容
	private String locationContent = "";
	// 定位图标是否可以点击的标志
	private boolean location_flag = true;
	// 定位
	private LocationForBBS locationForBBS;

	/**
	 * Name of the pending photo, the capture-time milliseconds plus ".jpg"; null until the first
	 * capture and reset to "" when the camera returns without a file; the same name is used for
	 * the temp file, the saved copy and the request parameters.
	 */
	String photoFileName;
	private boolean isFinishData = true;
	private boolean isFinishFhoto = true;
	/**
	 * Holds whichever wait dialog the latest stage built; submitData, submitPhoto and initLocation
	 * each overwrite it.
	 */
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_publish);
		initBase();
		init();
	}

	private void init() {
		input = (EditText) findViewById(R.id.et_input);
		location = (ImageView) findViewById(R.id.iv_location);
		photo = (ImageView) findViewById(R.id.iv_photo);
		llPublish = (LinearLayout) findViewById(R.id.ll_tv_bbs_publish);
		llPublish.setOnClickListener(this);
		dialog = initDialog(getResources().getString(R.string.waitForAMoment));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_location:
			// The flag turns false once an address arrives in areaSearchLocation, so any later tap
			// only shows a notice instead of locating again.
			if (location_flag) {
				// This runs only while the flag is true, so area search is always requested.
				initLocation(location_flag);
			} else {
				ToastOrder.makeText(this, setString(R.string.bbs_info_14), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.iv_camera:
			camera();
			break;
		case R.id.ll_tv_bbs_publish:
			publish();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照
	 */
	private void camera() {
		Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The current millisecond count names the file, and onActivityResult rebuilds the same
		// path from this field.
		photoFileName = System.currentTimeMillis() + ".jpg";
		String tempPath = Constants.SDCARD_PATH + "/temp/";
		File tmpFile = new File(tempPath);
		// The camera app writes straight to the EXTRA_OUTPUT location, so the temp directory has
		// to exist before the intent is sent.
		if (!tmpFile.exists()) {
			tmpFile.mkdirs();
		}
		File file = new File(tempPath, photoFileName);
		Uri originalUri = Uri.fromFile(file);
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
		startActivityForResult(mIntent, 0x64);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Neither requestCode nor resultCode is checked; whether the temp file exists is what
		// decides if a photo was taken.
		String tempPath = Constants.SDCARD_PATH + "/temp/" + photoFileName;
		File tempFile = new File(tempPath);
		if (!tempFile.exists()) {// 如果没有照相
			ToastOrder.makeText(this, setString(R.string.bbs_info_13), Toast.LENGTH_LONG).show();
			// Clearing the name keeps publish() and submitData() from treating the missing photo
			// as attached.
			photoFileName = "";
		} else {
			// The temp image is read back through FileHelper with 320, then re-encoded as JPEG at
			// quality 100; those bytes become the copy that submitPhoto uploads.
			Bitmap bitmap = new FileHelper().readImageFile(tempPath, 320);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			saveFile(baos.toByteArray(), photoFileName);
			photo.setImageBitmap(bitmap);
			// Only the saved copy is used after this, so the temp file is removed.
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
	}

	/**
	 * 发表
	 */
	private void publish() {
		String content = input.getText().toString().trim();
		// A post needs non-blank text or a photo; because of the trim, whitespace-only text counts
		// as empty.
		if (TextUtils.isEmpty(content) && TextUtils.isEmpty(photoFileName)) {
			ToastOrder.makeText(this, setString(R.string.bbs_info_15), Toast.LENGTH_LONG).show();
		} else {
			submitData(content);
		}
	}

	/**
	 * 发表内容
	 */
	private void submitData(String content) {
		// onStart and onFinish use a local reference to this dialog, because submitPhoto may
		// replace the dialog field before onFinish runs.
		dialog = initDialog(setString(R.string.bbs_info_16));
		final Dialog dataDialog = dialog;
		RequestParams rp = new RequestParams();
		rp.put("partakecontent", content);
		// Only the photo's name goes with the text; the image bytes follow in a second request.
		if (!TextUtils.isEmpty(photoFileName)) {
			rp.put("photo", photoFileName);
		}
		if (!TextUtils.isEmpty(locationContent)) {
			rp.put("address", locationContent);
		}
		GcgHttpClient.getInstance(this).post(UrlInfo.getUrlBbsSubmitInfo(this), rp, new HttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				input.setText("");
				// Text and photo are sent in sequence: the photo upload starts only after the text
				// post succeeds, and the activity closes after the last successful step.
				if (TextUtils.isEmpty(photoFileName)) {
					finish();
				} else {
					submitPhoto();
				}
			}

			@Override
			public void onStart() {
				dataDialog.show();
			}

			@Override
			public void onFinish() {
				dataDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the activity stays open with the text and photo kept, so the user can
				// try again.
				ToastOrder.makeText(BBSPublishActivity.this, setString(R.string.bbs_info_17), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 提交图片信息
	 */
	private void submitPhoto() {
		try {
			dialog = initDialog(setString(R.string.bbs_info_18));
			RequestParams p = new RequestParams();
			p.put("name", photoFileName);
			// Reads the copy saveFile wrote. RequestParams.put with a File throws
			// FileNotFoundException when the file is missing, which lands in the catch below.
			File file = new File(Constants.CONTENTIV_PATH + photoFileName);
			p.put("photo", file);
			p.put("companyid", String.valueOf(SharedPreferencesUtil.getInstance(this).getCompanyId()));
			GcgHttpClient.getInstance(this).post(UrlInfo.getUrlBbsSubmitImg(this), p, new HttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					finish();
				}

				@Override
				public void onStart() {
					// These callbacks read the dialog field when they run, so they act on whatever
					// dialog it holds at that moment.
					dialog.show();
				}

				@Override
				public void onFinish() {
					dialog.dismiss();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					ToastOrder.makeText(BBSPublishActivity.this, setString(R.string.bbs_info_17), Toast.LENGTH_SHORT)
							.show();
				}
			});
		} catch (Exception e) {
			ToastOrder.makeText(this, setString(R.string.bbs_info_20), Toast.LENGTH_SHORT).show();
		}
	}

	private String setString(int stringId) {
		return getResources().getString(stringId);
	}

	/**
	 * 初始Dialog样式
	 * 
	 * @param content
	 *            提示内容
	 * @return
	 */
	private Dialog initDialog(String content) {
		Dialog initDialog = new Dialog(this, R.style.transparentDialog);
		// Not cancelable, so the back key can't dismiss it while a request runs.
		initDialog.setCancelable(false);
		View view = View.inflate(this, R.layout.bbs_location_dialog, null);
		TextView initContent = (TextView) view.findViewById(R.id.tv_init_content);
		initContent.setText(content);
		initDialog.setContentView(view);
		return initDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void saveFile(byte[] data, String fileName) {
		OutputStream os = null;
		try {
			// Creates the directory and file if absent; FileOutputStream then truncates any
			// existing file of that name before writing.
			File realFile = new File(Constants.CONTENTIV_PATH);
			if (!realFile.exists()) {
				realFile.mkdirs();
			}
			File file = new File(Constants.CONTENTIV_PATH + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(file);
			os.write(data, 0, data.length);
		} catch (Exception e) {
			// Errors are only printed, so a failed save shows up only when submitPhoto tries to
			// read the file.
			e.printStackTrace();
		} finally {
			// Closing happens in finally so the stream is released even when the write throws.
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 处理结果 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message 18001 is handled, and only by logging; other codes are ignored.
			case 18001:
				JLog.d(TAG, "InitActivity => 返回成功");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 实现定位功能
	 * 
	 * @param isAreaSearchLocation
	 *            区域定位
	 */
	private void initLocation(boolean isAreaSearchLocation) {
		// The progress dialog is handed to LocationForBBS, and the result comes back later through
		// areaSearchLocation.
		dialog = new MyProgressDialog(this, R.style.CustomProgressDialog, getResources().getString(R.string.waitForAMoment));
		locationForBBS = new LocationForBBS(this, this);
		locationForBBS.setLoadDialog(dialog);
		locationForBBS.setAreaSearchLocation(isAreaSearchLocation);
		locationForBBS.startLocation();
	}

	@Override
	public void confirmLocation(LocationResult extraResult) {

	}

	@Override
	public void areaSearchLocation(LocationResult extraResult) {
		location_flag = false; // 取走定位标记
		ToastOrder.makeText(this, setString(R.string.bbs_info_12), Toast.LENGTH_LONG).show();
		location.setImageResource(R.drawable.bbs_location);
		// The stored address is what submitData sends as the address parameter.
		locationContent = extraResult.getAddress();
	}
}
