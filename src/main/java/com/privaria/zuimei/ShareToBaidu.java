/*
 * Shows the image whose path is in BitmapStore.mFilePath and uploads that file to Baidu PCS cloud
 * storage on a background thread when the user presses send. onCreate loads the preview, copies
 * the same path into filePath and prepares the progress dialog. onClick checks connectivity, shows
 * the dialog and starts UploadTask. UploadTask reads the Baidu token from the default shared
 * preferences, uploads the file into a fixed remote app folder, and reports 1 for success or -1
 * for failure to resultHandler. onPause dismisses the dialog, and cancel returns RESULT_CANCELED.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.pcs.BaiduPCSActionInfo;
import com.baidu.pcs.BaiduPCSClient;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.PicturePathUtils;

public class ShareToBaidu extends BaseActivity implements OnClickListener {
	
	private ImageView shareImage;
	private Bitmap bitmap =null;
	
	ProgressDialog progressDialog =null;
	/**
	 * Read by UploadTask on the worker thread. It is set in onCreate, which runs before send can
	 * be pressed.
	 */
	private String filePath =null;
	

	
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
            	// With no network the upload never starts and no dialog appears; the user sees
            	// only a toast.
            	if(!AuthHelper.isNetworkAvailable(appContext)) {
					Toast.makeText(appContext, getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();;
					return;
				}
            	// The dialog is shown here on the UI thread before the worker starts. The worker
            	// touches no views and reports back only through resultHandler.
            	progressDialog.show();
            	new Thread(new UploadTask()).start();
            	break;
        }
    }
    
	   
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shareto_pcs);
        
        appContext = this;
        
        
        shareImage = (ImageView) findViewById(R.id.share_image);
        
        
       
        findViewById(R.id.button_share_cancel).setOnClickListener(this);
        findViewById(R.id.button_sendto).setOnClickListener(this);

        
        //显示水印图片
        progressDialog = new ProgressDialog(ShareToBaidu.this);
    	progressDialog.setMessage(getString(R.string.uploading));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	
    	// Preview and upload both use this one static path, so the file sent is the file shown.
    	bitmap = BitmapStore.loadBitmap(BitmapStore.mFilePath);
        shareImage.setImageBitmap(bitmap);
        filePath = BitmapStore.mFilePath;
        Log.d("ShareTobaidu", "thisLarge = "+filePath);
    }


    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(appContext);	
		
		// Dismissing here keeps the dialog from outliving the visible activity.
		if(progressDialog != null)
			progressDialog.dismiss();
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
	
    /**
     * Receives the upload outcome as the message's what value: 1 on success and -1 otherwise.
     */
    Handler resultHandler = new BaiduUploadResultHandler(this);

    private Handler finishHandler = new BaiduShareFinishHandler(this);

	  final class UploadTask implements Runnable
	    {  
		  private ShareToBaidu activity = ShareToBaidu.this;
		  
	        public final void run()
	        {            
	        	// Stays -1 unless the server answers with error code 0.
	        	int baiduUploadResult =-1; 
	            
	            // An empty path is reported as a failure without contacting the server.
	            if(PicturePathUtils.isEmpty(activity.filePath)) 
	            {
	            	resultHandler.sendEmptyMessage(baiduUploadResult);
	            	return;
	            }
	            
	            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);            
	            // This is null when no token was stored, and it is still handed to the client.
	            String accessToken = sharedPrefs.getString("BAIDU_TOKEN", null);
	            
	            BaiduPCSClient api = new BaiduPCSClient();
	            api.setAccessToken(accessToken);
	            
	            // lastIndexOf keeps the leading slash: "/sdcard/pics/a.jpg" gives "/a.jpg", which
	            // is appended directly to the remote folder.
	            String fileName = activity.filePath.substring(activity.filePath.lastIndexOf("/"));
	            Log.d("ShareTobaidu", "fileName = "+fileName);
	            // uploadFile blocks this worker thread until the transfer ends; progress is
	            // reported to UploadProgressListener.
	            BaiduPCSActionInfo.PCSFileInfoResponse rtn = api.uploadFile(activity.filePath, "/apps/\u7f8e\u7f8e\u76f8\u673a"+fileName, new UploadProgressListener(this));
	            Log.d("ShareTobaidu", rtn.status.errorCode +"  "+rtn.status.message+"  "+rtn.commonFileInfo.blockList);
	            // Only error code 0 counts as success; every other code maps to -1.
	            if (rtn.status.errorCode == 0) {
	            	baiduUploadResult = 1;
	            } else {
	            	baiduUploadResult = -1;
	            }
	            
	            resultHandler.sendEmptyMessage(baiduUploadResult);return;

	        }
	   }

}
