/*
 * Lets the user describe one picked photo with up to five labels, a title and an optional voice
 * note, then uploads it and reposts it to whichever linked share targets have tokens. onCreate
 * reads the photo path from the intent and fills the twelve label buttons and labelMap from the
 * application's data items. onStart loads a scaled preview. onResume sets one invalid flag per
 * share target from its stored token. Tapping bt_complete validates the input and starts
 * PhotoUploadThread, which reports to UiHandler through message codes 1 to 4. It then chains
 * UserInfoThread and ShareTextThread, which start one thread per share target whose flag is false.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.pcs.BaiduPCSClient;
import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.ApiConstants;
import com.privaria.zuimei.CameraApp;
import com.privaria.zuimei.Initializer;
import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.auth.WeiboApi;
import com.privaria.zuimei.weibo.auth.WeiboSdkInfo;
import com.privaria.zuimei.weibo.renren.RenrenAccountCleaner;
import com.privaria.zuimei.weibo.renren.RenrenShare;
import com.privaria.zuimei.weibo.sina.SinaWeiboShare;
import com.privaria.zuimei.weibo.sina.TokenReader;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.ConnectionSettings;
import com.privaria.zuimei.zuimei.api.model.UserIdentity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传页面
 */
public class BestGirlUploadActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Evaluated once, when the class loads, from the suffix of the storage state string; later
	 * mounts or removals are not seen.
	 */
	private static final boolean sdCardMounted = Environment
			.getExternalStorageState().endsWith("mounted");

	/**
	 * Maps a label's display name to the numeric id sent to the server; filled in onCreate and
	 * read in onClick to turn slot texts into ids.
	 */
	private Map labelMap = new HashMap();

	/**
	 * Path of the photo to upload, taken from the "URI" extra; onStart may replace it with the
	 * path of a converted jpg.
	 */
	private String picAddr = "";
	/**
	 * Path of the last photo whose upload returned count 0; compared in onClick to reject sending
	 * the same picture twice.
	 */
	private String lastPicAddr = "";
	private EditText titleEdit = null;
	private String picTitle = "";
	/**
	 * Written by ShareTextThread and read by each share thread it starts.
	 */
	private String shareText = "";
	/**
	 * Server label ids as strings, rebuilt from the five slots on every complete tap.
	 */
	private List labels = null;

	private ImageView photoView = null;

	/**
	 * First-run guide overlay; assigned only when the isFirstUpload preference is still true, so
	 * it stays null on later visits and dispatchKeyEvent checks for that.
	 */
	private RelativeLayout navLayout = null;

	/**
	 * The twelve label choices; their text comes from the application's data items, and
	 * getLabelDrawable compares against it.
	 */
	Button labelButton1 = null;
	Button labelButton2 = null;
	Button labelButton3 = null;
	Button labelButton4 = null;
	Button labelButton5 = null;
	Button labelButton6 = null;
	Button labelButton7 = null;
	Button labelButton8 = null;
	Button labelButton9 = null;
	Button labelButton10 = null;
	Button labelButton11 = null;
	Button labelButton12 = null;

	/**
	 * The five slots that show chosen labels; a slot with empty text counts as free in onClick.
	 */
	private Button selectedLabelButton1 = null;
	private Button selectedLabelButton2 = null;
	private Button selectedLabelButton3 = null;
	private Button selectedLabelButton4 = null;
	private Button selectedLabelButton5 = null;

	private Button cameraButton = null;
	private Button albumButton = null;

	int counter = 0;

	Button finishButton = null;
	/**
	 * Set only after a successful upload that returned a label; while null, ShareTextThread starts
	 * no share thread.
	 */
	private String uploadedImageUrl;
	private BestGirlApp app;
	private List labelButtons = new ArrayList();
	List selectedLabelButtons = new ArrayList();

	/**
	 * Created while the activity is constructed on the main thread, so messages the upload thread
	 * sends here are handled on the UI thread.
	 */
	UiHandler store = new UiHandler();
	/**
	 * One toast is reused so a new validation message replaces the one on screen instead of
	 * queueing behind it.
	 */
	private Toast toast = null;
	private Dialog progressDialog;

	/**
	 * The five invalid flags are set in onResume from token presence; a true flag makes
	 * ShareTextThread skip that target.
	 */
	boolean isSinaInvalid = false;
	private boolean isTxInvalid = false;
	private boolean isRenrenInvalid = false;
	private boolean isBaiduInvalid = false;
	private boolean isQqInvalid = false;

	VoiceRecorder voiceRecorder;
	ImageButton voiceStartButton;
	private TextView voiceTimeView;
	private ImageButton voiceDeleteButton;
	ProgressBar progressBar;
	/**
	 * True when the next tap on voiceStartButton starts playback, false when it pauses.
	 */
	boolean canPlay;
	/**
	 * Playback offset in milliseconds saved on pause and applied with seekTo on the next play.
	 */
	int playPosition;
	MediaPlayer player = null;
	RelativeLayout voiceLayout;
	/**
	 * True once a long press has started a recording and it has not been deleted; while true,
	 * another long press does not record again.
	 */
	boolean canSingleClick;
	private RelativeLayout voiceContainer;

	private Bitmap picBitmap = null;
	Dialog dialog;
	private static String qqAppId = "YOUR_QQ_APP_ID";
	private ToastHandler activityHandler = null;
	Handler uiHandler = new DelegatingHandler(this);

	/**
	 * 判断是否有新浪微博token
	 * 
	 * @return
	 */
	final boolean hasSinaWeiboToken() {
		// The reader is closed before its value is checked. A null token and an empty token both
		// give false; only a non-empty token gives true.
		TokenReader tokenReader = new TokenReader(this);
		String tokenReaderToken = tokenReader.getAccessToken();
		tokenReader.close();
		if ((tokenReaderToken != null && !tokenReaderToken.equals(""))) {
			return true;
		}
		if (tokenReaderToken != null && tokenReaderToken.equals("")) {
			return false;
		}
		return false;
	}

	/**
	 * 判断是否有qq微薄Token
	 * 
	 * @return
	 */
	final boolean hasTxWeiboToken() {
		// Same rule as the other token checks: true only for a non-null, non-empty token. The
		// cleaner is closed before the check.
		TencentAccountCleaner txCleaner = new TencentAccountCleaner(this);
		String txCleanerToken = txCleaner.getAccessToken();
		txCleaner.close();
		if ((txCleanerToken != null && !txCleanerToken.equals(""))) {
			return true;
		}
		if (txCleanerToken != null && txCleanerToken.equals("")) {
			return false;
		}
		return false;
	}

	/**
	 * 判断是否有人人网Token
	 * 
	 * @return
	 */
	final boolean hasRenrenToken() {
		// True only for a non-null, non-empty token; null and empty both fall through to false.
		RenrenAccountCleaner renrenCleaner = new RenrenAccountCleaner(this);
		String renrenCleanerToken = renrenCleaner.getAccessToken();
		renrenCleaner.close();
		if ((renrenCleanerToken != null && !renrenCleanerToken.equals(""))) {
			return true;
		}
		if (renrenCleanerToken != null && renrenCleanerToken.equals("")) {
			return false;
		}
		return false;
	}

	/**
	 * 判断是否有百度token
	 * 
	 * @return
	 */
	final boolean hasBaiduToken() {
		// Reads "BAIDU_TOKEN" from the default shared preferences, with null when the key is
		// absent; true only for a non-empty value.
		String baiduToken = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("BAIDU_TOKEN", null);
		if ((baiduToken != null && !baiduToken.equals(""))) {
			return true;
		}
		if (baiduToken != null && baiduToken.equals("")) {
			return false;
		}
		return false;
	}

	/**
	 * 标签是否已被选中
	 */
	static boolean isLabelSelected(BestGirlUploadActivity activity, String label) {
		// Linear scan over the five slot buttons comparing their text with the label. For example,
		// a label shown in the third slot returns true at i = 2.
		boolean selected = false;
		for (int i = 0; i < activity.selectedLabelButtons.size(); i++) {
			if (((Button) activity.selectedLabelButtons.get(i)).getText()
					.toString().equals(label)) {
				selected = true;
				break;
			}
		}
		return selected;
	}

	/**
	 * 取得标签对应的背景图
	 */
	static int getLabelDrawable(BestGirlUploadActivity activity, String label) {
		// The negated tests for buttons 1 and 7 leave the default, so both map to label_1. Buttons
		// 2 to 6 map to label_2 to label_6, and buttons 8 to 12 reuse label_2 to label_6, so the
		// backgrounds repeat every six buttons. For example, the text of labelButton9 gives
		// label_3. Text that matches no button also gets label_1.
		int drawable = R.drawable.bestgirl_label_1;
		if (!label.equals(activity.labelButton1.getText())) {
			if (label.equals(activity.labelButton2.getText())) {
				drawable = R.drawable.bestgirl_label_2;
			} else if (label.equals(activity.labelButton3.getText())) {
				drawable = R.drawable.bestgirl_label_3;
			} else if (label.equals(activity.labelButton4.getText())) {
				drawable = R.drawable.bestgirl_label_4;
			} else if (label.equals(activity.labelButton5.getText())) {
				drawable = R.drawable.bestgirl_label_5;
			} else if (label.equals(activity.labelButton6.getText())) {
				drawable = R.drawable.bestgirl_label_6;
			} else if (!label.equals(activity.labelButton7.getText())) {
				if (label.equals(activity.labelButton8.getText())) {
					drawable = R.drawable.bestgirl_label_2;
				} else if (label.equals(activity.labelButton9.getText())) {
					drawable = R.drawable.bestgirl_label_3;
				} else if (label.equals(activity.labelButton10.getText())) {
					drawable = R.drawable.bestgirl_label_4;
				} else if (label.equals(activity.labelButton11.getText())) {
					drawable = R.drawable.bestgirl_label_5;
				} else if (label.equals(activity.labelButton12.getText())) {
					drawable = R.drawable.bestgirl_label_6;
				}
			}
		}
		return drawable;
	}

	/**
	 * 判断是否有QQ空间Token
	 * 
	 * @return
	 */
	final boolean hasQqToken() {
		// Mode 0 is MODE_PRIVATE. Returns true only when the stored token under qqTokenKey is
		// non-empty.
		SharedPreferences uploadUserInfo = getSharedPreferences(
				ApiConstants.qqPrefsName, 0);
		String qqToken = uploadUserInfo.getString(ApiConstants.qqTokenKey, null);
		if ((qqToken != null && !qqToken.equals(""))) {
			return true;
		}
		if (qqToken != null && qqToken.equals("")) {
			return false;
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the guide overlay is visible, any key event, down or up, only hides it and is
		// consumed, so the back key cannot finish the screen then. Hiding it this way does not
		// write isFirstUpload, so the guide shows again on the next visit.
		if (navLayout != null && navLayout.getVisibility() == View.VISIBLE) {
			navLayout.setVisibility(View.GONE);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.bt_back:
			finish();
			break;
		case R.id.bt_complete:
			Log.d("BestGirlUploadActivity", "canSingleClick:" + canSingleClick);
			// An account whose sex is "man" cannot upload. The finish button is disabled, a tip is
			// shown, and no validation or upload follows.
			if (("man").equals(app.getApiClient().getSex())) {
				finishButton.setEnabled(false);
				Toast.makeText(
						BestGirlUploadActivity.this,
						getResources().getString(
								R.string.bestgirl_upload_tips),
						Toast.LENGTH_LONG).show();
			} else {
				// Only slots with non-empty text contribute. Each contributes its labelMap id
				// turned into a string, in slot order.
				labels = new ArrayList();
				for (int i = 0; i < 5; i++) {
					if (!(((Button) selectedLabelButtons.get(i)).getText().toString()).equals("")) 
					{
						labels.add(labelMap.get(((Button) selectedLabelButtons.get(i)).getText().toString()) + "");
					}
				}
				picTitle = titleEdit.getText().toString();
				Log.d("upload", "lables.size():" + labels.size());
				Log.d("upload", "picTitle.length():" + picTitle.length());
				Log.d("upload", "lastPicAddr:" + lastPicAddr);
				// Checks run in a fixed order and the first failure wins: no label, title over 40
				// characters, empty title, same picture as the last successful upload, then no
				// picture. Each reuses the shared toast.
				if (labels.size() == 0) 
				{
					if (toast == null) 
					{
						toast = Toast.makeText(BestGirlUploadActivity.this, getString(R.string.bestgirl_upload_select_label_first), Toast.LENGTH_SHORT);
					}
					else 
					{
						toast.cancel();
						toast.setText(R.string.bestgirl_upload_select_label_first);
					}
					toast.show();
				}
				else if ((picTitle.length() > 40)) 
				{
					if (toast == null) {
						toast = Toast.makeText(BestGirlUploadActivity.this,
								getString(R.string.bestgirl_upload_title_too_long),
								Toast.LENGTH_SHORT);
					} else {
						toast.cancel();
						toast.setText(R.string.bestgirl_upload_title_too_long);
					}
					toast.show();
				}
				else if (picTitle.length() == 0) 
				{
					if (toast == null) {
						toast = Toast.makeText(BestGirlUploadActivity.this,
								getString(R.string.bestgirl_upload_title_is_empty),
								Toast.LENGTH_SHORT);
					} else {
						toast.cancel();
						toast.setText(R.string.bestgirl_upload_title_is_empty);
					}
					toast.show();
				}
				else if (lastPicAddr.equals(picAddr)) {
					if (toast == null) {
						toast = Toast.makeText(BestGirlUploadActivity.this,
								getString(R.string.bestgirl_upload_duplicated),
								Toast.LENGTH_SHORT);
					} else {
						toast.cancel();
						toast.setText(R.string.bestgirl_upload_duplicated);
					}
					toast.show();
				}
				else if (picAddr == null || picAddr.equals("")) {
					if (toast == null) {
						toast = Toast.makeText(BestGirlUploadActivity.this,
								getString(R.string.bestgirl_upload_no_picture),
								Toast.LENGTH_SHORT);
					} else {
						toast.cancel();
						toast.setText(R.string.bestgirl_upload_no_picture);
					}
					toast.show();
				}
				else {
					Log.d("upload finish", "title:" + picTitle);
					for (int i = 0; i < labels.size(); i++)
					{
						Log.d("upload finish", "lable(" + i + "):" + labels.get(i));
					}
					
					// Only five slots are read and zero labels were rejected above, so this holds
					// whenever it is reached.
					if ((labels.size() <= 5) && (labels.size() > 0)) {
						PhotoUploadThread uploadThread = new PhotoUploadThread();
						uploadThread.start();
					}
				}
			}

			break;
		case R.id.bestgirl_upload_camera_button:
			startActivity(new Intent(BestGirlUploadActivity.this, CameraApp.class));
			break;

		case R.id.bestgirl_upload_album_button:
			startActivity(new Intent(BestGirlUploadActivity.this, AlbumsLists.class));
			break;

		// Tapping the guide overlay hides it and stores isFirstUpload = false in the "isFirst"
		// preferences, so onCreate does not show it again. commit writes synchronously.
		case R.id.bestgirl_upload_nav:
			navLayout.setVisibility(View.GONE);
			SharedPreferences sharedPreferences = getSharedPreferences(
					"isFirst", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirstUpload", false);
			editor.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with a "URI" string, because onStart calls
		// methods on picAddr.
		Bundle bundle = getIntent().getExtras();
		picAddr = bundle.getString("URI");
		// requestWindowFeature has to come before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.bestgirl_upload_new);

		app = (BestGirlApp) getApplication();
		// The application's helper handler receives code 2 on ApiException and code 1 on ApiError
		// from the worker threads.
		activityHandler = app.getHelper();

		SharedPreferences sharedPreferences = getSharedPreferences("isFirst",
				MODE_PRIVATE);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstUpload", true);
		if (isFirstRun) {
			navLayout = (RelativeLayout) findViewById(R.id.bestgirl_upload_nav);
			navLayout.setVisibility(View.VISIBLE);
			navLayout.setOnClickListener(this);
		}

		// photo imageview
		photoView = (ImageView) findViewById(R.id.bestgirl_upload_photo_imageview);

		selectedLabelButton1 = (Button) findViewById(R.id.bestgirl_upload_selected_lable_1);
		selectedLabelButton2 = (Button) findViewById(R.id.bestgirl_upload_selected_lable_2);
		selectedLabelButton3 = (Button) findViewById(R.id.bestgirl_upload_selected_lable_3);
		selectedLabelButton4 = (Button) findViewById(R.id.bestgirl_upload_selected_lable_4);
		selectedLabelButton5 = (Button) findViewById(R.id.bestgirl_upload_selected_lable_5);

		selectedLabelButtons.add(selectedLabelButton1);
		selectedLabelButtons.add(selectedLabelButton2);
		selectedLabelButtons.add(selectedLabelButton3);
		selectedLabelButtons.add(selectedLabelButton4);
		selectedLabelButtons.add(selectedLabelButton5);

		// Each slot gets its own listener instance that holds this activity.
		for (int i = 0; i < selectedLabelButtons.size(); i++) {
			((Button) selectedLabelButtons.get(i))
					.setOnClickListener(new SelectedLabelClickListener(this));
		}

		labelButton1 = (Button) findViewById(R.id.bestgirl_upload_lable_1);
		labelButton2 = (Button) findViewById(R.id.bestgirl_upload_lable_2);
		labelButton3 = (Button) findViewById(R.id.bestgirl_upload_lable_3);
		labelButton4 = (Button) findViewById(R.id.bestgirl_upload_lable_4);
		labelButton5 = (Button) findViewById(R.id.bestgirl_upload_lable_5);
		labelButton6 = (Button) findViewById(R.id.bestgirl_upload_lable_6);
		labelButton7 = (Button) findViewById(R.id.bestgirl_upload_lable_7);
		labelButton8 = (Button) findViewById(R.id.bestgirl_upload_lable_8);
		labelButton9 = (Button) findViewById(R.id.bestgirl_upload_lable_9);
		labelButton10 = (Button) findViewById(R.id.bestgirl_upload_lable_10);
		labelButton11 = (Button) findViewById(R.id.bestgirl_upload_lable_11);
		labelButton12 = (Button) findViewById(R.id.bestgirl_upload_lable_12);

		labelButtons.add(labelButton1);
		labelButtons.add(labelButton2);
		labelButtons.add(labelButton3);
		labelButtons.add(labelButton4);
		labelButtons.add(labelButton5);
		labelButtons.add(labelButton6);
		labelButtons.add(labelButton7);
		labelButtons.add(labelButton8);
		labelButtons.add(labelButton9);
		labelButtons.add(labelButton10);
		labelButtons.add(labelButton11);
		labelButtons.add(labelButton12);

		// If the application has no data items, the loop stops at once, leaving the layout's
		// button texts and an empty labelMap. Otherwise button i shows item i's name and maps to
		// id i + 1, except the twelfth button: i = 11 maps to 13, so id 12 is never produced. For
		// example, item 0 gives 1, item 10 gives 11, and item 11 gives 13.
		for (int i = 0; i < labelButtons.size(); i++) {
			if (((BestGirlApp) getApplication()).getDataItems().size() == 0) {
				break;
			} else {
				((Button) labelButtons.get(i))
						.setText(((UserIdentity) (((BestGirlApp) getApplication())
								.getDataItems().get(i))).getName());
				if (i == 11) {
					labelMap.put(((UserIdentity) (((BestGirlApp) getApplication())
									.getDataItems().get(i))).getName(),
							i + 2);
				} else {
					labelMap.put(
							((UserIdentity) (((BestGirlApp) getApplication())
									.getDataItems().get(i))).getName(), i + 1);
				}
			}
		}
		for (int i = 0; i < labelButtons.size(); i++) {
			((Button) labelButtons.get(i))
					.setOnClickListener(new LabelClickListener(this));
		}
		playPosition = 0;

		canPlay = true;
		canSingleClick = false;
		voiceRecorder = new VoiceRecorder();
		// Clears the recorder before this screen records anything; the upload later reads
		// VoiceRecorder's static record time and file.
		voiceRecorder.deleteRecord();
		voiceStartButton = (ImageButton) findViewById(com.privaria.zuimei.R.id.voice_start);
		voiceTimeView = (TextView) findViewById(com.privaria.zuimei.R.id.upvoice_time);
		voiceDeleteButton = (ImageButton) findViewById(com.privaria.zuimei.R.id.voice_delete);
		progressBar = (ProgressBar) findViewById(com.privaria.zuimei.R.id.progress);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		voiceLayout = (RelativeLayout) findViewById(com.privaria.zuimei.R.id.upvoice_linear);
		// The voice bubble is 9/16 of the screen width with integer division; for example, 1080 px
		// gives 9720 / 16 = 607 px.
		voiceLayout.setLayoutParams(new LinearLayout.LayoutParams(
				9 * mScreenWidth / 16, LinearLayout.LayoutParams.WRAP_CONTENT));
		voiceStartButton.setOnClickListener(new VoiceControlListener());
		voiceDeleteButton.setOnClickListener(new VoiceControlListener());
		voiceContainer = (RelativeLayout) findViewById(com.privaria.zuimei.R.id.relative_voice);

		cameraButton = (Button) findViewById(R.id.bestgirl_upload_camera_button);
		cameraButton.setOnClickListener(this);
		albumButton = (Button) findViewById(R.id.bestgirl_upload_album_button);
		albumButton.setOnClickListener(this);

		findViewById(R.id.bt_back).setOnClickListener(this);
		findViewById(R.id.bt_complete).setOnClickListener(this);

		labels = new ArrayList();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume for session analytics.
		MobclickAgent.onPause(this);
	}

	/** After the Sina account is unbound: the upload no longer shares to it. */
	static void clearSinaShare(BestGirlUploadActivity activity) {
		activity.isSinaInvalid = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		/********** Sina share start **********/
		ImageView share_sina_imgv = (ImageView) findViewById(R.id.bestgirl_upload_share_sina_weibo_imageview);

		// Each share block repeats the same pattern. A missing token shows the invalid drawable
		// and sets the flag true; a present token shows the normal drawable and clears it. The
		// click listener is replaced on every resume.
		if (!hasSinaWeiboToken()) {
			share_sina_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_sina_weibo_invalid);
			isSinaInvalid = true;
		} else if (hasSinaWeiboToken()) {
			share_sina_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_sina_weibo);
			isSinaInvalid = false;
		}
		share_sina_imgv
				.setOnClickListener(new SinaShareClickListener(this, share_sina_imgv));
		/********** Sina share end **********/

		/********** TX share start **********/
		ImageView share_tx_imageview = (ImageView) findViewById(R.id.bestgirl_upload_share_tx_weibo_imageview);
		if (!hasTxWeiboToken()) {
			share_tx_imageview
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_tx_weibo_invalid);
			isTxInvalid = true;
		} else if (hasTxWeiboToken()) {
			share_tx_imageview
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_tx_weibo);
			isTxInvalid = false;
		}
		share_tx_imageview
				.setOnClickListener(new TxWeiboShareClickListener(this, share_tx_imageview));
		/********** TX share end **********/

		/********** Renren share start **********/
		ImageView share_rr_imgv = (ImageView) findViewById(R.id.bestgirl_upload_share_renren_imageview);
		if (!hasRenrenToken()) {
			share_rr_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_renren_invalid);
			isRenrenInvalid = true;
		} else if (hasRenrenToken()) {
			share_rr_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_renren);
			isRenrenInvalid = false;
		}
		share_rr_imgv
				.setOnClickListener(new UploadTipClickListener(this, share_rr_imgv));
		/********** Renren share end **********/

		/********** Baidu share start *********/
		ImageView share_baidu_imgv = (ImageView) findViewById(R.id.bestgirl_upload_share_baidu_yun_imageview);
		if (!hasBaiduToken()) {
			share_baidu_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_baidu_yun_invalid);
			isBaiduInvalid = true;
		} else if (hasBaiduToken()) {
			share_baidu_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_baidu_yun);
			isBaiduInvalid = false;
		}
		share_baidu_imgv
				.setOnClickListener(new BaiduShareClickListener(this, share_baidu_imgv));
		/********** Baidu share end *********/

		/********** QQ share start **********/
		ImageView share_qq_imgv = (ImageView) findViewById(R.id.bestgirl_upload_share_QQzone_imageview);
		if (!hasQqToken()) {
			share_qq_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_qq_invalid);
			isQqInvalid = true;
		} else if (hasQqToken()) {
			share_qq_imgv
					.setBackgroundResource(com.privaria.zuimei.R.drawable.bestgirl_upload_share_qq_space);
			isQqInvalid = false;
		}
		share_qq_imgv
				.setOnClickListener(new QqShareClickListener(this, share_qq_imgv));
		/********** QQ share end **********/

		final ImageView background = (ImageView) findViewById(R.id.bestgirl_upload_heading_bg_imageview);
		// titleEdit is assigned in onStart, which always runs before onResume. Posted, as on the
		// first resume the heading is not laid out yet and its height is still 0.
		background.post(new Runnable() {
			public void run() {
				titleEdit.setHeight(background.getHeight());
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only logs whether a location value is set; that value is what the upload and account
		// calls pass to ApiService.
		Log.d("upload", "session_id" + (app.getLocation() != null ? " set" : " null"));
		// Looked up here rather than in onCreate, and its text is read into picTitle on every
		// start.
		titleEdit = (EditText) findViewById(R.id.bestgirl_upload_heading_edittext);
		titleEdit.setMaxLines(2);
		picTitle = titleEdit.getText().toString();

		finishButton = (Button) findViewById(R.id.bestgirl_upload_finish_button);
		finishButton.setOnLongClickListener(new VoiceControlListener());
		finishButton.setOnTouchListener(new VoiceControlListener());
		Log.d("upload", "find finish button");
		finishButton.setOnClickListener(new FinishClickListener(this));

		Resources r = this.getResources();
		// 140 dp converted to pixels and used as both bounds for the preview decode; for example,
		// at density 2.0 it gives 280 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				140, r.getDisplayMetrics());

		CommonUtils.compressToCache(picAddr);
		// bmp 图片先转存为 jpg
		if (picAddr.endsWith(".bmp")) {
			// The target keeps the file name but changes its extension and folder. For example,
			// "/a/b/p.bmp" becomes "/a/b/p.jpg", and then its "/a/b/" prefix is replaced by
			// CommonUtils.downloadPath. Because picAddr then ends in ".jpg", later calls of
			// onStart skip this conversion, and the upload and shares all use the jpg.
			String target = picAddr
					.replace(".bmp", ".jpg")
					.replace(
							picAddr.substring(0,
									picAddr.lastIndexOf("/") + 1),
							CommonUtils.downloadPath);
			CommonUtils.saveAsJpeg(picAddr, target);
			picAddr = target;
			Log.e("BestGirlUploadActivity", "picAddr:" + picAddr);
		}
		Log.e("BestGirlUploadActivity", "picAddr:" + picAddr);
		// The preview is decoded again on every start, because onStop recycles it.
		picBitmap = CommonUtils.decodeScaledFile(picAddr, px, px);

		if (picBitmap != null) {
			photoView.setImageBitmap(picBitmap);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("upload", "onStop");
		// Recycling frees the preview's pixel memory; the next onStart decodes a new bitmap.
		if (picBitmap != null)
			picBitmap.recycle();
	}

	/**
	 * 上传图片的线程.
	 */
	final class PhotoUploadThread extends Thread {
		private int retries = 0;
		private BestGirlUploadActivity activity;

		PhotoUploadThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			// Starts as an empty settings object, so its fields are only meaningful after
			// uploadImage returns.
			ConnectionSettings returnedValue = new ConnectionSettings();
			try {
				for (int i = 0; i < labels.size(); i++) {
					Log.d("upload finish", "lables(i):" + labels.get(i));
				}

				// Detaches FinishClickListener from the finish button once an upload begins; this
				// thread does not attach it again.
				finishButton.setOnClickListener(null);

				// Without a location value no upload is attempted. Code 2 opens the login screen
				// on the UI thread.
				if ("".equals(activity.app.getLocation())
						|| activity.app.getLocation() == null) {
					Message.obtain(store, 2).sendToTarget();
				} else {
					// Code 4 shows the progress dialog before the blocking upload call below.
					Message.obtain(store, 4).sendToTarget();
					Log.e("BestGirlUploadActivity", "picAddr:" + picAddr);
					// With no recorded time, the upload sends an empty voice path and 0 seconds.
					// Otherwise it sends the recording's file name under /sdcard/Recording/ and
					// VoiceRecorder.recordSeconds.
					if (VoiceRecorder.getRecordTime()<=0)
					{
						returnedValue = ApiService.uploadImage(activity.picTitle,
								activity.picAddr, activity.app.getLocation(),
								activity.labels, "", 0);
					}
					else
					{
						returnedValue = ApiService.uploadImage(activity.picTitle,
								activity.picAddr, activity.app.getLocation(),
								activity.labels, "/sdcard/Recording/" + VoiceRecorder.recordFile.getName(), VoiceRecorder.recordSeconds);
					}
					// Labels are cleared so the next upload starts with none.
					activity.labels = new ArrayList();
					Log.d("upload", returnedValue.getCount() + ":"
							+ returnedValue.getLabel());
					// If the account name is not cached yet, UserInfoThread fetches it and then
					// starts ShareTextThread; otherwise ShareTextThread starts directly. Either
					// branch runs whatever the upload result was.
					if (BestGirlMain.cachedValue == null
							|| BestGirlMain.cachedValue.equals("")) {
						Log.d("BestGirlUploadActivity", "get user name");
						UserInfoThread userInfoThread = new UserInfoThread();
						userInfoThread.start();
					} else {
						ShareTextThread shareTextThread = new ShareTextThread();
						shareTextThread.start();
					}

					// Count 0 is treated as success: code 1 shows the finish tip and closes the
					// screen. Any other count sends code 3, the failure toast.
					if (returnedValue.getCount() == 0) {
						// Remembered so a second tap on complete with the same picture is rejected;
						// a failed picture may be sent again.
						activity.lastPicAddr = activity.picAddr;
						if (returnedValue.getLabel() != null) {
							String label = returnedValue.getLabel();
							// The image URL is a fixed host prefix plus everything after the first
							// ':' in the returned label. For example, "img:/a.jpg" gives prefix +
							// "/a.jpg". When the label has no ':', indexOf returns -1 and the
							// whole label is appended.
							uploadedImageUrl = "http://images.example" + label.substring(label.indexOf(":") + 1);					
						}
						Message.obtain(store, 1).sendToTarget();
					} else {
						Message.obtain(store, 3).sendToTarget();
					}
				}
			} catch (ApiException e) {
				// API failures go to the application's helper handler, not to store; an ApiError
				// also opens the login screen.
				Message.obtain(activityHandler, 2).sendToTarget();
				e.printStackTrace();
			} catch (ApiError e) {
				Message.obtain(activityHandler, 1).sendToTarget();
				Intent intent = new Intent(BestGirlUploadActivity.this,
						LoginActivity.class);
				startActivity(intent);
				e.printStackTrace();
			}
		}
	}

	final class UiHandler extends Handler {
		private BestGirlUploadActivity activity;

		UiHandler() {
			super();
			activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void handleMessage(Message message) {
			// Codes posted by PhotoUploadThread: 1 means success (toast, "uppic" analytics event,
			// dismiss dialog, finish), 2 opens login, 3 means failure (dismiss dialog, show
			// failure toast), and 4 shows the progress dialog.
			switch (message.what) {
			case 1:
				Toast.makeText(activity, R.string.bestgirl_upload_finish_tip,
						Toast.LENGTH_SHORT).show();
				MobclickAgent.onEvent(activity, "uppic");
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				activity.finish();
				break;
			case 2:
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				break;
			case 3:
				if (activity.progressDialog != null
						&& activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if (activity.toast == null) {
					activity.toast = Toast.makeText(activity,
							activity.getString(R.string.upload_failed),
							Toast.LENGTH_SHORT);
				} else {
					activity.toast.cancel();
					activity.toast.setText(R.string.upload_failed);
				}
				activity.toast.show();

				break;
			case 4:
				// The dialog is built once and reused. Its content is at least 80% of
				// BestGirlMain.screenWidth wide; for example, 720 gives 576 px. It can be
				// cancelled with back.
				if (activity.progressDialog == null) {
					activity.progressDialog = new Dialog(activity,
							R.style.bestgirl_dialog);
					View container = activity.getLayoutInflater().inflate(
							R.layout.bestgirl_progressdialog, null);
					TextView messageTv = (TextView) container
							.findViewById(R.id.message);
					messageTv.setText(R.string.uploading);
					container.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
					activity.progressDialog.setContentView(container);
					activity.progressDialog.setCancelable(true);
				}
				if (activity.progressDialog != null
						&& !activity.progressDialog.isShowing()) {
					activity.progressDialog.show();
				}
			default:
				break;
			}
		}
	}

	final class SinaShareThread extends Thread {
		private BestGirlUploadActivity activity;

		SinaShareThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {			
			SinaWeiboShare sinaWeiboShareObj = new SinaWeiboShare(activity);
			// The current time is appended as HH:mm:ss after a space; for example, the share text
			// followed by " 14:05:09".
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			sinaWeiboShareObj.share(activity.picAddr, activity.shareText + " "+sdf.format(new Date(System.currentTimeMillis())));
		}

	}
	
	final class QqShareThread extends Thread {
		private BestGirlUploadActivity activity;

		QqShareThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			try {
				Initializer.init();

				URL qzoneUrl = new URL("https://graph.qq.com/share/add_share");
				HttpURLConnection conn = (HttpURLConnection) qzoneUrl
						.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");

				StringBuffer params = new StringBuffer();

				SharedPreferences qqzoneUploadUserInfo = activity.getSharedPreferences(
						ApiConstants.qqPrefsName, 0);

				// The token and open id are copied from the QQ preferences into static
				// ApiConstants fields, defaulting to "" when absent.
				ApiConstants.qqAccessToken = qqzoneUploadUserInfo.getString(ApiConstants.qqAccessTokenKey, "");
				ApiConstants.qqOpenId = qqzoneUploadUserInfo.getString(ApiConstants.qqOpenIdKey, "");

				// The body is an application/x-www-form-urlencoded string: each key and value is
				// URL-encoded in UTF-8 and the pairs are joined with "&". The images value is the
				// uploaded image's URL.
				params.append(URLEncoder.encode("access_token", "utf-8")
						+ "="
						+ URLEncoder.encode(ApiConstants.qqAccessToken,
								"utf-8"));
				params.append("&"
						+ URLEncoder.encode("oauth_consumer_key", "utf-8")
						+ "="
						+ URLEncoder.encode(ApiConstants.qqAppKey, "utf-8"));
				params.append("&" + URLEncoder.encode("openid", "utf-8") + "="
						+ URLEncoder.encode(ApiConstants.qqOpenId, "utf-8"));
				params.append("&" + URLEncoder.encode("title", "utf-8") + "="
						+ URLEncoder.encode("亲，快来“最美女孩”为我加油吧！下载链接>>>http://downloads.example/app.apk", "utf-8"));
				params.append("&" + URLEncoder.encode("url", "utf-8") + "="
						+ URLEncoder.encode("http://downloads.example/app.apk", "utf-8"));
				params.append("&" + URLEncoder.encode("images", "utf-8") + "="
						+ URLEncoder.encode(activity.uploadedImageUrl, "utf-8"));
					
				params.append("&" + URLEncoder.encode("site", "utf-8") + "="
						+ URLEncoder.encode("美美相机", "utf-8"));
				params.append("&" + URLEncoder.encode("fromurl", "utf-8") + "="
						+ URLEncoder.encode("http://downloads.example/app.apk", "utf-8"));

				DataOutputStream out = new DataOutputStream(
						conn.getOutputStream());
				// getBytes uses the platform charset, but after URL encoding the body holds only
				// ASCII characters, so the bytes match.
				byte[] paramsByte = params.toString().getBytes();
				out.write(paramsByte);

				// Reading the input stream completes the request and waits for the response, which
				// is only logged.
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String line = null;
				StringBuffer buffer = new StringBuffer();
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				String returnMsg = buffer.toString();
				Log.d("BestGirlUploadActivity", returnMsg);
			} catch (MalformedURLException e) {
				// Malformed URLs and network failures are only printed; the user is not told.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	final class TxWeiboShareThread extends Thread {
		private BestGirlUploadActivity activity;

		TxWeiboShareThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			new WeiboSdkInfo();
			BestGirlUploadActivity context = activity;
			String text = activity.shareText;
			String picPath = activity.picAddr;
			// The token and open id come from the same store as hasTxWeiboToken, and it is closed
			// before the network call.
			TencentAccountCleaner txCleaner = new TencentAccountCleaner(context);
			String accessToken = txCleaner.getAccessToken();
			String openId = txCleaner.getOpenId();
			txCleaner.close();
			WeiboApi weiboApi = new WeiboApi();
			weiboApi.setAccessToken(accessToken);
			weiboApi.setOpenId(openId);
			// The auth string built from the token and open id is passed to the static
			// postPicture. Its reply is logged, and any exception is only printed.
			String authString = weiboApi.getAuthString();
			try {
				Log.d("upload TX", WeiboApi.postPicture(authString, openId, text, picPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	final class RenrenShareThread extends Thread {
		private BestGirlUploadActivity activity;

		RenrenShareThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			// Shares the local photo file, not the uploaded URL, with the shared text.
			RenrenShare renrenShareObj = new RenrenShare(activity);
			renrenShareObj.share(activity.picAddr, activity.shareText);
		}

	}

	final class BaiduUploadThread extends Thread {
		private BestGirlUploadActivity activity;

		BaiduUploadThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			String baiduToken = PreferenceManager.getDefaultSharedPreferences(
					activity).getString("BAIDU_TOKEN", null);
			BaiduPCSClient baiduClient = new BaiduPCSClient();
			baiduClient.setAccessToken(baiduToken);
			// The name keeps its leading slash; for example, "/x/y/p.jpg" gives "/p.jpg", so the
			// remote path becomes the app folder followed by "/p.jpg".
			String picName = activity.picAddr.substring(activity.picAddr
					.lastIndexOf("/"));
			baiduClient.uploadFile(activity.picAddr, "/apps/美美相机" + picName,
					new UploadProgressListener(this));
		}

	}

	final class UserInfoThread extends Thread {
		private BestGirlUploadActivity activity;

		UserInfoThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			try {
				// Stores the account name in the static BestGirlMain.cachedValue, so later uploads
				// skip this request, then starts the share fan-out. Errors take the same routes as
				// in PhotoUploadThread.
				BestGirlMain.cachedValue = ApiService.getAccountInfo(
						activity.app.getLocation()).getAccount();
				activity.new ShareTextThread().start();
			} catch (ApiException e) {
				Message.obtain(activity.activityHandler, 2).sendToTarget();
				e.printStackTrace();
			} catch (ApiError e) {
				Message.obtain(activity.activityHandler, 1).sendToTarget();
				activity.startActivity(new Intent(activity, LoginActivity.class));
				e.printStackTrace();
			}
		}

	}

	final class ShareTextThread extends Thread {
		private BestGirlUploadActivity activity;

		ShareTextThread() {
			super();
			this.activity = BestGirlUploadActivity.this;
		}

		@Override
		public final void run() {
			Log.d("BestGirlUploadActivity", "ShareImgThread");
			if (BestGirlMain.cachedValue != null
					&& !BestGirlMain.cachedValue.equals("")) {
				// Writes the outer shareText field, which every share thread started below reads;
				// the account name is included only when it is known.
				shareText = "快来最美女孩为我（" + BestGirlMain.cachedValue
						+ "）加油，下载地址：http://downloads.example/app.apk";
			} else {
				shareText = "快来最美女孩为我加油，下载地址：http://downloads.example/app.apk";
			}

			// Nothing is shared unless the upload produced an image URL. Each target whose flag is
			// false gets its own thread, and they run concurrently in no set order.
			if (activity.uploadedImageUrl != null) {
				if (!activity.isSinaInvalid){
					SinaShareThread sinaShareThread = new SinaShareThread();
					sinaShareThread.start();					
				}
				if (!activity.isTxInvalid){				
					TxWeiboShareThread txWeiboShareThread = new TxWeiboShareThread();
					txWeiboShareThread.start();
				}
				if (!activity.isBaiduInvalid){
					BaiduUploadThread baiduUploadThread = new BaiduUploadThread();
					baiduUploadThread.start();					
				}
				if (!activity.isRenrenInvalid){
					RenrenShareThread renrenShareThread = new RenrenShareThread();
					renrenShareThread.start();					
				}
				if (!activity.isQqInvalid){
					QqShareThread qqShareThread = new QqShareThread();
					qqShareThread.start();					
				}
			}
		}

	}

	final class VoiceControlListener implements View.OnClickListener,
			View.OnLongClickListener, View.OnTouchListener {
		final BestGirlUploadActivity activity = BestGirlUploadActivity.this;

		@Override
		public void onClick(View v) {
			// Taps on the play button do nothing until a recording exists.
			if (v == voiceStartButton) {
				if (VoiceRecorder.recordFile == null) {
					return;
				}
				if (canPlay) {
					canPlay = false;
					voiceStartButton
							.setImageResource(com.privaria.zuimei.R.drawable.voice_stop);
					// A new player is created on each play. A saved pause position is applied
					// once, then reset to 0 so the next fresh play starts from the beginning.
					player = voiceRecorder.createPlayer();
					if (playPosition > 0) {
						player.seekTo(playPosition);
						playPosition = 0;
					}
					// Sends the duration in milliseconds to uiHandler as code 0, then starts a
					// separate thread running PlaybackProgressRunnable.
					Message.obtain(uiHandler, 0, Integer.valueOf(player.getDuration()))
							.sendToTarget();
					Thread thread = new Thread(new PlaybackProgressRunnable(
							this));
					thread.start();
				} else if (!canPlay) {
					canPlay = true;
					voiceStartButton
							.setImageResource(com.privaria.zuimei.R.drawable.voice_begin);
					player.pause();
					// Saves the position so the next play resumes from here.
					playPosition = player.getCurrentPosition();
				}
			}
			if (v == voiceDeleteButton) {
				// Deleting resets all voice state, so a long press can record again; it also
				// restores the press-to-record text on the finish button.
				voiceRecorder.deleteRecord();
				voiceLayout.setVisibility(View.GONE);
				playPosition = 0;
				canPlay = true;
				canSingleClick = false;
				finishButton.setText(getString(R.string.bestgirl_upload_pressrecoding));
			}

		}

		@Override
		public boolean onLongClick(View v) {
			if (v == finishButton) {
				// A long press on the finish button starts an .mp3 recording only when none is
				// held. Returning true consumes the long press, so the button's click does not
				// also fire on release.
				if (!canSingleClick) {
					voiceRecorder.startRecord(".mp3",
							BestGirlUploadActivity.this);
					voiceContainer.setVisibility(View.VISIBLE);
					canSingleClick = true;
				}
			}
			return true;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (v == finishButton) {
					// stopRecord runs on every release of the finish button, including a plain tap
					// without recording.
					voiceRecorder.stopRecord();
					if (canSingleClick) {
						// A recording of 0 seconds is discarded and the state is reset, with a
						// short toast. A longer one shows the bubble with its length; for example,
						// 5 seconds shows "5″", and the finish button switches to the delete text.
						if (VoiceRecorder.recordSeconds>0){
							voiceLayout.setVisibility(View.VISIBLE);
							finishButton.setText(getString(R.string.bestgirl_upload_delete));
							voiceTimeView.setText(Integer.toString(VoiceRecorder.recordSeconds)+"″");
						}
						else{
							voiceRecorder.deleteRecord();
							voiceLayout.setVisibility(View.GONE);
							playPosition = 0;
							canPlay = true;
							canSingleClick = false;
							Toast.makeText(BestGirlUploadActivity.this, "录音时间不能低于一秒钟", Toast.LENGTH_SHORT).show();
						}
						// The recording indicator is hidden in both cases, but only when a
						// recording had been started.
						voiceContainer.setVisibility(View.GONE);
					}

				}
			}
			// Returning false leaves the touch to the button's normal handling, so click and
			// long-click detection still run.
			return false;
		}

	}
}
