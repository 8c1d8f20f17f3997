/*
 * Builds a collage from the image paths in BeautyFilter.imagePaths. onCreate shows template mode,
 * and inflateTemplate picks a layout resource by image count and fills each FlexibleView slot with
 * a decoded bitmap; the change-template button cycles through that count's layouts. A freedom mode
 * draws on a FreedomDraw whose background comes from bgDrawables, and LayoutModeListener reacts to
 * the mode radio group. A save click captures whichever view is visible, writes it through
 * ImageLoader.saveBitmap, hands the Uri to ImageProcess and finishes. The preview branch instead
 * posts MESSAGE_SAVE to MessageHandler and opens ShareImage.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class AddLayout extends Activity implements View.OnClickListener {
	private static final String TAG = "AddLayout";

	// message ids for handling thread events
	private static final int MESSAGE_SHARING_COMPLETED = 1;
	/**
	 * Ids handled by MessageHandler; MESSAGE_SAVE leads to MESSAGE_DOSE_COMPLETED, which leads to
	 * MESSAGE_SHOW_NOTIFICATION.
	 */
	private static final int MESSAGE_SAVE = 2;
	private static final int MESSAGE_DOSE_COMPLETED = 3;
	private static final int MESSAGE_SHOW_NOTIFICATION = 4;
	private static final int MESSAGE_ENABLE_BUTTON = 5;
	private static final int MESSAGE_DISABLE_BUTTON = 6;

	private ProgressBar progressBar;
	private ImageButton saveButton = null;
	Button changeTemplateButton = null;
	Button changeImageButton = null;
	private FlexibleView flexibleView = null;
	private View templateView = null;
	private Bitmap staticBitmap = null;

	ScrollView scrollView;

	LinearLayout templateLayout = null;
	LinearLayout templateInflateLayout = null;
	private LayoutInflater inflater = null;

	/**
	 * Indexed 0 to 3 by the none, white_rounding, glass and colorbar clicks in onClick.
	 */
	private Integer[] bgDrawables = { R.drawable.freedom1, R.drawable.freedom2, R.drawable.freedom3, R.drawable.freedom4 };
	/**
	 * One array of layout resources per image count. Before any switch, inflateTemplate uses each
	 * array's last entry; after that it uses templateIndex modulo the array length.
	 */
	private Integer[] twoLayouts = { R.layout.layout_for_two0, R.layout.layout_for_two1 };
	private Integer[] threeLayouts = { R.layout.layout_for_three0, R.layout.layout_for_three1, R.layout.layout_for_three2 };
	private Integer[] fourLayouts = { R.layout.layout_for_four0, R.layout.layout_for_four1 };
	private Integer[] fiveLayouts = { R.layout.layout_for_five0, R.layout.layout_for_five1 };
	private Integer[] sixLayouts = { R.layout.layout_for_six0, R.layout.layout_for_six1 };
	private Integer[] sevenLayouts = { R.layout.layout_for_seven0, R.layout.layout_for_seven1 };
	/**
	 * Listed in reverse, so the default (last) layout for eight images is layout_for_eight1's
	 * partner, layout_for_eight0.
	 */
	private Integer[] eightLayouts = { R.layout.layout_for_eight1, R.layout.layout_for_eight0 };

	/**
	 * Stays false until the first change-template click, so the first inflation always uses the
	 * last layout of the matching array.
	 */
	private boolean templateSwitched = false;
	/**
	 * Incremented after each switched inflation. With three images the default is threeLayouts[2],
	 * and successive clicks give [0], [1], [2], then [0] again.
	 */
	private int templateIndex = 0;

	/**
	 * Slot ids in binding order: image i goes to drawImageIds[i]. There are eight entries,
	 * matching the largest count inflateTemplate handles.
	 */
	private Integer[] drawImageIds = new Integer[] { R.id.drawImage1, R.id.drawImage2, R.id.drawImage3, R.id.drawImage4, R.id.drawImage5,
			R.id.drawImage6, R.id.drawImage7, R.id.drawImage8 };
	private boolean flagE = false;
	private boolean flagF = false;

	// freedom mode
	private ImageView noneView;// none ImageView in freedom mode

	private ImageView roundingView;// rounding ImageView in freedom mode
	private ImageView glassView;// glass ImageView in freedom mode
	private ImageView colorbarView;// colorbar ImageView in freedom mode
	FreedomDraw freedomDraw;
	ImageView imagePreview;
	LinearLayout layoutContainer;

	private RadioGroup layoutRadioGroup;// mode radio group
	HorizontalScrollView freedomScroll;
	private RadioButton templateRadio;
	private RadioButton freedomRadio;
	private float density = 1;
	/**
	 * Cleared by the first accepted save click and set again only in onResume, so later save
	 * clicks do nothing while this screen stays in front.
	 */
	private boolean saveEnabled = true;
	private boolean progressShowing = false;

	private ProgressDialog saveDialog;

	/** The progress dialog currently being displayed. */
	private ProgressDialog sharingDialog = null;

	/**
	 * Created in a field initializer on the thread that constructs the activity, so its messages
	 * are handled on the main thread.
	 */
	private final Handler messageHandler = new MessageHandler();

	final void inflateTemplate() {

		// The image count chooses the layout family; counts of 0, 1 or above 8 fall to the default
		// case and inflate nothing.
		int length = BeautyFilter.imagePaths.size();
		Log.d(TAG, "count" + length);
		switch (length) {

		case 2:
			// Example with two images: first inflation uses twoLayouts[1]; after a switch it uses
			// twoLayouts[templateIndex % 2].
			templateView = inflater
					.inflate((!templateSwitched ? twoLayouts[twoLayouts.length - 1] : twoLayouts[templateIndex % twoLayouts.length]), null);
			bindFlexibleViews(length);
			break;

		case 3:
			Log.d(TAG, "bitmapsize" + length);
			templateView = inflater
					.inflate((!templateSwitched ? threeLayouts[threeLayouts.length - 1] : threeLayouts[templateIndex % threeLayouts.length]), null);
			bindFlexibleViews(length);
			break;
		case 4:
			templateView = inflater
					.inflate((!templateSwitched ? fourLayouts[fiveLayouts.length - 1] : fourLayouts[templateIndex % fourLayouts.length]),
							null);
			bindFlexibleViews(length);
			break;
		case 5:
			templateView = inflater
					.inflate((!templateSwitched ? fiveLayouts[fiveLayouts.length - 1] : fiveLayouts[templateIndex % fiveLayouts.length]),
							null);
			bindFlexibleViews(length);
			break;
		case 6:
			templateView = inflater
					.inflate((!templateSwitched ? sixLayouts[sixLayouts.length - 1] : sixLayouts[templateIndex % sixLayouts.length]), null);
			bindFlexibleViews(length);
			break;
		case 7:
			templateView = inflater
					.inflate((!templateSwitched ? sevenLayouts[sevenLayouts.length - 1] : sevenLayouts[templateIndex % sevenLayouts.length]),
							null);
			bindFlexibleViews(length);
			break;
		case 8:
			templateView = inflater
					.inflate((!templateSwitched ? eightLayouts[eightLayouts.length - 1] : eightLayouts[templateIndex % eightLayouts.length]),
							null);
			bindFlexibleViews(length);
			break;
		default:
			break;
		}

		// update the linear layout views

		templateInflateLayout.addView(templateView);
	}

	/**
	 * Every inflated layout must hold a FlexibleView for each of the first length ids. Each image
	 * is decoded through ImageLoader.loadBitmap, passing 480 and 640.
	 */
	private void bindFlexibleViews(int length) {
		for (int i = 0; i < length; i++) {
			// The field is reused, so after the loop it holds the last slot bound.
			flexibleView = (FlexibleView) templateView.findViewById(drawImageIds[i]);
			flexibleView.setBitmap(ImageLoader.loadBitmap(BeautyFilter.imagePaths.get(i), 480, 640));
		}
		Log.d(TAG, "flex bitmap inited");
	}

	/**
	 * Reports RESULT_OK and finishes only when startActivity succeeds. If ImageProcess cannot be
	 * found, the error is logged and this activity stays open.
	 */
	private void launchImageProcess(Uri imageUri) {
		final Intent intent = new Intent(this, ImageProcess.class);
		intent.putExtra("image_uri", imageUri);
		try {
			startActivity(intent);
			// also finish current activity
			setResult(RESULT_OK, new Intent());
			finish();
		} catch (ActivityNotFoundException exception) {
			Log.e(TAG, "Could not start ImageProcess activity", exception);
		}
	}

	/**
	 * Dismisses the sharing dialog if it is showing.
	 */
	private synchronized void dismissSharingDialog() {
		// Nulling the field makes repeat calls, from onPause and from MESSAGE_DOSE_COMPLETED, do
		// nothing.
		if (sharingDialog != null) {
			sharingDialog.dismiss();
			sharingDialog = null;
		}
	}

	/**
	 * Only auto-repeats of a held menu key are consumed; the first press and every other key go to
	 * the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// handle menu key press

		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) { return true; }

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Other request codes, and a ShareImage result other than RESULT_OK, leave this activity open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode);
		switch (requestCode) {

		// ShareImage request
		case 2:
			// child activity was finished
			if (resultCode == RESULT_OK) {
				// propagate the result to the parent activity
				setResult(RESULT_OK, new Intent());
				// finish current activity
				finish();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Disabled views are ignored here, so disabling a control also blocks its action in this
		// method.
		if (v.isEnabled()) {

			switch (v.getId()) {

			case R.id.button_return:
				// return to the parent activity
				finish();
				break;

			// The old template is removed before the next one is added. templateIndex rises only
			// after inflation, so the first click uses index 0.
			case R.id.button_change_template:
				Log.d(TAG, "button clicked");
				templateInflateLayout.removeAllViews();
				templateSwitched = true;
				inflateTemplate();
				templateIndex++;
				break;
			// Finishing without setting a result sends the user back to the previous screen.
			case R.id.button_change_image:

				finish();
				break;
			case R.id.none:
				freedomDraw.setBackgroundRes(bgDrawables[0]);
				break;
			case R.id.white_rounding:
				freedomDraw.setBackgroundRes(bgDrawables[1]);
				break;
			case R.id.glass:
				freedomDraw.setBackgroundRes(bgDrawables[2]);
				break;
			case R.id.colorbar:
				freedomDraw.setBackgroundRes(bgDrawables[3]);
				break;

			case R.id.button_save:

				Log.d(TAG, "save button in addLayout clicked");
				// Both the loader's busy state and saveEnabled gate the save. saveEnabled is
				// cleared before any branch runs, so a double tap saves once.
				if (!ImageLoader.isBusy() && saveEnabled) {
					saveEnabled = false;

					// The three visibility checks are separate ifs, not else-ifs; onCreate leaves
					// only the template views visible.
					if (templateInflateLayout.getVisibility() == View.VISIBLE) {
						// Show a dialog.
						saveDialog = ProgressDialog.show(AddLayout.this, "", getText(R.string.progress_loadingActivity), true, false);
						//采用截图的方式来取
						templateInflateLayout.setDrawingCacheEnabled(true);
						Bitmap bgbi=Bitmap.createBitmap(
								templateInflateLayout.getWidth(), templateInflateLayout.getHeight(),
			                    Bitmap.Config.ARGB_8888);
						// The drawing cache holds templateInflateLayout as currently rendered, so
						// the saved image matches what is on screen.
						bgbi=templateInflateLayout.getDrawingCache();
						// saveFlag is true around every saveBitmap call in this method; only
						// MESSAGE_SAVE clears it, and only around saveStaticBitmap.
						ImageLoader.saveFlag = true;
						Uri uri = ImageLoader.saveBitmap(bgbi, "jpeg");
						Log.d(TAG, "bgBitmap saved successfully" + bgbi);
						launchImageProcess(uri);
					}

					// In freedom mode the FreedomDraw canvas bitmap is saved directly instead of
					// capturing the screen.
					if (freedomDraw.getVisibility() == View.VISIBLE) {
						// Show a dialog.
						saveDialog = ProgressDialog.show(AddLayout.this, "", getText(R.string.progress_loadingActivity), true, false);

						ImageLoader.saveFlag = true;
						Uri uri = ImageLoader.saveBitmap(freedomDraw.canvasBitmap, "jpeg");
						launchImageProcess(uri);

					}

					if (imagePreview.getVisibility() == View.VISIBLE) {
						// Show a dialog.
						sharingDialog = ProgressDialog.show(AddLayout.this, "", getText(R.string.progress_saving), true, false);

						// The save is posted to the handler instead of running here, so it runs
						// after this click returns. The dialog is dismissed by
						// MESSAGE_DOSE_COMPLETED or by onPause.
						messageHandler.sendEmptyMessage(MESSAGE_SAVE);

						// launch sharing
						final Intent intent = new Intent(this, ShareImage.class);
						try {

							// Request code 2 matches onActivityResult, but finish() follows at
							// once, so this screen closes without waiting for ShareImage.
							startActivityForResult(intent, 2);
							setResult(RESULT_OK, new Intent());
							finish();
							Log.d(TAG, " start ShareImage activity successfully");
						} catch (ActivityNotFoundException exception) {
							Log.e(TAG, "Could not start ShareImage activity", exception);
						}

					}
				}
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addlayout);
		// The root view's context is used only to read the display density below.
		Context context = ((ViewGroup) findViewById(R.id.root)).getContext();

		DisplayMetrics metrics = new DisplayMetrics();
		density = context.getApplicationContext().getResources().getDisplayMetrics().density;
		inflater = LayoutInflater.from(this);

		scrollView = (ScrollView) findViewById(R.id.scroll);
		freedomDraw = (FreedomDraw) findViewById(R.id.drawImage);

		templateLayout = (LinearLayout) findViewById(R.id.template_layout);
		templateInflateLayout = (LinearLayout) findViewById(R.id.template_inflate_layout);

		changeImageButton = (Button) findViewById(R.id.button_change_image);
		changeImageButton.setOnClickListener(this);

		changeTemplateButton = (Button) findViewById(R.id.button_change_template);
		changeTemplateButton.setOnClickListener(this);

		saveButton = (ImageButton) findViewById(R.id.button_save);
		saveButton.setOnClickListener(this);
		saveButton.setClickable(true);
		imagePreview = (ImageView) findViewById(R.id.ImagePreview);
		layoutContainer = (LinearLayout) findViewById(R.id.layout_linearlayout);

		freedomScroll = (HorizontalScrollView) findViewById(R.id.horizontal_freedom);
		// Attached before the four lookups below, so findViewById can reach views in this inflated
		// content.
		View freedomView = View.inflate(this, R.layout.freedom_layout_bg_content, null);
		freedomScroll.addView(freedomView);

		noneView = (ImageView) findViewById(R.id.none);
		roundingView = (ImageView) findViewById(R.id.white_rounding);
		glassView = (ImageView) findViewById(R.id.glass);
		colorbarView = (ImageView) findViewById(R.id.colorbar);

		noneView.setOnClickListener(this);
		roundingView.setOnClickListener(this);
		glassView.setOnClickListener(this);
		colorbarView.setOnClickListener(this);

		// Starts in template mode: template views shown and inflated once, while the scroll,
		// freedom, preview, container and FreedomDraw views are hidden.
		templateLayout.setVisibility(View.VISIBLE);
		templateInflateLayout.setVisibility(View.VISIBLE);
		changeTemplateButton.setVisibility(View.VISIBLE);
		changeImageButton.setVisibility(View.VISIBLE);
		inflateTemplate();
		scrollView.setVisibility(View.GONE);
		freedomScroll.setVisibility(View.GONE);
		imagePreview.setVisibility(View.GONE);
		layoutContainer.setVisibility(View.GONE);
		freedomDraw.setVisibility(View.GONE);

		findViewById(R.id.button_return).setOnClickListener(this);

		layoutRadioGroup = (RadioGroup) findViewById(R.id.layout_radio_group);

		templateRadio = (RadioButton) findViewById(R.id.button_template);
		freedomRadio = (RadioButton) findViewById(R.id.button_freedom);
		// Listen for mode radio button changes.
		layoutRadioGroup.setOnCheckedChangeListener(new LayoutModeListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		SettingsMenuBuilder.addSettingsMenu(this, menu);
		// Returning true lets the menu filled by SettingsMenuBuilder be shown.
		return true;
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory invoked");
		super.onDestroy();
		// Recycled bitmaps are also nulled, so later code sees null instead of a recycled bitmap.
		if (staticBitmap != null) {
			staticBitmap.recycle();
			staticBitmap = null;
		}
		if (freedomDraw.canvasBitmap != null) {
			freedomDraw.canvasBitmap.recycle();
			freedomDraw.canvasBitmap = null;
		}
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause invoked");
		super.onPause();
		MobclickAgent.onPause(this);
		// Both progress dialogs are dismissed when this screen leaves the front, so neither stays
		// showing after ImageProcess or ShareImage opens.
		dismissSharingDialog();
		if (saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;
		}

	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume invoked");
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-arms saving each time the activity returns to the front.
		saveEnabled = true;

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop invoked");

	}

	/**
	 * Runs the save chain in order: MESSAGE_SAVE, then MESSAGE_DOSE_COMPLETED 200 ms later, then
	 * MESSAGE_SHOW_NOTIFICATION for the toast.
	 */
	private final class MessageHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// These two change clickability only. onClick checks isEnabled(), which they leave as
			// it was.
			case MESSAGE_ENABLE_BUTTON:
				AddLayout.this.saveButton.setClickable(true);
				break;
			case MESSAGE_DISABLE_BUTTON:
				AddLayout.this.saveButton.setClickable(false);
				break;
			case MESSAGE_SHARING_COMPLETED:

				AddLayout.this.progressBar.setVisibility(View.INVISIBLE);
				progressShowing = false;
				break;
			case MESSAGE_SAVE:
				// Saves only if the preview is still visible and staticBitmap has been set.
				if (AddLayout.this.imagePreview.getVisibility() == View.VISIBLE && staticBitmap != null) {

					// saveFlag is false only while saveStaticBitmap runs and is set back to true
					// right after.
					ImageLoader.saveFlag = false;
					Log.d(TAG, staticBitmap.toString());
					ImageLoader.saveStaticBitmap(AddLayout.this, staticBitmap);
					ImageLoader.saveFlag = true;

					Log.d(TAG, "staticBitmap saved successfully");
					// Completion is posted only when this branch saves. If the preview is hidden
					// or staticBitmap is null, the sharing dialog stays until onPause.
					messageHandler.sendEmptyMessageDelayed(MESSAGE_DOSE_COMPLETED, 200);
				}
				break;
			case MESSAGE_DOSE_COMPLETED:
				dismissSharingDialog();
				messageHandler.sendEmptyMessage(MESSAGE_SHOW_NOTIFICATION);
				break;

			case MESSAGE_SHOW_NOTIFICATION:
				Toast.makeText(AddLayout.this, R.string.saved_successfully_notification_text, Toast.LENGTH_SHORT).show();
				break;
			default:
				// Unknown message ids are only logged.
				Log.v(TAG, "Unhandled message: " + msg.what);
				break;
			}
		}
	}

}
