/*
 * Posts the typed message to Tencent Weibo, with the image at BitmapStore.mFilePath when that path
 * is not empty. onCreate takes the access token and secret from the intent extras, loads the
 * preview and prepares the progress dialog. onClick checks the network, shows the dialog and runs
 * TencentUploadTask on a new thread. The task calls WeiboApi.requestJsonNoExtra for text only, or
 * requestJsonWithParams with the file. It reports 1 to resultHandler only when the reply's "msg"
 * is "ok", and -1 otherwise. onPause dismisses the dialog.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboApiHolder;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.PicturePathUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToTencentWeibo extends BaseActivity implements OnClickListener {
	
	private ImageView shareImage;
    EditText    messageEdit;
	private Bitmap bitmap =null;
	ProgressDialog progressDialog =null;
	String filePath =null;
	private String unusedText =null;
    CharSequence    previousText;
    int             selectionStart;
    int             selectionEnd;
    private String accessToken;
	private String accessSecret;
	private WeiboApi weiboClient;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // swallow repeated presses of the menu key
        if (event.getRepeatCount() > 0) {
            // Only repeated menu-key events are consumed; all other events use the default
            // dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
             // Cancel sets RESULT_CANCELED and then shares finish() with the back button. Back
             // alone finishes without setting a result.
             case R.id.button_share_cancel:
        		 	setResult(Activity.RESULT_CANCELED, new Intent());
        		 	// falls through to finish()
        		case R.id.bt_back:
        			finish();
        			break;
            case R.id.button_sendto:
            	// With no network only a toast is shown, and no thread is started.
            	if(!AuthHelper.isNetworkAvailable(appContext)) {
					Toast.makeText(appContext, getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();;
					return;
				}
            	progressDialog.show();
            	new Thread(new TencentUploadTask()).start();
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ShareToTencentWeibo","onCreate invoked");

        setContentView(R.layout.shareto_weibo);
        appContext = this;
        
        shareImage = (ImageView) findViewById(R.id.share_image);
        
       
        findViewById(R.id.button_share_cancel).setOnClickListener(this);
        findViewById(R.id.button_sendto).setOnClickListener(this);
        
        messageEdit = (EditText) findViewById(R.id.shareto_edittext);
        messageEdit.addTextChangedListener(textWatcher);
        
        // The client is only held and later released in onDestroy. The upload task uses static
        // WeiboApi calls instead.
        weiboClient = WeiboApiHolder.getInstance();
        
      //显示水印图片
        activity = this;
        progressDialog = new ProgressDialog(activity);
    	progressDialog.setMessage(getString(R.string.sharing));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	
    	  Log.d("ShareToTencentWeibo", "uri" + getIntent().getData());
    	getIntent().getData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filePath = bundle.containsKey("thisLarge") ? bundle.getString("thisLarge") : "";
            // A missing key gives "". When there are no extras, token and secret stay null, and
            // the upload task passes them to WeiboApi as they are.
            accessToken = bundle.containsKey("accessToken") ? bundle.getString("accessToken") : "";
            accessSecret = bundle.containsKey("accessSecret") ? bundle.getString("accessSecret") : "";
            Log.d("ShareToTencentWeibo", "thisLarge" + filePath);
        }
        bitmap = BitmapStore.loadBitmap(BitmapStore.mFilePath);
        shareImage.setImageBitmap(bitmap);
        Log.d("ShareToTencentWeibo","Util.mFilePath:"+BitmapStore.mFilePath);
        // This replaces the extra's path with the static one, so the file uploaded is the one
        // previewed.
        filePath = BitmapStore.mFilePath;
    }


    private TextWatcher textWatcher = new WordLimitWatcher(this);
    
    protected void onDestroy() 
    {
		super.onDestroy();

        if(bitmap !=null && !bitmap.isRecycled()){  
            bitmap.recycle();  
            bitmap = null;  
            }
        if(weiboClient != null)
        {
        	weiboClient = null;
        }
		
	}


    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(appContext);	
		Log.d("ShareToTencentWeibo", "onPause invoked");
		// Dismissing on pause keeps the dialog from outliving the visible window.
		if(progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(appContext);
		Log.d("ShareToTencentWeibo", "onResume invoked");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("ShareToTencentWeibo", "onStop invoked");
	}

	/**
	 * Receives the task's result code: 1 on success and -1 otherwise.
	 */
	Handler resultHandler = new ShareResultHandler(this);

	private Handler handler = new TencentShareFinishHandler(this);

	/** Hides the soft keyboard of the message. */
	final void clearAllKeyboardEvent() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
	}
	
	
	final class TencentUploadTask implements Runnable
    {  
		private ShareToTencentWeibo activity = ShareToTencentWeibo.this;
		  
        public final void run()
        {            
        	// Stays -1 unless the reply parses and its msg is "ok".
        	int tencentUploadResult = -1;
        	String ret = "";
        	// The EditText is read on the worker thread. The localized suffix is appended after a
        	// space.
        	String msg = activity.messageEdit.getText().toString();
        	msg +=" " + activity.getString(R.string.message_from);
        	Log.v("share ","msg is: "+msg.toString());
        	// With an empty path, only the text is posted, through the call that takes no file.
        	if(PicturePathUtils.isEmpty(activity.filePath))
    		{
    			ret = WeiboApi.requestJsonNoExtra(activity.accessToken, activity.accessSecret, msg);									
    		}
    		else
    		{
    			Log.v("ShareToTencentWeibo","thisLarge = "+activity.filePath);
    			if(msg == null)
    			{
    				Log.d("ShareToTencentWeibo","msg is:"+msg);
    				Log.d("ShareToTencentWeibo","thisLarge is:"+activity.filePath);
    				
    				ret = WeiboApi.requestJsonWithParams(activity.accessToken, activity.accessSecret, "", activity.filePath);    							
    			}
    			else
    			{
    				Log.d("ShareToTencentWeibo","msg is:"+msg);
    				ret = WeiboApi.requestJsonWithParams(activity.accessToken, activity.accessSecret, msg, activity.filePath);
    			}
    		}
 			
			// Any failure while parsing the reply, including a non-JSON body, leaves the result at
			// -1.
			try {
				JSONObject json = new JSONObject(ret);
				
				// The match is exact and case-sensitive. A reply without "msg" throws
				// JSONException, which is caught below.
				if("ok".equals(json.getString("msg"))) {
					tencentUploadResult = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            catch (Exception e) {
            	e.printStackTrace();
                Log.e("WeiboPub", "ERROR" + e.getCause());
            }
			
			// The dialog stays up until resultHandler processes this message.
			resultHandler.sendEmptyMessage(tencentUploadResult);
			return;

        }
   }
}
