/*
 * Shares a picture by uploading it to Baidu cloud storage. onCreate reads the image path from the
 * thisLarge extra, hides the text field and shows the decoded bitmap as a preview. The send button
 * checks the network, shows a progress dialog and runs UploadRunnable on a new thread. The
 * runnable uploads the file with a token from the default preferences and sends 1 on success or -1
 * otherwise to resultHandler.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.pcs.BaiduPCSActionInfo.PCSFileInfoResponse;
import com.baidu.pcs.BaiduPCSClient;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.ImageLoader;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.PicturePathUtils;

public class ShareToBaidu  extends Activity implements OnClickListener{
	private EditText editText;
	private ImageView imageView;
	private Bitmap bitmap = null;
	Context context;
	BestGirlApp app;
	ProgressDialog progressDialog = null;
	/**
	 * null when the intent has no extras, and an empty string when the extras lack thisLarge.
	 */
	private String imagePath = null;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_back:
			this.finish();
			break;
		case R.id.button_sendto:
			// Without a network, a toast is shown and no upload starts.
			if(!AuthHelper.isNetworkAvailable(context)){
				Toast.makeText(context, this.getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();
				return;
			}
			progressDialog.show();
			// The upload runs off the main thread, and its result comes back through
			// resultHandler.
			new Thread(new UploadRunnable()).start();
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bestgirl_shareto_weibo);
		// The application context is used for the toast and the analytics calls.
		context = getApplicationContext();
		app = (BestGirlApp) getApplication();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this.getString(R.string.sharing));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
		       if(bundle.containsKey("thisLarge")){
			      imagePath =bundle.getString("thisLarge");
		       }else{
			       imagePath = "";
		        }
		}
		editText = (EditText)findViewById(R.id.shareto_edittext);
		editText.setVisibility(View.GONE);
		imageView = (ImageView)findViewById(R.id.share_image);
		findViewById(R.id.button_sendto).setOnClickListener(this);
		((TextView)findViewById(R.id.title_text)).setText(this.getString(R.string.share_to)+this.getString(R.string.text_baidu_pcs));
		findViewById(R.id.bt_back).setOnClickListener(this);
		bitmap = ImageLoader.decodeBitmap(imagePath);
		imageView.setImageBitmap(bitmap);
		Log.d("ShareTobaidu", "thisLarge = " +imagePath);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		// The progress dialog is dismissed whenever the activity pauses, even if an upload is
		// still running.
		if(progressDialog != null){
			progressDialog.dismiss();
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	/**
	 * Both handlers are created as fields on the main thread, so messages sent from UploadRunnable
	 * are handled there.
	 */
	Handler resultHandler = new ShareBaiduResultHandler(this);
	private Handler finishHandler = new ShareFinishHandler2(this);
	

	final class UploadRunnable implements Runnable {
		private ShareToBaidu owner = ShareToBaidu.this;
		@Override
		public final void run() {
			if (PicturePathUtils.isEmpty(imagePath)) {
				resultHandler.sendEmptyMessage(-1);
			} else {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(owner);
				// A missing token is passed to the client as null.
				String access_token = prefs.getString(
						"BAIDU_TOKEN", null);
				BaiduPCSClient api = new BaiduPCSClient();
				api.setAccessToken(access_token);
				// fileName keeps the leading slash, e.g. /sdcard/pic/a.jpg gives /a.jpg, so it
				// appends directly to the remote folder path.
				String fileName = imagePath.substring(imagePath.lastIndexOf("/"));
				Log.d("ShareTobaidu", "fileName = " +fileName);
				PCSFileInfoResponse response = api.uploadFile(
						imagePath, "/apps/美美相机"+fileName,
						new ProgressListener(this));
				Log.d("ShareTobaidu", response.status.errorCode+"  "+response.status.message+"  "+response.commonFileInfo.blockList);
				// An errorCode of 0 sends 1; any other code sends -1.
				int referr = -1;
				if(response.status.errorCode == 0)
					referr = 1;
				  resultHandler.sendEmptyMessage(referr);
			}
		}
	}


}
