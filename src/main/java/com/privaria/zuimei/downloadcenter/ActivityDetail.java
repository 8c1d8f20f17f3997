/*
 * Shows one promotional activity and lets the user share it or sign up for it. onCreate hides the
 * scroll view, shows the shared progress dialog and starts an ActivityLoadThread with the activity
 * id from the launching intent, reporting to detailHandler; showActivityInfo fills the views from
 * the activity field and also sets the inherited imagePath and shareMessage used by sharing.
 * Joining runs through the attend button: a network check, then the GameLogin screen (request 1)
 * or ensureLoggedIn, and then attendActivity, which runs on a background thread behind the same
 * dialog. showInstallPrompt and onResume work as a pair through the pendingInstall flag.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.easyplay.bean.rom.Activity;
import com.privaria.easyplay.bean.rom.Prize;
import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.WeiboBaseActivity;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityDetail extends WeiboBaseActivity implements View.OnClickListener {

    TextView titleText;
    TextView timeText;
    LinearLayout prizesLayout;
    TextView detailText;
    private Button openCloseButton;
    private Button shareButton;
    private MyGallery gallery;
    /**
     * Set by the expand/collapse button: false shows the description at 5 lines, true at 50.
     */
    private boolean expanded = false;
    /**
     * One cached ImageView per picture, indexed by gallery position; showActivityInfo sizes it to
     * the picture count before the adapter is refreshed.
     */
    ImageView[] previewViews;
    ScrollView scrollView;
    /**
     * Null until the load finishes; PreviewAdapter reports zero items while it is null.
     */
    Activity activity;
    PreviewAdapter previewAdapter;
    private AppListPager appListPager;
    String shareText;

    /**
     * Built on the first share click and reused, so its four button listeners are attached only
     * once.
     */
    private PopupWindow sharePopup = null;

    /**
     * A single dialog shared by the loading, logging-in and attending steps; only its message
     * changes between them.
     */
    ProgressDialog progressDialog;

    /**
     * The dialog is created lazily and made cancelable, with cancels going to
     * ActivityDetailCancelListener. show=true replaces the message and shows it; show=false
     * dismisses it, even if it was never shown.
     */
    final void showProgress(boolean show, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new ActivityDetailCancelListener(this));
        }
        if (show) {
            progressDialog.setMessage(message);
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Feeds the preview gallery. Each position maps to one picture name, which is appended to the
     * media base URL before it is loaded.
     */
    public final class PreviewAdapter extends BaseAdapter {
        private Context mContext;
        public PreviewAdapter(Context context) {
            super();
            this.mContext = context;
        }

        @Override
        public final int getCount() {
            return activity == null ? 0 : activity.getPics().size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView ret = null;
            if (previewViews == null || previewViews[position] == null) {
                if (convertView == null) {
                    ret = new ImageView(mContext);
                } else {
                    ret = (ImageView) convertView;
                    for (int i = 0; i < previewViews.length; i++) {
                        if (previewViews[i] == ret) {
                            previewViews[i] = null;
                        }
                    }
                }
                previewViews[position] = ret;
            } else {
                ret = previewViews[position];
            }
            Drawable drawable = ImageLoader.getInstance().loadImage(ret, "http://media.example/pic1.5/" + activity.getPics().get(position), new ImageLoadCallback(this));
            // A non-null result from loadImage is shown at once; otherwise the ImageLoadCallback
            // passed in is what gets the image.
            if (drawable != null) {
                ret.setImageDrawable(drawable);
            }
            ret.setAdjustViewBounds(true);
            ret.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return ret;
        }
    }

    /**
     * Set by showInstallPrompt and cleared by the next onResume, so each prompt triggers one
     * install check.
     */
    boolean pendingInstall = false;
    /**
     * Receives message 1 from ensureLoggedIn when a session already exists.
     */
    Handler loginHandler = new ActivityDetailMessageHandler(this);

    /**
     * Reads the stored account and weibo type from the "user_login_info" preferences. When
     * GameLogin.sessionId is already set, it returns true without calling the API. Otherwise the
     * login counts as successful only when the result is non-null and getCount() is 0; the session
     * id then becomes the label minus its first seven characters. A null result, a non-zero count
     * or an ApiException all return false and leave sessionId null.
     */
    public static boolean loginWeibo(Context context) {
        boolean ret = true;
        SharedPreferences settings = context.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        String account = settings.getString("account", "");
        String weiboType = settings.getString("weibotype", "");
        Log.e("", "loginWeibo account:" + account);
        Log.e("", "loginWeibo weibotype:" + weiboType);
        Log.e("", "loginWeibo mSessionid:" + GameLogin.sessionId);
        if (GameLogin.sessionId == null) {
            try {
                ConnectionSettings cs = ApiService.loginLauncherWeibo(weiboType, account);
                if (cs != null && cs.getCount() == 0) {
                    GameLogin.sessionId = cs.getLabel().substring(7);
                } else {
                    ret = false;
                }
            } catch (ApiException e) {
                ret = false;
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * PackageManager throws NameNotFoundException for a package that is absent, which is mapped to
     * false.
     */
    boolean isPackageInstalled(String packageName) {
        PackageManager pm = this.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }

    // Asks to download the app the activity requires, then waits for it in onResume
    void showInstallPrompt() {
        String confirm = "参加该活动需要安装 " + activity.getApp().getAppName() + " 是否下载？";
        // The confirmation text is passed in with the URL; "tmp.apk" is the name given to the
        // downloaded file.
        UpdateDownloader task = new UpdateDownloader(activity.getApp().getDownloadUrl(), confirm);
        task.startDownload(this, "tmp.apk");
        // Set after the download starts, so that the onResume that runs when the user comes back
        // checks whether the required app is now present.
        pendingInstall = true;
    }

    /**
     * Shows the attending message before starting the thread, so the spinner is up for the whole
     * request.
     */
    final void attendActivity() {
        showProgress(true, getString(R.string.bestgirl_attending_activity));
        Runnable attendRunnable = new ActivityAttendRunnable(this);
        new Thread(attendRunnable).start();
    }

    // Fills the views with the loaded activity
    void showActivityInfo() {
        // Uses the first picture, so the activity must have at least one. Because the share button
        // does nothing while imagePath is null, sharing only works after this method has run.
        imagePath = ImageLoader.cachePathFor("http://media.example/pic1.5/" + activity.getPics().get(0));
        shareMessage = "我参加了随手玩的" + activity.getTitle() + "活动，有奖品拿哦！快来参加吧！下载地址:" + activity.getApp().getDownloadUrl();
        // Undoes the INVISIBLE set in onCreate, so the page appears only once it has data.
        scrollView.setVisibility(View.VISIBLE);
        titleText.setText(activity.getTitle());
        Date startTime = activity.getStartTime();
        Date endTime = activity.getEndTime();
        // Both dates use the same yyyy.MM.dd pattern and are joined with a hyphen into one range
        // string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String start = format.format(startTime);
        String end = format.format(endTime);
        timeText.setText(start + "-" + end);
        detailText.setText(activity.getContent());
        // Must be sized before notifyDataSetChanged, because getView indexes this array by
        // position.
        previewViews = new ImageView[activity.getPics().size()];
        previewAdapter.notifyDataSetChanged();
        List prizes = activity.getPrizes();
        // Each prize inflates its own row with 10sp text and is appended to whatever prizesLayout
        // already holds.
        for (int index = 0; index < prizes.size(); index++) {
            View prizeView = View.inflate(this, R.layout.easygame_prize_item, null);
            TextView typeText = (TextView) prizeView.findViewById(R.id.easygame_prize_type);
            TextView nameText = (TextView) prizeView.findViewById(R.id.easygame_prize_name);
            ImageView picture = (ImageView) prizeView.findViewById(R.id.easygame_prize_pic);
            typeText.setTextSize(10.0F);
            nameText.setTextSize(10.0F);
            typeText.setText(((Prize) prizes.get(index)).getPrizeType());
            nameText.setText(((Prize) prizes.get(index)).getPrizeName());
            // The tag is the same URL that is passed to loadImage on the next line.
            picture.setTag("http://media.example/pic1.5/" + ((Prize) prizes.get(index)).getPicture());
            Drawable drawable = ImageLoader.getInstance().loadImage(picture, "http://media.example/pic1.5/" + ((Prize) prizes.get(index)).getPicture(), new ImageViewCallback(this));
            if (drawable != null) {
                picture.setImageDrawable(drawable);
            }
            prizesLayout.addView(prizeView);
        }
    }

    /**
     * True when a session exists and GameLogin.phoneNumber is known.
     */
    boolean sessionReady;
    /**
     * Reset to false on every click of the attend button.
     */
    boolean attending;

    /**
     * With a cached session, it records whether a phone number is known and posts message 1
     * straight to loginHandler on the calling thread. Without one, it shows the logging-in message
     * and runs ActivityLoginRunnable on a new thread.
     */
    private void ensureLoggedIn() {
        if (GameLogin.sessionId != null) {
            sessionReady = GameLogin.phoneNumber != null;
            loginHandler.sendEmptyMessage(1);
        } else {
            showProgress(true, getString(R.string.bestgirl_logining));
            Runnable loginRunnable = new ActivityLoginRunnable(this);
            new Thread(loginRunnable).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("", "onActivityResult" + requestCode + resultCode);
        // Request 1 is the GameLogin screen opened by the attend button; result code 1 resumes the
        // login path. Request 2 with result 1 goes directly to attending. Any other request or
        // result is ignored.
        switch (requestCode) {
        case 1:
            if (resultCode == 1) {
                ensureLoggedIn();
            }
            break;
        case 2:
            if (resultCode == 1) {
                attendActivity();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_button:
            // Share clicks do nothing until showActivityInfo has set imagePath.
            if (imagePath != null) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                } else {
                    if (sharePopup == null) {
                        sharePopup = new PopupWindow(this);
                        View popupView = getLayoutInflater().inflate(R.layout.game_share_view, null);
                        sharePopup.setContentView(popupView);
                        sharePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                        sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        sharePopup.setFocusable(true);
                        // The popup has a background drawable so that, being focusable, it can be
                        // closed by touching outside it or pressing back.
                        sharePopup.setBackgroundDrawable(new BitmapDrawable());

                        View sinaButton = popupView.findViewById(R.id.sina_button);
                        sinaButton.setOnClickListener(this);

                        View qqButton = popupView.findViewById(R.id.qq_button);
                        qqButton.setOnClickListener(this);

                        View renrenButton = popupView.findViewById(R.id.renren_button);
                        renrenButton.setOnClickListener(this);

                        View baiduButton = popupView.findViewById(R.id.baidu_button);
                        baiduButton.setOnClickListener(this);

                    }
                    // The popup sits 10px from the right edge, at the share button's height plus
                    // 34px from the top; for a 48px-high button it opens 82px down.
                    int y = shareButton.getHeight() + 10 + 24;
                    int ofst = shareButton.getTop();
                    sharePopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 10, y);
                }
            }
            break;
        case R.id.attend_button:
            attending = false;
            // A null local IP address is taken to mean there is no network, so the user gets a
            // toast and nothing more happens.
            if(IpAddressUtil.getLocalIpAddress() == null) {
            	Toast.makeText(this, getResources().getString(R.string.error_cannot_access_net), Toast.LENGTH_SHORT).show();
            }else{
            	SharedPreferences settings = getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
            	// With no stored account, the login screen opens under request code 1, and
            	// onActivityResult picks up from there.
            	if (settings.getString("account", "").equals("")) {
            		Toast.makeText(this, "参加活动需要先登录。", Toast.LENGTH_SHORT).show();
            		Intent i = new Intent(this, GameLogin.class);
            		startActivityForResult(i, 1);
            	} else {
            		ensureLoggedIn();
            	}
            }
            break;
        case R.id.openclose_button:
            if (expanded) {
                detailText.setMaxLines(5);
                openCloseButton.setText(R.string.expand);
            } else {
                detailText.setMaxLines(50);
                openCloseButton.setText(R.string.collapse);
            }
            expanded = !expanded;
            break;
        // Each share target closes the popup first and then calls the matching share method
        // inherited from WeiboBaseActivity.
        case R.id.sina_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToSina();
            break;

        case R.id.qq_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToTencent();
            break;

        case R.id.renren_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToRenren();
            break;
        case R.id.baidu_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToBaidu();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitydetail);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setVisibility(ScrollView.INVISIBLE);
        titleText = (TextView) findViewById(R.id.title);
        timeText = (TextView) findViewById(R.id.time);
        prizesLayout = (LinearLayout) findViewById(R.id.prizes_layout);
        detailText = (TextView) findViewById(R.id.detail_text);
        openCloseButton = (Button) findViewById(R.id.openclose_button);
        openCloseButton.setOnClickListener(this);
        shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);
        View attendButton = findViewById(R.id.attend_button);
        attendButton.setOnClickListener(this);

        gallery = (MyGallery) findViewById(R.id.preview);
        previewAdapter = new PreviewAdapter(this);
        gallery.setAdapter(previewAdapter);
        gallery.setOnItemSelectedListener(new ActivityDetailSpinnerListener(this));

        Intent i = getIntent();
        int activityId = i.getIntExtra("activityId", -1);
        appListPager = new AppListPager();
        showProgress(true, getString(R.string.bestgirl_item_loading));
        new ActivityLoadThread(appListPager, activityId, detailHandler).start();
    }

    /**
     * Although it is declared after onCreate, this field is initialized when the object is
     * constructed, so it is already set when onCreate hands it to the load thread.
     */
    private Handler detailHandler = new ActivityDetailHandler(this);

    @Override
    protected void onResume() {
        if (pendingInstall) {
            pendingInstall = false;
            final String packageName = activity.getApp().getPackageName();
            if (isPackageInstalled(packageName)) {
                attendActivity();
            }
        }
        super.onResume();
    }
}
