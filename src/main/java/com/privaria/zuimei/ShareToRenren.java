/*
 * Shares the image named by the "thisLarge" intent extra to Renren as a photo, with the typed
 * caption. onClick checks connectivity, shows the progress dialog and runs RenrenUploadTask on a
 * new thread. The task signs the parameters with BitmapStore.computeSignature, reads the whole
 * file into memory and posts a multipart request to the Renren REST endpoint. It treats a
 * non-blank "aid" in the JSON reply as success and sends 1 or -1 to resultHandler. onDestroy
 * recycles the preview bitmap.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.weibo.renren.AccessData;
import com.privaria.zuimei.weibo.renren.HttpUtil;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.sina.AuthHelper;
import com.privaria.zuimei.weibo.sina.PicturePathUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareToRenren extends BaseActivity implements OnClickListener {
	
	private ImageView shareImage;
    EditText    messageEdit;
	private Bitmap bitmap =null;
	ProgressDialog progressDialog =null;
	String filePath =null;
	private String caption =null;
    CharSequence    lastText;
    int             selectionStart;
    int             selectionEnd;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // swallow repeated presses of the menu key
        if (event.getRepeatCount() > 0) {
            // Only repeated menu-key events are consumed. A first press and every other key go to
            // the default dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
	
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
            	// With no network the upload never starts and no dialog appears.
            	if(!AuthHelper.isNetworkAvailable(appContext)) {
					Toast.makeText(appContext, getString(R.string.acess_server_error), Toast.LENGTH_LONG).show();;
					return;
				}
            	// The dialog is shown on the UI thread before the worker starts. The worker
            	// reports back only through resultHandler.
            	progressDialog.show();
            	new Thread(new RenrenUploadTask()).start();
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shareto_weibo);
        appContext = this;
        
        shareImage = (ImageView) findViewById(R.id.share_image);
        
       
        findViewById(R.id.button_share_cancel).setOnClickListener(this);
        findViewById(R.id.button_sendto).setOnClickListener(this);
        
        messageEdit = (EditText) findViewById(R.id.shareto_edittext);
        messageEdit.addTextChangedListener(textWatcher);
        
      //显示水印图片
        activity = this;
        progressDialog = new ProgressDialog(activity);
    	progressDialog.setMessage(getString(R.string.sharing));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	
    	  Log.d("ShareToRenren", "uri" + getIntent().getData());
    	getIntent().getData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives "", and with no extras filePath stays null. Either value reaches
            // loadBitmap here and, later, the upload.
            filePath = bundle.containsKey("thisLarge") ? bundle.getString("thisLarge") : "";
        }
        // The preview and the upload both use this filePath, so the photo sent is the one shown.
        bitmap = BitmapStore.loadBitmap(filePath);
        shareImage.setImageBitmap(bitmap);
    }


    
    private TextWatcher textWatcher = new RenrenTextWatcher(this);
    
    protected void onDestroy() 
    {
		super.onDestroy();

        // The isRecycled check stops a second recycle, and clearing the field drops the reference.
        if(bitmap !=null && !bitmap.isRecycled()){  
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
	
	
	
	Handler resultHandler = new RenrenShareResultHandler(this);
	
	
	final class RenrenUploadTask implements Runnable
    {  
		private ShareToRenren activity = ShareToRenren.this;
		  
        public final void run()
        {            
        	int renrenUploadResult = -1;
        	// The EditText is read from the worker thread. The localized suffix is appended after
        	// a space, so the caption is never empty.
        	activity.caption = activity.messageEdit.getText().toString();
        	activity.caption +=" " + activity.getString(R.string.message_from);
	
	    	String url = "http://api.renren.com/restserver.do";

            List<String> paraList = new ArrayList<String>();
            String access_token = AccessData.accessToken;
            String method = "photos.upload";
            String v = "1.0";
            String secret_key = "YOUR_RENREN_SECRET_KEY";
            String caption = activity.caption;

            //计算签名sig
            paraList.add("method=" + method);
            // The signature covers method, v, access_token, format and caption in this order. The
            // same values go into the map below, together with sig.
            paraList.add("v=" + v);
            paraList.add("access_token=" + access_token);
            paraList.add("format=" + "JSON");
            paraList.add("caption=" + caption);

            String sig = BitmapStore.computeSignature(paraList, secret_key);

             //构建Map用来存每个参数的信息
            RenrenAccountCleaner accountCleaner = new RenrenAccountCleaner(appContext);
            // The token placed in the map comes from RenrenAccountCleaner and is read before
            // clear() runs.
            access_token = accountCleaner.getAccessToken();
            accountCleaner.clear();
            
            String filename = BitmapStore.getFileName(activity.filePath);
            String contentType = "multipart/form-data";
             	

    		// If reading fails, a RuntimeException leaves run early, and no result message is
    		// sent.
    		byte[] data = readFileBytes();

    		// TreeMap keeps the parameters sorted by key.
    		Map<String, String> map = new TreeMap<String, String>();
    		map.put("sig", sig);
    		map.put("method", method);
    		map.put("v", v);
    		map.put("access_token", access_token);
    		map.put("format", "JSON");
    		map.put("caption", caption);
   

            String content = HttpUtil.uploadFile(url, map, "upload", filename, contentType, data);
            
			Log.e("ShareToRenren","SharetoRenRen====url" + url); 
			Log.e("ShareToRenren","SharetoRenRen====params" + map.keySet());
			Log.e("ShareToRenren", "SharetoRenRen====filename" + filename);
			Log.e("ShareToRenren", "SharetoRenRen====contentType" + contentType);
			Log.e("ShareToRenren", "SharetoRenRen====data" + data);
			Log.d("ShareToRenren", "content = " + content);
			String aid =null;
			try {
				JSONObject json;
				json = new JSONObject(content);
				aid = json.getString("aid");
				Log.d("aid", ""+aid);
				
				// A blank aid counts as failure. If content is not JSON or has no "aid", the
				// JSONException is caught and the result stays -1.
				if(PicturePathUtils.isBlank(aid))
				{
					renrenUploadResult = -1;
					
				}
				else
				{
					renrenUploadResult = 1;					
				} 
									
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// resultHandler receives 1 only when a non-blank aid came back.
			resultHandler.sendEmptyMessage(renrenUploadResult);
            
        }


		/**
		 * Copies the file in 1024-byte chunks. The loop stops when read returns -1 at end of
		 * stream, or 0.
		 */
		private byte[] readFileBytes() {
			ByteArrayOutputStream bos = null;
			try {
				FileInputStream in = new FileInputStream(activity.filePath);
				bos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int len = 0;
				while ((len = in.read(buff)) > 0) {
					bos.write(buff, 0, len);
				}
				in.close();
				return bos.toByteArray();
			} catch (Exception e) {
				throw new RuntimeException(e.getMessage(), e);
			} 
		}

   }
	
	
	private Handler handler = new RenrenShareFinishHandler(this);

	/** Counts the finished share. */
	final void onShareFinished() {
		// Logs a "shareweibo" event with the value "renren" to MobclickAgent.
		MobclickAgent.onEvent(appContext, "shareweibo", "renren");
	}
}
