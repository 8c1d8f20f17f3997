/*
 * Shows the image at BitmapStore.mFilePath with a caption field, and prepares a progress dialog
 * for sharing to QQ Zone. onCreate reads the file path, zone token and opid from the intent
 * extras, then replaces filePath with BitmapStore.mFilePath. The send button is routed to onClick.
 * shareFinish closes the screen with RESULT_OK. MobclickAgent is told of each pause and resume.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

public class ShareToQQzone extends Activity implements OnClickListener  {
    private static String qzoneAppId = "YOUR_QZONE_APP_ID";
    private ImageView shareImage;
    private EditText    messageEdit;
    private String caption;
    private Bitmap bitmap =null;
	
	ProgressDialog progressDialog =null;
	Context context;
	private String filePath =null;
	private String fileName = null;
	private String zoneToken;
	private String opId;
	
	private Handler handler = new ShareQzoneHandler(ShareToQQzone.this);

	/**
	 * Returning RESULT_OK with an empty intent lets the caller tell a finished share apart from a
	 * plain back-out.
	 */
	void shareFinish() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sendto:
            	break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shareto_weibo);
        
        context = this;
        //显示水印图片
        progressDialog = new ProgressDialog(ShareToQQzone.this);
    	progressDialog.setMessage(getString(R.string.sharing));
    	progressDialog.setIndeterminate(false);
    	progressDialog.setCancelable(true);
    	
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields "" rather than null. When there are no extras at all, all three
            // fields stay null.
            filePath = bundle.containsKey("thisLarge") ? bundle.getString("thisLarge") : "";
            zoneToken = bundle.containsKey("zoneToken") ? bundle.getString("zoneToken") : "";
            opId = bundle.containsKey("opid") ? bundle.getString("opid") : "";
        }
        
        shareImage = (ImageView) findViewById(R.id.share_image);
        messageEdit =  (EditText) findViewById(R.id.shareto_edittext);
        // The caption is read once, right after inflation, so it holds only the field's initial
        // text.
        caption = messageEdit.getText().toString();
        
        findViewById(R.id.button_sendto).setOnClickListener(this);

        bitmap = BitmapStore.loadBitmap(BitmapStore.mFilePath);
        shareImage.setImageBitmap(bitmap);
        // This overrides the path read from the extras, so filePath names the same file as the
        // preview.
        filePath = BitmapStore.mFilePath;
    }

    @Override
	protected void onPause() {
		super.onPause();
		// context is assigned in onCreate, which runs before any pause or resume.
		MobclickAgent.onPause(context);	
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
	



}
