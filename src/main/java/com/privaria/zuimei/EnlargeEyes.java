/*
 * Lets the user apply an eye-enlarging fisheye effect to the image passed in as "pure_url", then
 * returns the result. onCreate loads the image, and the first window focus sizes FisheyeView and
 * hands it the bitmap. Each change the view reports in onChanged becomes dstBitmap and is saved as
 * a PNG snapshot in the history directory. undoList and redoList are static, so all instances
 * share them, and onDestroy clears them. OK saves dstBitmap and returns its Uri under "eye_url".
 * Cancel and back leave at once only while no change has been reported since onCreate.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class EnlargeEyes extends Activity
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		CompareButton.OnPressedListener, FisheyeView.OnChangeListener{
	private static final String TAG = "EnlargeEyes";
	
	/**
	 * Set once the view has been sized and given its first bitmap, so later focus changes skip
	 * that step; it is static, so onDestroy resets it for the next instance.
	 */
	private static boolean layoutDone = false;

	/**
	 * Nothing in this class writes zoomState, so it stays 0 and a compare press is always allowed;
	 * compareActive is 1 only while a compare press is showing the original.
	 */
	private static int zoomState = 0;
	private static int compareActive = 0;

	/**
	 * Counts the changes reported by the view; it is static, so onCreate resets it to 0.
	 */
	private static int editCount = 0;

	private String pureUrl;
	private Uri currentUri;
	private Bitmap dstBitmap = null;
	private String tmpName = "eye_pure_tmp";
	boolean edited = false;

	/**
	 * Number used in snapshot file names; saveBitmap advances it only when it finds a name
	 * collision.
	 */
	private static int historyIndex = 0;
	/**
	 * Each entry is a one-key Map from a snapshot Uri to historyStep; the last undoList entry is
	 * the image on screen, and the first is the unedited image recorded from onCreate.
	 */
	public static LinkedList undoList = new LinkedList();
	public static LinkedList redoList = new LinkedList();

	FisheyeView fisheyeView;
	LinearLayout rangeLayout;
	LinearLayout strengthLayout;
	LinearLayout magnifyLayout;
	
	private RadioGroup radioGroup;
	
	private ImageButton cancelButton;
	private ImageButton okButton;
	private ImageButton undoButton;
	private ImageButton redoButton;
	private ImageButton zoomOutButton;
	
	private ImageButton noScaleButton;//cancel magnify
	private ImageButton zoomInButton;
	
	private SeekBar rangeSeekBar;
	private SeekBar strengthSeekBar;

	private ArrayList seekBars = new ArrayList();

	private ProgressDialog savingDialog;
	
	private RelativeLayout saveReturnLayout;
	private RelativeLayout bottomButtonLayout;
    private CompareButton compareButton;

	/**
	 * onCreate posts message 1 here, so the first history entry is recorded after onCreate
	 * returns, once the buttons are set up.
	 */
	private final Handler handler = new HistoryHandler();

	// Static Method
	private static Uri saveBitmap(Bitmap bitmap) {
		// Writes the bitmap as a PNG into BitmapStore.historyDir and returns its path as a Uri, or
		// null when the bitmap is null or writing fails.
		Uri uri = null;
		try {
			// Keeps undoList at 20 entries or fewer by dropping the oldest before recordHistory
			// appends; the dropped snapshot file is not deleted here.
			if (undoList.size() == 20)
				undoList.removeFirst();

			String tmpPath = BitmapStore.historyDir;
			// check the directory
			String fileName = "history _bigeyes" + historyIndex + ".png";

			FileOutputStream fos = null;
			try {
				File dir = new File(tmpPath);
				if (!dir.exists())
					dir.mkdirs();
				// The listing is scanned once, and each name match bumps historyIndex by one, so
				// the result depends on listing order; with historyIndex 0 and files "...0" then
				// "...1" listed in that order, the name becomes "...2".
				File[] files = dir.listFiles(new PngFilenameFilter());
				int length = files.length;
				int i = 0;
				while (i < length) {
					File f = files[i];
					if (fileName.equals(f.getName())) {
						String tmpPhotoName = "history _bigeyes"
								+ (historyIndex + 1);
						fileName = tmpPhotoName + ".png";
						historyIndex += 1;
					}
					i++;
				}

				String filePath = tmpPath + "/" + fileName;
				File bitmapFile = new File(tmpPath, fileName);

				fos = new FileOutputStream(bitmapFile);
				if (bitmap != null ){
					boolean result = bitmap.compress(Bitmap.CompressFormat.PNG,
							100, fos);
					final int orientation = BitmapStore.getExifOrientation(filePath);
					int[] orientations = new int[1];
					orientations[0] = orientation;
					// The Uri is parsed from a bare file path with no scheme; undo and redo pass
					// its string back to BitmapStore.loadBitmap.
					uri = Uri.parse(filePath);
				}
			} catch (FileNotFoundException ex) {
				Log.w(TAG, ex);
			} finally {
				StreamUtil.closeQuietly(fos);
			}
		} catch (Exception ex) {
			Log.e(TAG, "Exception while compressing image.", ex);
		}

		return uri;
	}

	private synchronized int getZoomState() {
		return zoomState;
	}

	private void showExitDialog() {
		// Both dialog buttons go to one ExitDialogListener, which is built around an ExitAction
		// for this activity.
		ExitAction callback = new ExitAction(this);
		String title = getString(R.string.confirm_exit_title);
		String message = getString(R.string.confirm_to_exit_and_return);
		ExitDialogListener listener = new ExitDialogListener(this, callback);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).create();

		dialog.show();
	}

	@Override
	public void onChanged() {
		// Takes the view's latest result as the image to save, and as a history step that undo can
		// take back. Any nonzero editCount makes cancel and back ask before leaving.
		dstBitmap = fisheyeView.bitmap;
		editCount++;
		recordHistory();
	};

	@Override
	public void onPressedChanged(boolean pressed) {

		// Pressing shows the original image, reloaded from pureUrl, and hides both control bars;
		// releasing restores dstBitmap; compareActive makes a release act only after a press that
		// took effect.
		if (getZoomState() == 0 && pressed) {
			compareActive = 1;

			
			Bitmap srcBitmap = BitmapStore.loadBitmap(pureUrl);

			fisheyeView.setBitmap(srcBitmap, true);
			
			saveReturnLayout.setVisibility(View.INVISIBLE);
			bottomButtonLayout.setVisibility(View.INVISIBLE);
		} else if (compareActive == 1 && !pressed) {
			compareActive = 0;
			
			fisheyeView.setBitmap(dstBitmap, true);
			
			saveReturnLayout.setVisibility(View.VISIBLE);
			bottomButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Never changed, so every history map value is 0; only the keys are read back.
	 */
	private int historyStep = 0;
	
	public final void recordHistory(){
		
			// A failed save records nothing and leaves both lists untouched.
			Uri uri = EnlargeEyes.saveBitmap(dstBitmap);
			if (uri == null)
				return;
			// A new change ends the redo branch, so the redo button below always ends up disabled.
			redoList.clear();

			Map map = new HashMap();
			map.put(uri, historyStep);
			undoList.addLast(map);
			// Undo needs two entries because the first is the base image, which cannot be undone.
			if (undoList.size() >= 2) {
				undoButton.setEnabled(true);
				undoButton.postInvalidate();
			}
			if (redoList.size() > 0) {
				redoButton.setEnabled(true);
				redoButton.postInvalidate();
			} else {
				redoButton.setEnabled(false);
				redoButton.postInvalidate();
			}
			Log.d(TAG, "mHistoryBmps_undoList.size():" + undoList.size());
			Log.d(TAG, "mHistoryBmps_redoList.size():" + redoList.size());

		

	}
	
	private final class HistoryHandler extends Handler{

		private EnlargeEyes activity = null;

		HistoryHandler() {
			this.activity = EnlargeEyes.this;
		}
		
		@Override
		public void handleMessage(Message msg) {

			// Only what == 1 does anything: it records a history entry.
			switch (msg.what) {
			case 1:
				activity.recordHistory();
				
				break;
			default:
				break;
			}
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Repeats of the menu key, as from a long press, are consumed here.
		result = (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) ? true
				: super.dispatchKeyEvent(event);

		return result;
	}

	public void onClick(View v) {
		// Undo and redo disable themselves, and this check keeps a disabled view from acting.
		if (!v.isEnabled()) {
			return;
		}

		switch (v.getId()) {
		case R.id.imageButton_cancel:
			if (editCount == 0) {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			} else {
				showExitDialog();
			}

			break;

		case R.id.imageButton_ok:

			// The save runs on this thread, and then the activity finishes; onPause dismisses the
			// dialog.
			savingDialog = new ProgressDialog(this);
			savingDialog.setMessage(getResources().getText(
					R.string.progress_saving));
			savingDialog.show();

			final Uri savedUri = BitmapStore.save(dstBitmap);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("eye_url", savedUri.toString());
			intent.putExtras(bundle);

			setResult(RESULT_OK, intent);
			finish();

			break;
		case R.id.button_eye_zoomout:
			// Scales the view by 1.1, the noscaled button resets the zoom and the zoomin button
			// scales by 0.9.
			fisheyeView.scaleBy(1.1f);
			
			fisheyeView.invalidate();
			

			break;

		case R.id.button_eye_noscaled:

			fisheyeView.resetZoom();

			
			fisheyeView.invalidate();

			break;
		case R.id.button_eye_zoomin:

			fisheyeView.scaleBy(0.9f);
			
			fisheyeView.invalidate();

			
			break;

		case R.id.button_undo:

			
			// With the base image plus one edit (size 2), undo moves the edit to redoList, shows
			// the base image and then disables undo.
			if (undoList.size() <= 1) {
				undoButton.setEnabled(false);
				undoButton.postInvalidate();
				return;
			}

			
			redoList.addLast(undoList.getLast());
			undoList.removeLast();
			Log.d(TAG, "mHistoryBmps_undoList.size() in undo:" + undoList.size());

			
			// Shows the new last entry; its map has one key, so the loop body runs once.
			Set keys = ((Map) undoList.getLast()).keySet();
			Iterator it = keys.iterator();
			while (it.hasNext()) {
				Uri uri = (Uri) it.next();
				dstBitmap = BitmapStore.loadBitmap(uri.toString());
				currentUri = uri;

				fisheyeView.setBitmap(dstBitmap, true);
				fisheyeView.invalidate();
			}
			Log.d(TAG, "mHistoryBmps_redoList.size() in undo:" + redoList.size());
			if (redoList.size() > 0) {
				redoButton.setEnabled(true);
				redoButton.postInvalidate();
			}
			if (undoList.size() <= 1) {
				undoButton.setEnabled(false);
				undoButton.postInvalidate();
			}

			break;

			
		case R.id.button_redo: 
			
			if (redoList.size() <= 0) {
				redoButton.setEnabled(false);
				redoButton.postInvalidate();
				return;
			}

			// Moves the newest redo entry back onto undoList and shows its snapshot the same way
			// undo does.
			undoList.addLast(redoList.getLast());
			redoList.removeLast();
			Set redoKeys = ((Map) undoList.getLast()).keySet();
			Iterator redoIt = redoKeys.iterator();
			while (redoIt.hasNext()) {
				Uri uri = (Uri) redoIt.next();
				dstBitmap = BitmapStore.loadBitmap(uri.toString());
				currentUri = uri;

				// set bitmap
				fisheyeView.setBitmap(dstBitmap, true);
				fisheyeView.invalidate();
			}
			if (redoList.size() <= 0) {
				redoButton.setEnabled(false);
				redoButton.postInvalidate();
			}
			if (undoList.size() > 0) {
				undoButton.setEnabled(true);
				undoButton.postInvalidate();
			}

			break;

		default:
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(TAG, "enlarge eyes in");
		
		setContentView(R.layout.enlarge_eyes);

		// The intent must carry extras with "pure_url"; if the image fails to load, dstBitmap
		// stays null and onResume finishes.
		pureUrl = this.getIntent().getExtras().getString("pure_url");
		currentUri = Uri.parse(pureUrl);

		dstBitmap = BitmapStore.loadBitmap(pureUrl);
		
		fisheyeView = ((FisheyeView) findViewById(R.id.image));
		
		fisheyeView.setMagnifyState(false);
		fisheyeView.setListener(this);

		radioGroup = (RadioGroup) this.findViewById(R.id.radio_group);
		radioGroup
				.setOnCheckedChangeListener(new EyeModeChangeListener(this));
		cancelButton = ((ImageButton) this
				.findViewById(R.id.imageButton_cancel));
		okButton = ((ImageButton) this.findViewById(R.id.imageButton_ok));
		undoButton = ((ImageButton) this.findViewById(R.id.button_undo));
		redoButton = ((ImageButton) this.findViewById(R.id.button_redo));
		zoomOutButton = ((ImageButton) this
				.findViewById(R.id.button_eye_zoomout));
		
		
		noScaleButton = ((ImageButton) this.findViewById(R.id.button_eye_noscaled));
		
		zoomInButton = ((ImageButton) this.findViewById(R.id.button_eye_zoomin));
		compareButton = ((CompareButton) this.findViewById(R.id.button_compare));
		
		rangeLayout = (LinearLayout) this.findViewById(R.id.eye_range_layout);
		strengthLayout = (LinearLayout) this.findViewById(R.id.eye_strength_layout);
		magnifyLayout = (LinearLayout) this.findViewById(R.id.eye_magnify_layout);
		
		rangeLayout.setVisibility(View.VISIBLE);
		strengthLayout.setVisibility(View.GONE);
		magnifyLayout.setVisibility(View.GONE);

		rangeSeekBar = ((SeekBar) this.findViewById(R.id.eye_range));
		strengthSeekBar = ((SeekBar) this.findViewById(R.id.eye_strength));

		seekBars.add(rangeSeekBar);
		seekBars.add(strengthSeekBar);

		// The bar at index 0 is range (0 to 50) and the bar at index 1 is strength (0 to 100);
		// each is tagged with its index, which onProgressChanged reads to tell them apart.
		for (int i = 0; i < seekBars.size(); i++) {
			if (i == 0) {
				((SeekBar) seekBars.get(i)).setMax(50);
				((SeekBar) seekBars.get(i)).setProgress(EyeParams.rangeProgress);
			} else if (i == 1) {
				((SeekBar) seekBars.get(i)).setMax(100);
				((SeekBar) seekBars.get(i)).setProgress(EyeParams.strengthProgress);
			}

			((SeekBar) seekBars.get(i)).setTag(Integer.valueOf(i));

			((SeekBar) seekBars.get(i)).setOnSeekBarChangeListener(this);
		}

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		undoButton.setEnabled(false);
		redoButton.setOnClickListener(this);
		redoButton.setEnabled(false);

		zoomOutButton.setOnClickListener(this);

		
		noScaleButton.setOnClickListener(this);

		
		zoomInButton.setOnClickListener(this);
		compareButton.setOnPressedListener(this);

		saveReturnLayout = (RelativeLayout) this.findViewById(R.id.save_return_layout);
		
		bottomButtonLayout = (RelativeLayout) this.findViewById(R.id.bottomButtonLayout);
		
		
		// Queues the recording of the unedited image as the base history entry.
		handler.sendEmptyMessage(1);

		editCount = 0;

	}

	protected void onDestroy() {
		super.onDestroy();

		// Releases both bitmaps and clears the static history, so the next instance starts empty;
		// the listener is detached so the view no longer calls back into this activity.
		if (dstBitmap != null && !dstBitmap.isRecycled()) {
			dstBitmap.recycle();
			dstBitmap = null;
		}

		
		
		layoutDone = false;

		undoList.clear();
		redoList.clear();

		
		fisheyeView.setListener(null);
		if (fisheyeView.bitmap != null && !fisheyeView.bitmap.isRecycled()) {
			fisheyeView.bitmap.recycle();
			fisheyeView.bitmap = null;
		}
	}

	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	            	// Back follows the same rule as the cancel button and always consumes the key.
	            	if (editCount == 0) {
	      			Intent intent = new Intent();
	      			setResult(RESULT_CANCELED, intent);
	      			finish();
	      		} else {
	      			showExitDialog();
	      		}
	                return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	    
	
	protected void onPause() {
		Log.d(TAG, "onPause invoked");
		
		super.onPause();
		MobclickAgent.onPause(this);

		if (savingDialog != null) {
			savingDialog.dismiss();
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps progress to EyeParams: range = progress + 20, so 0 to 50 gives 20 to 70; strength =
		// progress × 0.005 + 0.15, so 0 gives 0.15 and 100 gives 0.65.
		int slider = ((Integer) seekBar.getTag()).intValue();
		Log.i(TAG, "progress =" + progress + "flag =" + slider);
		switch (slider) {
		case 0: // range
			EyeParams.rangeProgress = progress;
			EyeParams.range = progress + 20.0F;
			break; 
		case 1:
			EyeParams.strengthProgress = progress;
			EyeParams.strength = (float) ((float) progress * 0.5 / 100.0 + 0.15f);  
		default:
			break;
		}

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Closes the screen when no image could be loaded.
		if (dstBitmap == null) {
			finish();
			return;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d(TAG, "onWindowFocusChanged invoked");
		
		// Runs at focus because layout heights are known by then; e.g. a 1280 px display minus a
		// 120 px bottom bar and a 96 px OK button gives a view height of 1064.
		if (!layoutDone && (dstBitmap != null)) {
			layoutDone = true;

			Display display = getWindowManager().getDefaultDisplay();
			

			int w = display.getWidth();
			int h = display.getHeight() - bottomButtonLayout.getHeight() - okButton.getHeight();
			

			fisheyeView.setViewSize(w, h);
			Log.d(TAG, "mBitmapDst in onWindowFocusChanged" + dstBitmap);
			
			fisheyeView.setBitmap(dstBitmap, false);
			
		}
	}

}
