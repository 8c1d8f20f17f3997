/*
 * Posts the typed text and the image at BitmapStore.mFilePath to Sina Weibo through the OAuth
 * request helpers. onCreate reads an AccessInfo from the "access_info" extra, loads the preview
 * and prepares the progress dialog. onClick checks the network, shows the dialog and runs
 * SinaUploadTask on a new thread. The task sets the stored token on the SinaOAuth instance, builds
 * the source, pic and status parameters and sends a POST to statuses/upload.json through
 * OAuthDialog. The replies arrive in onComplete or onError, which pass the work to the UI thread
 * through WeiboResponseBroadcaster or WeiboErrorNotifier.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.weibo.sina.AccessInfo;
import com.privaria.zuimei.weibo.sina.oauth2.AuthRequest;
import com.privaria.zuimei.weibo.sina.oauth2.OAuth2Authorizer;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthDialog.OAuthCallback;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthManager;
import com.privaria.zuimei.weibo.sina.oauth2.OAuthParams;
import com.privaria.zuimei.weibo.sina.oauth2.SinaOAuth;
import com.privaria.zuimei.weibo.sina.oauth2.WeiboException;
import com.privaria.zuimei.weibo.sina.AuthHelper;

import java.io.File;

public class ShareToXinlangWeibo extends BaseActivity implements OnClickListener,
		OAuthCallback {

	private ImageView shareImage;
	EditText messageEdit;
	private Bitmap bitmap = null;
	ProgressDialog progressDialog = null;
	String filePath = null;
	CharSequence currentText;
	private DisplayMetrics displayMetrics;
	private Display display;
	int selectionStart;
	int selectionEnd;
	/**
	 * onCreate replaces this default with the "access_info" extra, which is null when that key is
	 * absent.
	 */
	private AccessInfo accessInfo =new AccessInfo();



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_share_cancel:
			// results
			Intent data = new Intent();
			setResult(Activity.RESULT_CANCELED, data);
			finish();
			break;
		case R.id.button_sendto:
			if(!AuthHelper.isNetworkAvailable(appContext)) {
				Toast.makeText(appContext, getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();;
				return;
			}
			
			// The dialog is normally built in onCreate. This rebuilds it with the same settings if
			// the field is null.
			if (null == progressDialog) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(getString(R.string.sharing));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
			}

			// The dialog is shown before the worker starts. It is closed by code that handles the
			// callbacks.
			progressDialog.show();
			 new Thread(new SinaUploadTask()).start();
			break;

		}
	}

	final class SinaUploadTask implements Runnable {  
		private ShareToXinlangWeibo activity = ShareToXinlangWeibo.this;  
		  
        public final void run()  
        {  
            SinaOAuth mOAuth = SinaOAuth.getInstance();
            try  
            {  
                String txt = activity.messageEdit.getText().toString();
                // getString resolves on the outer activity. The suffix follows a space, so the
                // status is never empty.
                txt += " "+getString(R.string.message_from);
                
               	Log.d("beauty ShareToXinlangWeibo", "msg:" +txt);
                new File(activity.filePath);                
                Log.v("beauty ShareToXinlangWeibo", "thisLarge = "+activity.filePath);                
 
                // When there is no AccessInfo, the SinaOAuth instance keeps whatever token it
                // already holds.
                if(accessInfo != null)
				{
                	mOAuth.setAccessToken(new AuthRequest(accessInfo.getAccessToken(), accessInfo.getAccessSecret()));
				}
                String source = SinaOAuth.getAppKey();
                		
                	String pathOfShotImage = activity.filePath;
                	Log.d("beauty ShareToXinlangWeibo","upload pic+txt");    
                	
                	OAuthParams params = new OAuthParams();
                	
                	// 构建OAuthService
                	OAuthManager.setAuthorization(new OAuth2Authorizer());
                	// The value of pic is the local file path string, and status carries the text
                	// with its suffix.
                	params.add("source", source);
                	params.add("pic", pathOfShotImage);
                	params.add("status", txt);
                	//add geo params
                	
                	String mLat = "";
                	 if (!TextUtils.isEmpty(mLat)) {
                         params.add("lon", "");
                     }
                     if (!TextUtils.isEmpty(mLat)) {
                         params.add("lat", "");
                     }
                	
                	// The endpoint is built by appending the upload path to SinaOAuth.baseUrl.
                	String url = SinaOAuth.baseUrl + "statuses/upload.json";
                	OAuthDialog oAuth2Dialog = new OAuthDialog(mOAuth);
                	oAuth2Dialog.request(activity, url, params, "POST", activity);
            }  
            catch (Exception e)  
            {  
                e.printStackTrace();  
                // Any exception while the request is built or sent is reported on the UI thread,
                // the same way as an onError callback.
                activity.runOnUiThread(new WeiboErrorNotifier(activity));
            }  
        }
	}
	
	
	@Override
	public final void onComplete(String response) {
		Log.d("beauty ShareToXinlangWeibo", "response" + response.toString());
		// runOnUiThread lets WeiboResponseBroadcaster touch views, whichever thread delivered the
		// response.
		runOnUiThread(new WeiboResponseBroadcaster(this, response));
	}

	@Override
	public final void onError(WeiboException e) {
		Log.d("beauty ShareToXinlangWeibo", "response" + e.toString());
		// Errors from the request go to the same notifier as exceptions raised in SinaUploadTask.
		runOnUiThread(new WeiboErrorNotifier(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// swallow repeated presses of the menu key
		if (event.getRepeatCount() > 0) {
			// Only repeated menu-key events are consumed; every other event takes the default
			// dispatch.
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shareto_weibo);
		appContext = this;
		
		//屏幕比例
		displayMetrics = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		// The display metrics are fetched here only to log the screen density.
		display.getMetrics(displayMetrics);

		Log.d("beauty ShareToXinlangWeibo", "mDensity:" + displayMetrics.density);
		
		shareImage = (ImageView) findViewById(R.id.share_image);

		findViewById(R.id.button_share_cancel).setOnClickListener(this);
		findViewById(R.id.button_sendto).setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.shareto_edittext);
        messageEdit.addTextChangedListener(textWatcher);

		

		activity = this;
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.sharing));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);

		Log.d("beauty ShareToXinlangWeibo", "uri" + getIntent().getData());
		getIntent().getData();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			Log.d("beauty ShareToXinlangWeibo", "get bundle");
			filePath = bundle.containsKey("thisLarge") ? bundle.getString("thisLarge") : "";
			// getSerializable returns null when the key is missing. SinaUploadTask checks for null
			// before it uses the value.
			accessInfo = (AccessInfo) bundle.getSerializable("access_info");
		}
		bitmap = BitmapStore.loadBitmap(BitmapStore.mFilePath);
		shareImage.setImageBitmap(bitmap);
		// The static path replaces the extra's path, so the preview and the upload refer to the
		// same file.
		filePath = BitmapStore.mFilePath;
	}



	private TextWatcher textWatcher = new ContentLengthWatcher(this);

	protected void onDestroy() {
		super.onDestroy();

		// The isRecycled check keeps a recycled bitmap from being recycled again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(appContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(appContext);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	Handler resultHandler = new WeiboShareResultHandler(this);
	// UI操作放入handler中进行


	private Handler handler = new WeiboAuthFinishHandler(this);

	/** Lets the user type and send again. */
	final void enableSharedInput() {
		// Both the text field and the send button are re-enabled, so the user can edit and resend.
		messageEdit.setEnabled(true);
		findViewById(R.id.button_sendto).setEnabled(true);
	}
}
