package com.privaria.zuimei.weibo.sina.oauth2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;

/**
 * The Sina weibo share screen: a text of at most 140 characters (the counter shows what is left,
 * or in red how many are too many, and then sending is off) and a picture ("thisLarge"), posted
 * with the token in SinaOAuth (statuses/upload.json, or statuses/update.json once the picture is
 * taken off). Tapping the counter offers to clear the text, tapping the picture's delete button
 * to take the picture off.
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    EditText contentInput;
    TextView charCountView;
    Button sendButton;
    View extraView;
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_mblog_view);
        contentInput = (EditText) findViewById(R.id.etEdit);
        charCountView = (TextView) findViewById(R.id.tv_text_limit);
        sendButton = (Button) findViewById(R.id.btnSend);
        extraView = findViewById(R.id.flPic);
        contentInput.addTextChangedListener(new CharCountWatcher(this));
        findViewById(R.id.btnClose).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        charCountView.setOnClickListener(this);
        findViewById(R.id.ivDelPic).setOnClickListener(this);
        String text = getIntent().getStringExtra("thisMessage");
        contentInput.setText(text == null ? "" : text);
        picturePath = getIntent().getStringExtra("thisLarge");
        if (picturePath == null) {
            extraView.setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.ivImage)).setImageBitmap(BitmapFactory.decodeFile(picturePath));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnClose) {
            finish();
        } else if (id == R.id.tv_text_limit) {
            new AlertDialog.Builder(this).setMessage(R.string.share_clear_text)
                    .setPositiveButton(android.R.string.ok, new ClearTextOnClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else if (id == R.id.ivDelPic) {
            new AlertDialog.Builder(this).setMessage(R.string.share_remove_picture)
                    .setPositiveButton(android.R.string.ok, new HideViewOnClickListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else if (id == R.id.btnSend) {
            final String text = contentInput.getText().toString();
            final boolean withPicture = extraView.getVisibility() == View.VISIBLE;
            new Thread() {
                @Override
                public void run() {
                    send(text, withPicture);
                }
            }.start();
        }
    }

    private void send(String text, boolean withPicture) {
        OAuthManager.setAuthorization(new OAuth2Authorizer());
        OAuthParams params = new OAuthParams();
        params.add("source", SinaOAuth.getAppKey());
        params.add("status", text);
        if (withPicture) {
            params.add("pic", picturePath);
        }
        String url = SinaOAuth.baseUrl + (withPicture ? "statuses/upload.json" : "statuses/update.json");
        try {
            SinaOAuth.getInstance().request(this, url, params, "POST");
            runOnUiThread(new SendSuccessRunnable(this));
        } catch (WeiboException e) {
            runOnUiThread(new SendFailedRunnable(this, e));
        }
    }
}
