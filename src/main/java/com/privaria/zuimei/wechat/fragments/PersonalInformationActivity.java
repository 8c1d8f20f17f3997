/*
 * Lets the user edit their nickname, signature and avatar, then submits all three to the server.
 * onCreate fills the views from SharedPrefrencesForWechatUtil, and taps open edit dialogs or a
 * camera/gallery chooser. onActivityResult sends request codes 10 and 11 on to cropping, and code
 * 12 shows the cropped image and copies it. The shared `user` object gathers the avatar name from
 * those callbacks and the text fields at submit. A server reply of "0000" queues the avatar
 * upload, saves the texts to preferences and closes the screen.
 */
package com.privaria.zuimei.wechat.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.MD5Helper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.ImageViewUtils;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.bo.UserPerson;

import gcg.org.debug.JLog;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑
 * 
 */
public class PersonalInformationActivity extends AbsBaseActivity {
	private TextView tv_zw, tv_personal_xiugai, tv_personal_return, tv_gxqm;
	private LinearLayout ll_zw, ll_gxqm;
	private ImageView iv_header;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds edits across callbacks: touxiang is set in onActivityResult and read in the crop case
	 * and after a successful submit, while nicheng and qianming are filled only in submit.
	 */
	private UserPerson user;
	private WechatUtil util;
	private LinearLayout ll_header;
	private Bitmap bitmap;
	/**
	 * Replaced by a new dialog each time the nickname or signature row is tapped; the flag passed
	 * in picks which field the dialog edits.
	 */
	private EditNCDialog ncDialog;
	private boolean isLocalImg = false;
	/**
	 * Created in submit and dismissed from onSuccess, onFinish and onFailure; the null and
	 * isShowing checks there allow it to be dismissed more than once.
	 */
	private MyProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_personal_edit);
		// The stub, empty-URI and failure cases all show R.drawable.people, and images are cached
		// in memory and on disk with corners rounded at radius 10.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.people).showImageForEmptyUri(R.drawable.people)
				.showImageOnFail(R.drawable.people).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(10)).build();
		user = new UserPerson();
		util = new WechatUtil(PersonalInformationActivity.this);
		initViews();

		initDataInfo();
		// Resets the avatar-changed flag on each open; only a successful submit with an existing
		// cropped avatar file sets it to "1".
		SharedPrefrencesForWechatUtil.getInstance(this).setIsChangedReader("0");// 表示头像没有修改过

	}

	private void initViews() {
		tv_zw = (TextView) findViewById(R.id.tv_zw);
		tv_personal_xiugai = (TextView) findViewById(R.id.tv_personal_xiugai);
		tv_personal_return = (TextView) findViewById(R.id.tv_personal_return);
		tv_gxqm = (TextView) findViewById(R.id.tv_gxqm);

		iv_header = (ImageView) findViewById(R.id.iv_header);
		iv_header.setOnClickListener(listener);

		ll_gxqm = (LinearLayout) findViewById(R.id.ll_gxqm);
		ll_zw = (LinearLayout) findViewById(R.id.ll_zw);
		ll_header = (LinearLayout) findViewById(R.id.ll_header);
		ll_zw.setOnClickListener(listener);
		ll_gxqm.setOnClickListener(listener);

		tv_personal_return.setOnClickListener(listener);
		tv_personal_xiugai.setOnClickListener(listener);
		ll_header.setOnClickListener(listener);
	}

	private void initDataInfo() {
		String nicheng = SharedPrefrencesForWechatUtil.getInstance(this).getNicheng();// 昵称
		tv_zw.setText(nicheng);
		String qianming = SharedPrefrencesForWechatUtil.getInstance(this).getQianMing();// 签名

		tv_gxqm.setText(qianming);

		// Creates the temp and header-load directories before any image is loaded or copied into
		// them.
		ImageViewUtils.createFile(ImageViewUtils.TEMP_IMAGE_DIR,
				ImageViewUtils.FileType.DIRECTORY);
		ImageViewUtils.createFile(Constants.WECHAT_PATH_HEADER_LOAD, ImageViewUtils.FileType.DIRECTORY);
		String url = SharedPrefrencesForWechatUtil.getInstance(this).getHeaderName();
		if (!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf("/");
			String fileName = url.substring(index + 1);
			String[] parts = fileName.split("@");
			if (parts.length > 1) {
				fileName = parts[1];
			}
			// 组装保存路径
			File f = new File(Constants.WECHAT_PATH_HEADER_LOAD + fileName);
			// Loads the stored header URL into the avatar view with the rounded, cached options
			// built in onCreate.
			imageLoader.displayImage(url, iv_header, options, null);
		}

	}

	private void setGXQM() {
		ncDialog = new EditNCDialog(PersonalInformationActivity.this, R.style.CustomProgressDialog, tv_gxqm, false);
		ncDialog.show();
	}

	private void setNiCheng() {
		ncDialog = new EditNCDialog(PersonalInformationActivity.this, R.style.CustomProgressDialog, tv_zw, true);
		ncDialog.show();
	}

	/**
	 * One listener serves every clickable view; both the avatar image and its row open the same
	 * chooser.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_header:
			case R.id.ll_header:
				setHearder();
				break;
			case R.id.tv_personal_return:// 返回
				finish();
				break;
			case R.id.tv_personal_xiugai:// 提交修改
				submit();
				break;
			case R.id.ll_zw:// 昵称
				setNiCheng();
				break;
			case R.id.ll_gxqm:// 个性签名
				setGXQM();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Shows a full-screen popup anchored at the bottom centre of ll_nearby_bottom, with camera,
	 * gallery and cancel buttons. Setting a background drawable lets outside touches dismiss it.
	 */
	private void setHearder() {
		View contentView = View.inflate(this, R.layout.wechat_touxiangxuanze, null);
		Button quertBtn = (Button) contentView.findViewById(R.id.btn_nearby_visit_store_info_check);
		Button updateBtn = (Button) contentView.findViewById(R.id.btn_nearby_visit_store_info_update);
		Button cancelBtn = (Button) contentView.findViewById(R.id.btn_nearby_visit_store_info_cancel);

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.popupwindow);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation((View) PersonalInformationActivity.this.findViewById(R.id.ll_nearby_bottom),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		// Each choice starts its action first and then dismisses the popup, so the result comes
		// back through onActivityResult.
		quertBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				camera(v);
				popupWindow.dismiss();
			}
		});

		updateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gallery(v);
				popupWindow.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	// 调用系统相册-选择图片
	public void gallery(View view) {
		ImageViewUtils.GoAlbum(PersonalInformationActivity.this);
	}

	// 调用系统相机-照相
	public void camera(View view) {
		// The camera saves to the path in ImageViewUtils.imageUri, which the code-10 and code-12
		// branches of onActivityResult read later.
		ImageViewUtils.GoCaptureAndSavePicture(PersonalInformationActivity.this, "aa.png");
	}

	// 当裁剪或者拍照完成的处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String url = SharedPrefrencesForWechatUtil.getInstance(this).getHeaderName();
		// Code 11 crops the picture picked from the gallery and keeps the name it will be saved
		// under in user.touxiang.
		if (requestCode == 11 && resultCode == RESULT_OK) { // 相册选择
			String fileName = "";
			if (!TextUtils.isEmpty(url)) {
				// Reuses the digits-plus-"jpg" name from the stored header URL so the new avatar
				// keeps the existing name, e.g. ".../12345.jpg" gives "12345.jpg". With no stored
				// URL, or when the URL holds no match, a timestamp name is used.
				Pattern p = Pattern.compile("[\\d]+.jpg"); // 正则：得到头像名字
				Matcher matcher = p.matcher(url);
				if (matcher.find()) {
					fileName = matcher.group(0);
				} else {
					fileName = System.currentTimeMillis() + ".jpg";
				}
			} else {
				fileName = System.currentTimeMillis() + ".jpg";
			}
			// Chooses the path resolver by API level: 4.4 and later use getPathHigh, older
			// versions use getPathLow.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 适配4.4
				ImageViewUtils.GoCropAndSave(PersonalInformationActivity.this,
						new File(ImageViewUtils.getPathHigh(this, data)), fileName);
			} else {
				ImageViewUtils.GoCropAndSave(PersonalInformationActivity.this,
						new File(ImageViewUtils.getPathLow(this, data)), fileName);
			}
			// The crop branch (code 12) and submit look for the cropped file at
			// Constants.WECHAT_PATH plus this name.
			user.setTouxiang(fileName);
		}

		// Code 10 derives the target name the same way as the gallery case, but crops the photo
		// found at imageUri.
		if (requestCode == 10 && resultCode == RESULT_OK) { // 实时拍照
			String fileName = "";
			if (!TextUtils.isEmpty(url)) {
				Pattern p = Pattern.compile("[\\d]+.jpg"); // 正则：得到头像名字
				Matcher matcher = p.matcher(url);
				if (matcher.find()) {
					fileName = matcher.group(0);
				} else {
					fileName = System.currentTimeMillis() + ".jpg";
				}
			} else {
				fileName = System.currentTimeMillis() + ".jpg";
			}
			ImageViewUtils.GoCropAndSave(PersonalInformationActivity.this,
					new File(ImageViewUtils.imageUri.getPath()), fileName);
			user.setTouxiang(fileName);
		}

		// After cropping, shows the bitmap from imageUri. If no file exists at WECHAT_PATH plus
		// touxiang, the method returns before super.onActivityResult.
		if (requestCode == 12 && resultCode == RESULT_OK) { // 裁剪保存成功
			iv_header.setImageBitmap(ImageViewUtils.getBitmapFromUri(ImageViewUtils.imageUri, this));
			File file = new File(Constants.WECHAT_PATH + user.getTouxiang());
			if (null == file || !file.exists()) {
				return;
			} else {
				// 保存到SD卡上
				fileResult(file);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 异步保存
	private void fileResult(final File file) {
		// Copies on a worker thread so the UI thread is not blocked. The copy keeps the source's
		// last path segment: "/a/b/123.jpg" goes to WECHAT_PATH_HEADER_LOAD + "123.jpg". Any
		// exception is only printed, so a failed copy goes unreported to the user.
		new Thread()
		{
			public void run() {
				try {
					String url = file.getAbsolutePath(); // 绝对路径
					if(!TextUtils.isEmpty(url)){
						int index=url.lastIndexOf("/");
						String fileName=url.substring(index+1);
						// 组装保存路径
						FileHelper fh = new FileHelper();
						fh.copyFile(url, Constants.WECHAT_PATH_HEADER_LOAD + fileName);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	// 请求接口修改资料
	private void submit() {
		// The progress dialog is shown before the request and closed by one of the response
		// callbacks.
		progressDialog = new MyProgressDialog(this,R.style.CustomProgressDialog, getResources().getString(
				R.string.str_wechat_person_in));
		progressDialog.show();
		// 获取昵称
		String nickname = tv_zw.getText().toString().trim();
		// Trimmed text has CR and LF removed, so "a\nb" is sent as "ab". An empty field is not
		// copied, and user keeps its earlier value for it.
		if (!TextUtils.isEmpty(nickname)) {
			String sCon = nickname.replaceAll("\r|\n", "");
			user.setNicheng(sCon);
		}
		// 获取签名
		String signature = tv_gxqm.getText().toString().trim();
		if (!TextUtils.isEmpty(signature)) {
			String sCon = signature.replaceAll("\r|\n", "");
			user.setQianming(sCon);
		}

		// Posts phone number and JSON data built by params; the response callbacks below decide
		// the result.
		String url = UrlInfo.doWeChatUserInfo(PersonalInformationActivity.this);
		GcgHttpClient.getInstance(PersonalInformationActivity.this)
				.post(url, params(user), new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d("alin","content:"+content);
						// A missing "resultcode" key, bad JSON, or any code other than "0000" all
						// reach the catch block, which shows the failure toast and keeps the
						// screen open.
						try {
							JSONObject json = new JSONObject(content);
							String statuscode = json.getString("resultcode");
							if (!"0000".equals(statuscode)) {
								throw new Exception();
							}

							Toast.makeText(PersonalInformationActivity.this, R.string.wechat_content31, Toast.LENGTH_LONG).show();
							// The avatar is queued only when a name was chosen and the cropped
							// file exists at WECHAT_PATH, so a text-only edit uploads no image.
							if (!TextUtils.isEmpty(user.getTouxiang())
									&& new File(Constants.WECHAT_PATH + user.getTouxiang()).exists()) {
								SharedPrefrencesForWechatUtil.getInstance(PersonalInformationActivity.this).setIsChangedReader(
										"1");
								submitPhotoBackground(user.getTouxiang());
							}
							// Called on every successful submit, whether or not an image was
							// queued just before.
							SubmitWorkManager.getInstance(PersonalInformationActivity.this).commit();
							// 保存昵称和签名
							SharedPrefrencesForWechatUtil.getInstance(PersonalInformationActivity.this).setNiCheng(user.getNicheng());
							SharedPrefrencesForWechatUtil.getInstance(PersonalInformationActivity.this).setQianMing(user.getQianming());
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
							finish();
						} catch (Exception e) {
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
							Toast.makeText(PersonalInformationActivity.this, R.string.wechat_content30, Toast.LENGTH_LONG)
									.show();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						// Runs after success or failure, so the dialog is closed even if the other
						// callbacks did not close it.
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						JLog.d("alin","failure");
						if (progressDialog != null) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						Toast.makeText(PersonalInformationActivity.this, R.string.wechat_content30, Toast.LENGTH_LONG).show();
					}
				});

	}

	// 组装请求数据
	private RequestParams params(UserPerson user) {
		// The phone number is always sent. If util.submitPersonal throws JSONException, "data" is
		// left out and the request is still returned.
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		
		// 组装data内容
		try {
			String data = util.submitPersonal(user);
			params.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JLog.d("alin","params:"+params.toString());
		return params;
	}

	/**
	 * 提交图片名字，异步图片上传
	 * @param photoName 头像图片名字
	 */
	private void submitPhotoBackground(String photoName) {
		// Builds a pending image-upload job for SubmitWorkManager with method type 16001. Its
		// params carry the photo name, the company id and an MD5 checksum of the same file named
		// in imagePath.
		PendingRequestVO vo = new PendingRequestVO();
		vo.setContent(PublicUtils.getResourceString(PersonalInformationActivity.this, R.string.wechat_content29) + ":");
		vo.setTitle(PublicUtils.getResourceString(PersonalInformationActivity.this, R.string.wechat_content28));
		vo.setMethodType(16001);
		vo.setType(TablePending.TYPE_IMAGE);
		vo.setUrl(UrlInfo.getUrlPhoto(this));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", photoName);
		params.put("companyid", String
				.valueOf(SharedPreferencesUtil.getInstance(this).getCompanyId()));
		String md5Code = MD5Helper.getMD5Checksum2(Constants.WECHAT_PATH + photoName);
		params.put("md5Code", md5Code);
		vo.setParams(params);
		vo.setImagePath(Constants.WECHAT_PATH + photoName);
		SubmitWorkManager.getInstance(PersonalInformationActivity.this).performImageUpload(vo);
	}
	
}
