/*
 * Runs a camera screen that previews, captures up to eight photos into lists held by BeautyFilter,
 * shows them as a thumbnail strip where each can be deleted, and then hands off to a follow-up
 * activity. onResume opens the camera and starts the preview, and onPause releases it;
 * captureState and focusState gate user input through isIdle and canCapture. A shutter press or
 * camera key calls startCountdown, and tickCountdown shows the remaining seconds and posts
 * countdownRunnable a second later while any remain. At zero the back camera autofocuses and
 * AutoFocusListener calls takePicture, while camera 1 calls takePicture directly.
 * PictureTakenHandler decodes, scales, rotates, mirrors and optionally color-boosts the JPEG,
 * saves it, records its URI and thumbnail, and restarts the preview. A calibration flow lets the
 * user rotate the preview and a test picture, and it stores both angles per camera in
 * SharedPreferences.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.media.MediaHelper;

import java.util.List;

/**
 * The activity is its own surface callback, its click listener for nearly every button and dialog
 * button, the zoom seek bar listener and the shutter listener, so all of these events arrive on
 * the main thread in one place.
 */
public class CameraApp extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, ShutterButton.ShutterButtonListener {
	private static final String LOG_TAG = "CameraApp";

	private SurfaceView surfaceView;
	private int storageStatus;
	/**
	 * Static, so it is shared by every instance; onShutterButtonFocus sets it to 1 on a press made
	 * while no capture is pending and back to 0 on the matching release.
	 */
	private static int shutterKeyPressed = 0;

	private ImageButton cancelButton;
	private ImageButton flashButton;
	private ImageButton switchCameraButton;
	private ImageButton cameraTypeButton;
	private ShutterButton shutterButton;
	private ImageButton settingButton;
	private ImageButton finishButton;
	private Button orientationButton;

	private RelativeLayout settingBar;
	private RelativeLayout cameraSelectBar;
	private ImageView normalCameraSelect;
	private ImageView lomoCameraSelect;
	private RelativeLayout popupLayout;
	private RelativeLayout capturePopupLayout;

	private CutMaskView maskLeft;
	private CutMaskView maskRight;
	private CutMaskView maskTop;
	private CutMaskView maskBottom;

	/**
	 * Holds "normal" or "lomo"; "lomo" makes PictureTakenHandler apply
	 * BeautyFilter.applyColorMatrixBoost before saving.
	 */
	private String cameraTypeValue;
	/**
	 * Holds "4:3" or "1:1"; onClick toggles between the two and mirrors the choice into scalePref.
	 */
	private String scaleValue;
	/**
	 * Cycles through "none", "cross" and "line" in onClick, and any other value is treated as
	 * "none".
	 */
	private String compositionValue;
	/**
	 * Holds "0", "2", "5" or "10"; it is parsed back into countdownSeconds after each shot and in
	 * onPause, so it must stay numeric.
	 */
	private String timingValue;

	/**
	 * Seconds left before the shot. tickCountdown decrements it and resets it from timingValue
	 * once the picture is triggered.
	 */
	private int countdownSeconds = 0;
	private RelativeLayout countdownLayout;
	private TextView countdownText;

	private RelativeLayout navHintLayout;

	/**
	 * Last device orientation, rounded by roundOrientation to 0, 90, 180 or 270; while it is still
	 * ORIENTATION_UNKNOWN, takePicture leaves the picture rotation unchanged.
	 */
	private int deviceOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

	/**
	 * Enabled in onResume and disabled in onPause; while enabled it keeps deviceOrientation
	 * current.
	 */
	private OrientationListener cameraPopupMenu;

	/**
	 * The file and key depend on cameraId, so loadDegreePrefs must run again after every camera
	 * switch.
	 */
	private SharedPreferences cameraDegreePrefs;
	private SharedPreferences pictureDegreePrefs;

	/**
	 * Extra preview rotation for the current camera. It is passed to
	 * BitmapStore.setCameraDisplayOrientation and steps by 90 during calibration.
	 */
	private int cameraDegree = 0;
	/**
	 * Rotation applied to every captured bitmap before it is mirrored and saved.
	 */
	private int pictureDegree = 0;
	/**
	 * True while a calibration capture is in progress, so PictureTakenHandler shows the frame in
	 * capturePreview instead of saving it.
	 */
	private boolean adjustingPicture = false;
	/**
	 * Bitmap shown during calibration. Each press of button_capture_rotate replaces it with a copy
	 * turned by 90 degrees.
	 */
	private Bitmap captureBitmap;

	private Dialog adjustDialog;

	private static final int ZOOM_MIN = 0;
	/**
	 * The seek bar runs from 0 to 240, and initZoom divides this range by the number of zoom steps
	 * to get zoomStep.
	 */
	private static final int ZOOM_MAX = 240;
	private SeekBar zoomSeekBar;
	private RelativeLayout zoomBarLayout;
	/**
	 * Each camera zoom ratio divided by 100, for example 150 becomes 1.5. Only its length is used
	 * here, as the upper bound for the zoom index.
	 */
	private float[] zoomRatios;
	/**
	 * Target zoom index for a smooth zoom. ZoomListener restarts the zoom toward it if the camera
	 * stops somewhere else.
	 */
	private int zoomIndex;
	/**
	 * Last seek bar progress. The zoom buttons step it by 128 before converting it to an index.
	 */
	private int seekProgress;

	/**
	 * Request code for AddLayout and ImageProcess; a RESULT_OK reply makes this activity finish as
	 * well.
	 */
	private static final int TOGGLE_ACTIVITY = 2;
	/**
	 * Thumbnails for the strip are center-cropped to 110 by 110 pixels by
	 * ThumbnailUtils.extractThumbnail.
	 */
	private final static int IMAGE_WIDTH = 110;
	private final static int IMAGE_HEIGHT = 110;

	/**
	 * True only between a successful camera.startPreview and the next stopPreview, releaseCamera
	 * or takePicture.
	 */
	private boolean previewing;
	/**
	 * Capture states: IDLE allows input, SNAPSHOT_IN_PROGRESS covers the countdown and the
	 * capture, and SWITCHING_CAMERA covers a camera change until startPreview resets the state to
	 * IDLE.
	 */
	private static final int IDLE = 1;
	private static final int SNAPSHOT_IN_PROGRESS = 2;
	private static final int SWITCHING_CAMERA = 3;

	private int captureState = IDLE;
	/**
	 * Set first thing in onPause and cleared in onResume. startPreview, the shutter handlers and
	 * PictureTakenHandler check it so nothing touches the camera while the activity is in the
	 * background.
	 */
	private boolean paused;

	private Camera camera;

	/**
	 * Working copy of the camera parameters. Changes are written to it and then pushed with
	 * camera.setParameters, and it is reloaded only when openCamera opens a new camera.
	 */
	private Camera.Parameters cameraParams;
	/**
	 * Starts at 1. Camera 1 gets the front preference keys, a mirrored picture and a hidden flash
	 * button; onResume forces 0 when only one camera exists.
	 */
	private int cameraId = 1;
	/**
	 * Capped at 2 in onResume, so switching only alternates between ids 0 and 1.
	 */
	private int cameraCount;
	private PreviewFrameLayout previewFrameLayout;
	private int previewWidth;
	private int previewHeight;
	/**
	 * Once set, onResume stops retrying to open the camera; restartPreview, the camera switch and
	 * PictureTakenHandler clear it before each new attempt.
	 */
	private boolean previewFailed = false;
	/**
	 * Stored by surfaceChanged and cleared by surfaceDestroyed; startPreview hands it to
	 * setPreviewDisplay, so it is null until the surface exists.
	 */
	private SurfaceHolder surfaceHolder = null;

	private final ErrorListener errorHandler = new ErrorListener();
	private final ShutterListener shutterHandler = new ShutterListener();
	/**
	 * canCapture refuses once imageCount reaches this value, and the shutter paths then show the
	 * picture limit toast.
	 */
	private final static int MAX_IMAGE_NUMBER = 8;
	/**
	 * Kept equal to BeautyFilter.cachedResults.size(): incremented on save, decremented on delete
	 * or pruning, and reassigned in onResume.
	 */
	private int imageCount = 0;
	/**
	 * Toggled between FLASH_MODE_OFF and FLASH_MODE_ON and reapplied whenever the camera is
	 * reopened.
	 */
	private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
	private OnScreenHint storageAlert;

	/**
	 * Static count of captures awaiting their JPEG. acquirePending and releasePending keep it at 0
	 * or 1, and onPause forces it to 0.
	 */
	private static int pendingCount = 0;
	HorizontalScrollView imageScrollView;
	LinearLayout imageContainer;
	private boolean mediaReceiverRegistered = false;
	private RelativeLayout imageListLayout;
	private LinearLayout notificationLayout;

	/**
	 * Created with the activity, so its messages run on the main thread; onPause drops everything
	 * still queued on it.
	 */
	final Handler handler = new MessageHandler();
	private PreferenceGroup preferenceGroup = null;

	private ListPreference cameraTypePref;
	private ListPreference scalePref;
	private ListPreference compositionPref;
	private ListPreference timingPref;

	/**
	 * What each code does is set in MessageHandler.handleMessage.
	 */
	private static final int MSG_INIT_MAIN_MENU = 1;
	private static final int MSG_DISMISS_DIALOG = 2;
	private static final int MSG_START_NEW_ACTIVITY = 3;

	/**
	 * Passed to BitmapStore.decodeJpeg for normal captures; calibration captures always pass
	 * false.
	 */
	private boolean aspectOneToOne = false;

	private final AutoFocusListener autoFocusCallback = new AutoFocusListener();
	/**
	 * FOCUSING means a focus started from the shutter, FOCUS_SUCCESS and FOCUS_FAIL record the
	 * last result, and only FOCUS_NOT_START lets isIdle return true.
	 */
	private static final int FOCUS_NOT_START = 0;
	private static final int FOCUSING = 1;
	private static final int FOCUSING_SNAP_ON_FINISH = 2;
	private static final int FOCUS_SUCCESS = 3;
	private static final int FOCUS_FAIL = 4;
	private int focusState = FOCUS_NOT_START;

	private ProgressDialog progressDialog = null;

	private CrossView cross1;
	private CrossView cross2;
	private CrossView cross3;
	private CrossView cross4;
	private CrossView crossCenter;

	private LineView lineHorizontal1;
	private LineView lineHorizontal2;
	private LineView lineVertical1;
	private LineView lineVertical2;

	private RelativeLayout finishPopupLayout;

	private MediaHelper mediaHelper;

	/**
	 * smoothZoomState is 0 when no smooth zoom runs, SMOOTH_ZOOM_START while one runs, and
	 * SMOOTH_ZOOM_STOPPING after stopSmoothZoom until ZoomListener reports the stop.
	 */
	private static final int SMOOTH_ZOOM_START = 1;
	private static final int SMOOTH_ZOOM_STOPPING = 2;
	private int smoothZoomState = 0;
	private boolean smoothZoomSupported = false;
	private boolean zoomSupported = false;
	private int zoomValue = 0;
	/**
	 * Seek bar units per zoom index, set in initZoom; with 31 ratios it is 240 / 30 = 8. It stays
	 * 1 if the camera has a single ratio.
	 */
	private int zoomStep = 1;

	/**
	 * Set from the config_phone_specialchars integer resource in onCreate: 1 sets specialDeviceOne
	 * and 2 sets specialDeviceTwo.
	 */
	private boolean specialDeviceOne = false;
	private boolean specialDeviceTwo = false;
	private ImageView capturePreview;
	private final ZoomListener zoomListener = new ZoomListener();

	private BroadcastReceiver batteryReceiver = new BatteryStatusReceiver(this);

	private final BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);

	/**
	 * Posted by refreshImageList after the thumbnail strip is rebuilt; it is constructed with this
	 * activity.
	 */
	private Runnable updateImagesRunnable = new CameraScrollRunnable(this);

	/**
	 * Posted by tickCountdown one second after each tick while seconds remain; it is constructed
	 * with this activity.
	 */
	private Runnable countdownRunnable = new CameraDeferredRunnable(this);

	public static int roundOrientation(int orientation) {
		// Rounds to the nearest multiple of 90 and wraps 360 to 0. For example, 44 gives 89 / 90 *
		// 90 = 0, 46 gives 90, and 350 gives 395 / 90 * 90 = 360, which becomes 0.
		return ((orientation + 45) / 90 * 90) % 360;
	}

	/**
	 * Clamps index to the range 0 to max; for example, index 35 with max 30 returns 30, and -2
	 * returns 0.
	 */
	private static int clampIndex(int index, int max) {
		if(index >= max) index = max;
	    else if(index < 0) index = 0;
	    return index;
	}
	
	/**
	 * Two passes: first the sizes within 0.05 of targetRatio, picking the one whose height is
	 * closest to the longer display side, then, only if none qualified, the closest height among
	 * all sizes. It returns null when the list is null or empty.
	 */
	private Camera.Size getOptimalPreviewSize(List sizes, double targetRatio) {
		final double ASPECT_TOLERANCE = 0.05;
		if (sizes == null) return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		Display display = this.getWindowManager().getDefaultDisplay();
		// Takes the longer display side so the result does not depend on screen orientation. For
		// example, on a 1280x720 display with ratio 4/3, 1280x960 beats 640x480 because |960 -
		// 1280| is smaller than |480 - 1280|.
		int targetHeight = Math.max(display.getHeight(), display.getWidth());
		Log.v(LOG_TAG, "display..getWidth() = " +display.getWidth() + " display.getHeight() = "+ display.getHeight());
		// Try to find an size match aspect ratio and size
		if (targetHeight <= 0) {
			// We don't know the size of SurfaceView, use screen height
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Fallback for a display that reports no size: use the window manager's default
			// display height.
			targetHeight = windowManager.getDefaultDisplay().getHeight();
		}
		minDiff = Double.MAX_VALUE;
		for (Object sizeObj: sizes) {
			Camera.Size size = (Camera.Size) sizeObj;
			double ratio = (double) size.width / size.height;
			// Ratio is width / height; for example, 1280x720 gives 1.78, which is skipped for a
			// 4:3 target of 1.33.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio.
		// Ignore the requirement.
		if (optimalSize == null) {
			Log.v(LOG_TAG, "No preview size match the aspect ratio");
			// Resets the minimum so the second pass ignores the distances kept from the
			// ratio-filtered pass.
			minDiff = Double.MAX_VALUE;
			for (Object sizeObj: sizes) {
				Camera.Size size = (Camera.Size) sizeObj;
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Synchronized so MessageHandler and the click paths do not dismiss the same dialog twice.
	 * Nulling the field matters because the camera switch only proceeds while progressDialog is
	 * null.
	 */
	private synchronized void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void setPreviewDisplayHolder(SurfaceHolder holder) {
		try {
			// On failure the camera is released, which sets it to null and clears previewing, and
			// the error is rethrown unchecked so no later step runs on a camera that has no
			// surface.
			camera.setPreviewDisplay(holder);
		} catch (Throwable ex) {
			releaseCamera();
			throw new RuntimeException("setPreviewDisplay failed", ex);
		}
	}

	private void setCameraType(String newValue) {
		// Keeps the field, the stored preference and the button icon in step.
		cameraTypeValue = newValue;
		cameraTypePref.setValue(cameraTypeValue);
		updateCameraTypeUi(cameraTypeValue);
	}

	/**
	 * Shows or hides the preview calibration popup that bt_ok opens from the adjust dialog.
	 */
	private void setPopupVisible(boolean visible) {
		if (visible) {
			popupLayout.setVisibility(View.VISIBLE);
		} else {
			popupLayout.setVisibility(View.GONE);
		}
	}

	// 1 saves the camera degree, 2 saves the picture degree
	private void saveDegrees(int value) {
		// The key also depends on cameraId, matching the files loadDegreePrefs opened. Any other
		// value writes nothing, and commit writes synchronously.
		if (value == 1) {
			SharedPreferences.Editor editor = cameraDegreePrefs.edit();
			if (cameraId == 1) {
				editor.putInt("pref_Int_front_camera_degree", cameraDegree);
			} else {
				editor.putInt("pref_Int_back_camera_degree", cameraDegree);
			}
			editor.commit();
		} else if (value == 2) {
			SharedPreferences.Editor editor = pictureDegreePrefs.edit();
			if (cameraId == 1) {
				editor.putInt("pref_Int_front_picture_degree", pictureDegree);
			} else {
				editor.putInt("pref_Int_back_picture_degree", pictureDegree);
			}
			editor.commit();
		}
	}

	private void updateCameraTypeUi(String newValue) {
		Log.v(LOG_TAG, "camera type is " + newValue);
		// Branches on the cameraTypeValue field, not on the parameter, which is only logged, so
		// callers must set the field first; a value that is neither "normal" nor "lomo" leaves the
		// UI unchanged.
		if (cameraTypeValue.equals("normal")) {
			cameraTypeButton
					.setBackgroundResource(R.drawable.btn_strip_trans_left);
			normalCameraSelect.setVisibility(View.VISIBLE);
			lomoCameraSelect.setVisibility(View.GONE);
		} else if (cameraTypeValue.equals("lomo")) {
			cameraTypeButton
					.setBackgroundResource(R.drawable.btn_strip_trans_left_lomo);
			lomoCameraSelect.setVisibility(View.VISIBLE);
			normalCameraSelect.setVisibility(View.GONE);
		}
	}

	private void setCapturePopupVisible(boolean visible) {
		if (visible) {
			capturePopupLayout.setVisibility(View.VISIBLE);
		} else {
			capturePopupLayout.setVisibility(View.GONE);
			// Clears the image so the view no longer holds the calibration bitmap once the popup
			// is gone.
			capturePreview.setImageBitmap(null);
		}
	}

	private boolean isIdle() {
		// True only when no countdown, capture or camera switch is running and no focus has
		// started; onClick, onBackPressed and thumbnail deletion all require it.
		return ((captureState == IDLE) && (focusState == FOCUS_NOT_START));
	}

	private void loadDegreePrefs() {
		// Reloads both angles for the current camera, defaulting to 0. The back key uses this to
		// drop unsaved calibration changes.
		if (cameraId == 1) {
			cameraDegreePrefs = getSharedPreferences(
					"pref_front_camera_degree", MODE_PRIVATE);
			cameraDegree = cameraDegreePrefs.getInt(
					"pref_Int_front_camera_degree", 0);
			pictureDegreePrefs = getSharedPreferences(
					"pref_front_picture_degree", MODE_PRIVATE);
			pictureDegree = pictureDegreePrefs.getInt(
					"pref_Int_front_picture_degree", 0);
		} else {
			cameraDegreePrefs = getSharedPreferences("pref_back_camera_degree",
					MODE_PRIVATE);
			cameraDegree = cameraDegreePrefs.getInt(
					"pref_Int_back_camera_degree", 0);
			pictureDegreePrefs = getSharedPreferences(
					"pref_back_picture_degree", MODE_PRIVATE);
			pictureDegree = pictureDegreePrefs.getInt(
					"pref_Int_back_picture_degree", 0);
		}
	}

	private void setCrossVisible(int visibility) {
		// Drawables are attached only while shown and cleared to null when hidden, so hidden
		// overlays keep no images.
		if (visibility == View.VISIBLE) {
			cross1.setBackgroundImage(R.drawable.lcamera_j1_1);
			cross2.setBackgroundImage(R.drawable.lcamera_j2_1);
			cross3.setBackgroundImage(R.drawable.lcamera_j3_1);
			cross4.setBackgroundImage(R.drawable.lcamera_j4_1);
			crossCenter.setBackgroundImage(R.drawable.lcamera_shi_1);
		} else {
			cross1.setBackgroundDrawable(null);
			cross2.setBackgroundDrawable(null);
			cross3.setBackgroundDrawable(null);
			cross4.setBackgroundDrawable(null);
			crossCenter.setBackgroundDrawable(null);
		}
		cross1.setVisibility(visibility);
		cross2.setVisibility(visibility);
		cross3.setVisibility(visibility);
		cross4.setVisibility(visibility);
		crossCenter.setVisibility(visibility);
	}

	private void setScaleMode(String newValue) {
		// Any value other than "1:1" falls into the 4:3 branch, which hides all four masks and
		// removes their backgrounds.
		if (newValue.equals("1:1")) {
			settingBar.findViewById(R.id.scale).setBackgroundResource(
					R.drawable.setting_1_1);
			aspectOneToOne = true;
			// The 1:1 mode covers the top and bottom with masks; the left and right masks are
			// hidden in both modes.
			previewFrameLayout.setPreviewMargins(0, 160);
			maskTop.applyCutMask();
			maskBottom.applyCutMask();
			maskTop.setVisibility(View.VISIBLE);
			maskBottom.setVisibility(View.VISIBLE);
			maskLeft.setVisibility(View.GONE);
			maskRight.setVisibility(View.GONE);
		} else {
			settingBar.findViewById(R.id.scale).setBackgroundResource(
					R.drawable.setting_4_3);
			aspectOneToOne = false;
			previewFrameLayout.setPreviewMargins(0, 0);
			maskLeft.setBackgroundDrawable(null);
			maskRight.setBackgroundDrawable(null);
			maskTop.setBackgroundDrawable(null);
			maskBottom.setBackgroundDrawable(null);
			maskLeft.setVisibility(View.GONE);
			maskRight.setVisibility(View.GONE);
			maskTop.setVisibility(View.GONE);
			maskBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * A shutter press that canCapture allows starts focusing, and the focus callback takes the picture.
	 * FOCUSING is set before autoFocus so the callback sees it. If autoFocus throws, the focus
	 * state is cleared and the picture is taken directly when a countdown is already running, or
	 * the countdown path is used otherwise. On release, any focus in progress
	 * is cancelled and errors are only logged.
	 */
	private void autoFocusOrCancel(boolean pressShutterBtn) {
		if (pressShutterBtn) {
			try {
				// Hides the countdown overlay that tickCountdown showed, before focusing starts.
				countdownLayout.setVisibility(View.INVISIBLE);
				countdownText.setVisibility(View.INVISIBLE);
				Log.v(LOG_TAG, "Start autofocus.");
				focusState = FOCUSING;
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException ex) {
				Log.e(LOG_TAG, "autoFocus error ");
				cancelAutoFocus();
				focusState = FOCUS_NOT_START;
				if (captureState == SNAPSHOT_IN_PROGRESS) {
					takePicture();
				} else {
					startCountdown();
				}
			}
		} else {
			try {
				cancelAutoFocus();
			} catch (RuntimeException ex) {
				Log.e(LOG_TAG, "cancelAutoFocus error ");
			}
		}
	}

	private void restartPreview() {
		// Stops first so startPreview begins from a stopped camera. On an "eng" build a
		// ShareException is rethrown; otherwise previewFailed records it and onResume will not
		// retry.
		stopPreview();
		try {
			previewFailed = false;
			startPreview();
		} catch(ShareException ex) {
			if ("eng".equals(Build.TYPE)) {
				throw new RuntimeException(ex);
			} 
			previewFailed = true;
		}
	}

	private void setLinesVisible(int visibility) {
		// Draws the two horizontal and two vertical guide lines only while visible, and drops
		// their drawables when hidden.
		if (visibility == View.VISIBLE) {
			lineHorizontal1.applyBackground(R.drawable.lcamera_lines_h);
			lineHorizontal2.applyBackground(R.drawable.lcamera_lines_h);
			lineVertical1.applyBackground(R.drawable.lcamera_lines_v);
			lineVertical2.applyBackground(R.drawable.lcamera_lines_v);
		} else {
			lineHorizontal1.setBackgroundDrawable(null);
			lineHorizontal2.setBackgroundDrawable(null);
			lineVertical1.setBackgroundDrawable(null);
			lineVertical2.setBackgroundDrawable(null);
		}
		lineHorizontal1.setVisibility(visibility);
		lineHorizontal2.setVisibility(visibility);
		lineVertical1.setVisibility(visibility);
		lineVertical2.setVisibility(visibility);
	}

	private void setCompositionMode(String newValue) {
		boolean turnOnLines = false;
		boolean turnOnCross = false;

		// Exactly one overlay is set: "cross", "line", or neither for any other value. Both
		// setters always run, so the unchosen overlay is hidden.
		if (newValue.equals("cross")) { // set crossMode
			settingBar.findViewById(R.id.composition).setBackgroundResource(
					R.drawable.camera_cross);
			turnOnCross = true;
		} else if (newValue.equals("line")) { // set lineMode
			settingBar.findViewById(R.id.composition).setBackgroundResource(
					R.drawable.camera_line);
			turnOnLines = true;
		} else { // No compositionMode
			settingBar.findViewById(R.id.composition).setBackgroundResource(
					R.drawable.camera_none);
		}

		if (turnOnCross) {
			setCrossVisible(View.VISIBLE);
		} else {
			setCrossVisible(View.GONE);
		}

		if (turnOnLines) {
			setLinesVisible(View.VISIBLE);
		} else {
			setLinesVisible(View.GONE);
		}
	}

	private void setSettingBarVisible(boolean visible) {
		// Closing restores the thumbnail strip only when images exist and the zoom bar only when
		// zoom is supported. Opening hides both and the notification, which closing does not bring
		// back.
		if (!visible) {
			settingBar.setVisibility(View.GONE);
			imageContainer.setVisibility(View.VISIBLE);
			if (BeautyFilter.cachedResults.size() > 0) {
				imageListLayout.setVisibility(View.VISIBLE);
			}

			if (zoomSupported) {
				zoomBarLayout.setVisibility(View.VISIBLE);
			}
		} else {
			imageContainer.setVisibility(View.GONE);
			imageListLayout.setVisibility(View.GONE);
			settingBar.setVisibility(View.VISIBLE);
			zoomBarLayout.setVisibility(View.GONE);
			notificationLayout.setVisibility(View.GONE);
		}
	}

	private void cancelAutoFocus() throws RuntimeException {
		// Only asks the camera to cancel after a focus was started. FOCUSING_SNAP_ON_FINISH is
		// kept so a pending snap is not lost.
		if (focusState == FOCUSING || focusState == FOCUS_SUCCESS
				|| focusState == FOCUS_FAIL) {
			Log.v(LOG_TAG, "Cancel autofocus.");
			camera.cancelAutoFocus();
		}
		if (focusState != FOCUSING_SNAP_ON_FINISH) {
			focusState = FOCUS_NOT_START;
		}
	}

	private void setZoomLevel(int newLevel) {
		// Smooth path: while a smooth zoom runs with another target, it stores the new target and
		// stops the zoom, and ZoomListener then restarts toward zoomIndex. For example, when the
		// camera is heading to 10 and the user picks 15, zoomIndex becomes 15 and, after the
		// camera stops at 7, the listener zooms to 15. With no smooth zoom running, it starts one
		// if the level differs. Otherwise the zoom is set directly through the parameters.
		if (smoothZoomSupported) {
			if (zoomIndex != newLevel && smoothZoomState != 0) {
				zoomIndex = newLevel;
				if (smoothZoomState == SMOOTH_ZOOM_START) {
					smoothZoomState = SMOOTH_ZOOM_STOPPING;
					camera.stopSmoothZoom();
				}
			} else if (smoothZoomState == 0 && zoomValue != newLevel) {
				zoomIndex = newLevel;
				camera.startSmoothZoom(newLevel);
				smoothZoomState = SMOOTH_ZOOM_START;
			}
		} else {
			zoomValue = newLevel;
			if (cameraParams.isZoomSupported()) {
				cameraParams.setZoom(zoomValue);
				camera.setParameters(cameraParams);
			}
		}
	}

	private void setTimingMode(String timingMode) {
		if (timingMode != null) {
			// Throws NumberFormatException for a non-numeric value. A null parameter leaves the
			// current countdown unchanged while the icon still follows timingValue.
			countdownSeconds = Integer.parseInt(timingMode);
		}

		// Picks the icon from the timingValue field, not the parameter; any value other than "2",
		// "5" or "10" shows the auto icon.
		if (timingValue.equals("2")) {
			settingBar.findViewById(R.id.timing).setBackgroundResource(
					R.drawable.camera_timing_2);
		} else if (timingValue.equals("5")) {
			settingBar.findViewById(R.id.timing).setBackgroundResource(
					R.drawable.camera_timing_5);
		} else if (timingValue.equals("10")) {
			settingBar.findViewById(R.id.timing).setBackgroundResource(
					R.drawable.camera_timing_10);
		} else {
			settingBar.findViewById(R.id.timing).setBackgroundResource(
					R.drawable.camera_timing_auto);
		}
	}

	private void setCameraSelectBarVisible(boolean visible) {
		// Same visibility rules as setSettingBarVisible, except that the notification layout is
		// left alone.
		if (!visible) {
			cameraSelectBar.setVisibility(View.GONE);
			imageContainer.setVisibility(View.VISIBLE);
			if (BeautyFilter.cachedResults.size() > 0) {
				imageListLayout.setVisibility(View.VISIBLE);
			}
			if (zoomSupported) {
				zoomBarLayout.setVisibility(View.VISIBLE);
			}
		} else {
			imageContainer.setVisibility(View.GONE);
			imageListLayout.setVisibility(View.GONE);
			cameraSelectBar.setVisibility(View.VISIBLE);
			zoomBarLayout.setVisibility(View.GONE);
		}
	}

	private void startCountdown() {
		// Marks the snapshot as in progress before the first tick, so isIdle, canCapture and the
		// zoom bar reject input for the whole countdown.
		captureState = SNAPSHOT_IN_PROGRESS;
		tickCountdown();
	}

	private void openCamera() throws ShareException {
        // Opens the camera only once. Its parameters are copied into cameraParams, which later
        // changes must be pushed back through setParameters.
        if (camera == null) {
        	camera = Camera.open(cameraId);
        	cameraParams = camera.getParameters();
        }
	}

	private void startPreview() throws ShareException {
		// Does nothing while paused or finishing, which keeps callbacks that arrive late from
		// reopening the camera.
		if (!paused && !isFinishing()) { 
			openCamera();
			Camera.Size pictureSize = cameraParams.getPictureSize();
			getOptimalPreviewSize(
					cameraParams.getSupportedPreviewSizes(), (double) pictureSize.height
							/ pictureSize.width);
			
			// A running preview is stopped before the display surface and orientation are set
			// again.
			if (previewing) {
				stopPreview();
			}

			setPreviewDisplayHolder(surfaceHolder);

			// Camera 1 on the first special device gets a fixed orientation of 0; every other case
			// is computed by BitmapStore from cameraDegree.
			if (cameraId == 1 && specialDeviceOne) {
				camera.setDisplayOrientation(0);
			} else {
				BitmapStore.setCameraDisplayOrientation(this, cameraId, camera, cameraDegree);
			}

			camera.setErrorCallback(errorHandler);
			
			try {
				Log.v(LOG_TAG, "startPreview");
				camera.startPreview();
			} catch (Throwable ex) {
				releaseCamera();
				// The camera is released before rethrowing, so the next attempt reopens it and
				// refetches its parameters.
				throw new RuntimeException("startPreview failed", ex);
			}

			previewing = true;
			// Setting IDLE here ends both a finished capture and a camera switch, since both
			// restart the preview.
			captureState = IDLE;
		}
	}

	private void stopPreview() {
		// Can be called repeatedly: the camera is stopped only when the flag says a preview runs,
		// and the flag is cleared even without a camera.
		if (camera != null) {
			Log.v(LOG_TAG, "stopPreview");
			if (previewing)
				camera.stopPreview();
		}
		previewing = false;
	}

	private void releaseCamera() {
		// Clearing the reference makes openCamera open and configure a new camera on the next
		// startPreview.
		if (camera != null) {
			camera.stopPreview(); 
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	final void checkStorage() {
		// Status -1 means no storage, or storage still being checked; -2 means storage could not
		// be accessed; any other value of 0 or below means not enough space; a positive value is
		// needed by canCapture.
		storageStatus = BitmapStore.getStorageStatus();
		String errorMessage = null;

		if (storageStatus == -1) {
			if (Environment.MEDIA_CHECKING.equals(
					Environment.getExternalStorageState())) {
				errorMessage = getString(R.string.preparing_sd);
			} else {
				errorMessage = getString(R.string.no_storage);
			}
		} else if (storageStatus == -2) {
			errorMessage = getString(R.string.access_sd_fail);
		} else if (storageStatus <= 0) {
			errorMessage = getString(R.string.not_enough_space);
		} 
		
		if (errorMessage != null) {
			// One on-screen hint is reused and its text updated. It is cancelled and dropped once
			// storage is usable again.
			if (storageAlert == null) {
				storageAlert = OnScreenHint.makeText(this, errorMessage);
			}else {
				storageAlert.setText(errorMessage);
			}
			storageAlert.show();
		}else if(storageAlert != null){
			storageAlert.cancel();
			storageAlert = null;
		}
	}

	private void takePicture() {
		countdownLayout.setVisibility(View.INVISIBLE);
		countdownText.setVisibility(View.INVISIBLE);
		// Blocking progress dialog that cannot be cancelled; MSG_DISMISS_DIALOG removes it after
		// the JPEG is handled.
		progressDialog = ProgressDialog
				.show(CameraApp.this, "",
						getText(R.string.progress_capturing), true,
						false);

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		if (cameraInfo.orientation < 0) {
			// Negative sensor orientations are treated as 0 before the rotation sum.
			cameraInfo.orientation = 0;
		}
		int degrees = BitmapStore.getDisplayRotation(this);
		// Camera 1 without the special device adds the sensor and display rotation, plus 180 at 90
		// and minus 180 at 270; for example, with sensor 270, display 0 and device 90 the rotation
		// is (90 + 270 + 180) % 360 = 180. The other camera uses sensor plus device minus display;
		// for example, sensor 90, device 90 and display 0 give 180.
		if (deviceOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
			int result = 0;
			if (cameraId == 1) {
				if (specialDeviceOne) {
					if (deviceOrientation == 0) {
						// The special device maps device orientation 0 to 180, 90 to 90, 180 to 0
						// and 270 to 270.
						result = (deviceOrientation + 180) % 360;
					} else if (deviceOrientation == 90) {
						result = (deviceOrientation) % 360;
					} else if (deviceOrientation == 180) {
						result = (deviceOrientation - 180) % 360;
					} else if (deviceOrientation == 270) {
						result = (deviceOrientation) % 360;
					}
				} else {
					if (deviceOrientation == 0) {
						result = (deviceOrientation + cameraInfo.orientation + degrees) % 360;
					} else if (deviceOrientation == 90) {
						result = (deviceOrientation + cameraInfo.orientation + degrees + 180) % 360;
					} else if (deviceOrientation == 180) {
						result = (deviceOrientation + cameraInfo.orientation + degrees) % 360;
					} else if (deviceOrientation == 270) {
						result = (deviceOrientation + cameraInfo.orientation + degrees - 180) % 360;
					}
				}
			}else{
				result = (cameraInfo.orientation + deviceOrientation  - degrees) % 360;
			}

			cameraParams.setRotation(result);
			Log.v(LOG_TAG, "capture rotation = " + result
					+ " mOrientation =" + deviceOrientation);
		}
		Camera.Size largestSize = null;
		
		for(Object sizeObj: cameraParams.getSupportedPictureSizes()){
			Camera.Size size = (Camera.Size)sizeObj; 
			// Uses the first supported size whose width equals BitmapStore.targetPictureWidth. If
			// none matches, the picture size stays as it was.
			if(size.width != BitmapStore.targetPictureWidth)continue;
			
			largestSize = size;
			
			Log.v(LOG_TAG,"size.width = " + size.width + " size.height = " + size.height);
			// Camera 1 on the special device gets the width and height swapped.
			if (cameraId == 1 && specialDeviceOne) {
				cameraParams.setPictureSize(largestSize.height, largestSize.width);
			}else{
				cameraParams.setPictureSize(largestSize.width, largestSize.height);
			}
			break;
		}
		
		camera.setParameters(cameraParams);

		// Balanced by releasePending in PictureTakenHandler once the JPEG has been processed.
		acquirePending();

		BitmapStore.pictureFormat = cameraParams.get("picture-format");

		// Only shutter and JPEG callbacks are given; the raw and postview callbacks are null.
		camera.takePicture(shutterHandler, null, null, new PictureTakenHandler());

		// The camera stops its preview when it takes a picture, so the flag is cleared and
		// PictureTakenHandler restarts the preview.
		previewing = false;
		focusState = FOCUS_NOT_START;
	}

	private void refreshImageList() {
		Log.d(LOG_TAG, "ImageHandler.mImagePathList.size():"
				+ BeautyFilter.cachedResults.size());
		Log.d(LOG_TAG, "ImageHandler.mBmpItemsThumb.size() in scrollWrap:"
				+ BeautyFilter.cachedFilters.size());
		// The notification shows only while exactly one image exists.
		if (BeautyFilter.cachedResults.size() > 0) {
			imageListLayout.setVisibility(View.VISIBLE);

			if (BeautyFilter.cachedResults.size() == 1) {
				notificationLayout.setVisibility(View.VISIBLE);
			} else {
				notificationLayout.setVisibility(View.GONE);
			}
		} else {
			imageListLayout.setVisibility(View.INVISIBLE);
			notificationLayout.setVisibility(View.GONE);
		}
		// Rebuilds the whole strip from cachedFilters and re-adds the container to the scroll
		// view.
		imageContainer.removeAllViews();
		imageScrollView.removeAllViews();

		DeleteClickListener deleteClickListener = new DeleteClickListener();
		for (int i = 0; i < BeautyFilter.cachedFilters.size(); i++) {
			View imageLayout = View.inflate(this,
					R.layout.imagelayout, null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.pictureView);
			ImageView imageButton = (ImageView) imageLayout
					.findViewById(R.id.imageButtondelete);
			imageView.setImageBitmap(BeautyFilter.cachedFilters.get(i));
			imageButton.setOnClickListener(deleteClickListener);
			imageButton.setFocusable(true);
			// The index tag lets DeleteClickListener remove matching entries from both parallel
			// lists; rebuilding after each change renumbers the tags.
			imageLayout.setTag(i);
			imageContainer.addView(imageLayout);
		}
		imageScrollView.addView(imageContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));

		handler.post(updateImagesRunnable);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first key press while the navigation hint is visible only hides the hint and is
		// consumed. Repeats of the menu key are also consumed without being dispatched.
		boolean handled = true;
		boolean dispatched = false;
		if (navHintLayout != null
				&& navHintLayout.getVisibility() == View.VISIBLE) {
			navHintLayout.setVisibility(View.GONE);
			dispatched = true;
		}

		if (!dispatched
				&& (event.getRepeatCount() <= 0 || event.getKeyCode() != KeyEvent.KEYCODE_MENU)) {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private void verifyImageFiles() {
		// Walks backward so removing an entry does not shift indices not yet visited. For example,
		// [a, null, b] keeps b, removes index 1, then keeps a. Entries are removed from both lists
		// together to keep them aligned.
		int j = BeautyFilter.cachedResults.size();
		Log.d(LOG_TAG, "ImageHandler.mImagePathList.size() in checkImageExist:"
				+ BeautyFilter.cachedResults.size());
		Log.d(LOG_TAG,
				"ImageHandler.mBmpItemsThumb.size() in checkImageExist:"
						+ BeautyFilter.cachedFilters.size());

		for (int i = j - 1; i >= 0; i--) {
			Log.d(LOG_TAG,
					"ImageHandler.mImageList.get(i).isFileExist():" + (BeautyFilter.cachedResults.get(i) == null));
			if (BeautyFilter.cachedResults.get(i) == null) {	
				BeautyFilter.cachedResults.remove(i);
				BeautyFilter.cachedFilters.remove(i);
				imageCount--;
			}
		}
		refreshImageList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnFromActivity) {
		switch (requestCode) {
		case TOGGLE_ACTIVITY:
			// When the follow-up activity reports success, this screen passes RESULT_OK to its own
			// caller and closes.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}

	private boolean canCapture() {
		// All four must hold: preview running, storage status positive, idle state and focus, and
		// fewer than MAX_IMAGE_NUMBER images.
		return previewing && (storageStatus > 0) && isIdle() && imageCount < MAX_IMAGE_NUMBER;
	}

	final void tickCountdown() {
		countdownLayout.setVisibility(View.VISIBLE);
		countdownText.setVisibility(View.VISIBLE);
		countdownText.setText(Integer.toString(countdownSeconds));

		// With timing "2" the display shows 2, then 1, then 0, and only the 0 tick takes the shot,
		// so "0" shoots on the first tick. Camera 1 skips autofocus and captures directly, and
		// afterward the count is reset from timingValue.
		if (countdownSeconds == 0) {
			if (cameraId == 1) {
				takePicture();
			} else {
				autoFocusOrCancel(true);
			}
			countdownSeconds = Integer.parseInt(timingValue);
		} else {
			countdownSeconds--;
			handler.postDelayed(countdownRunnable, 1000);
		}
	}

	private synchronized void acquirePending() {
		// Raises the count only from 0, so it never goes past 1.
		if (pendingCount == 0)
			pendingCount++;
	}

	private synchronized void releasePending() {
		// Never lets the count drop below 0.
		if (pendingCount > 0)
			pendingCount--;
	}

	private synchronized int getPendingCount() {
		return pendingCount;
	}

	private void initZoom() {
		// Without zoom support the bar is hidden and zoomRatios, zoomStep and the zoom listener
		// are left as they were.
		zoomSupported = cameraParams.isZoomSupported();
		if (!zoomSupported) {
			zoomBarLayout.setVisibility(View.GONE);
		} else {
			zoomBarLayout.setVisibility(View.VISIBLE);
			cameraParams.getMaxZoom();
			smoothZoomSupported = cameraParams.isSmoothZoomSupported();
			camera.setZoomChangeListener(zoomListener);
			List<Integer> ratios = cameraParams.getZoomRatios();
			float[] result = new float[ratios.size()];
			Log.v(LOG_TAG, " result.length=" + result.length);
			int length = result.length;
			for (int i = 0; i < length; i++) {
				result[i] = ratios.get(i).intValue() / 100.0F;
			}
			zoomRatios = result;
			if (zoomRatios.length - 1 > 0) {
				// For example, 31 ratios give zoomStep = 240 / 30 = 8, so progress 100 maps to
				// index 12.
				zoomStep = ZOOM_MAX / (zoomRatios.length - 1);
			}
			zoomValue = 0;
			// Resets both the tracked zoom and the bar after a camera is (re)opened.
			zoomSeekBar.setProgress(zoomValue);
		}
	}

	@Override
	public final void onShutterButtonClick(ShutterButton button) {
		// Any shutter click first closes the settings bar. While not paused, the capture button
		// starts the countdown only when canCapture allows it.
		setSettingBarVisible(false);
		if (!paused) {
			switch (button.getId()) {
			case R.id.capturebutton:
				if (canCapture()) {
					startCountdown();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onShutterButtonFocus(ShutterButton button, boolean pressed) {
		// A press starts autofocus only when canCapture allows it. A release always goes to
		// autoFocusOrCancel(false), which cancels a focus that has started.
		setSettingBarVisible(false);
		if (!paused) {
			if (getPendingCount() == 0 && pressed) {
				shutterKeyPressed = 1;
				Log.v(LOG_TAG, "the keydown is  pressed first time");
			} else if (shutterKeyPressed == 1 && !pressed) {
				Log.v(LOG_TAG, "the keyup is pressed first time ");
				shutterKeyPressed = 0;
			}
			switch (button.getId()) {
			case R.id.capturebutton:
				if (!pressed || canCapture())
					autoFocusOrCancel(pressed);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a countdown, capture, camera switch or focus is running.
		if (isIdle()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		// Every click is dropped unless isIdle, so toggles cannot change settings mid-capture.
		if (!isIdle())
			return;

		switch (view.getId()) {
		case R.id.camera_nav_hint:
			navHintLayout.setVisibility(View.GONE);
			navHintLayout.removeAllViewsInLayout();
			// The hint is dismissed for good; dispatchKeyEvent checks this field for null.
			navHintLayout = null;
			break;
		case R.id.button_finish:
			// The dialog stays up while the next activity loads. More than one image goes to
			// AddLayout, otherwise ImageProcess, both with TOGGLE_ACTIVITY so their result can
			// close this screen. If storage is not ready, the dialog is dismissed right away.
			progressDialog = ProgressDialog.show(CameraApp.this, "",
					getText(R.string.progress_loadingActivity), true, false);
			if (BitmapStore.isStorageReady()) {
				setSettingBarVisible(false);
				setCameraSelectBarVisible(false);
				// Go to multi photo add activity
				if (BeautyFilter.cachedResults.size() > 1) {
					Intent addLayoutIntent = new Intent(this, AddLayout.class);
					try {
						startActivityForResult(addLayoutIntent,
								TOGGLE_ACTIVITY);
					} catch (ActivityNotFoundException e) {
						Log.e(LOG_TAG, "Could not start AddLayout activity", e);
					}
				} else {
					// Go to single photo process activity
					Intent imageProcessIntent = new Intent(this, ImageProcess.class);
					try {
						startActivityForResult(imageProcessIntent,
								TOGGLE_ACTIVITY);
					} catch (ActivityNotFoundException e) {
						Log.e(LOG_TAG, "Could not start ImageProcess activity",
								e);
					}
				}
			} else {
				dismissProgressDialog();
			}
			break;
		case R.id.button_adjust_ok:
			finishPopupLayout.setVisibility(View.GONE);
			break;
		case R.id.capturebutton:
			setSettingBarVisible(false);
			setCameraSelectBarVisible(false);
			// Same capture rule as the camera key: start the countdown if allowed, or warn when
			// the image limit is reached.
			if (canCapture()) {
				startCountdown();
			} else if (imageCount == MAX_IMAGE_NUMBER) {
				Toast.makeText(CameraApp.this,
						R.string.picture_num_limit, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.zoom_in_image:
			// Moves the progress down by 128, clamped at ZOOM_MIN, then maps it to an index. For
			// example, with zoomStep 8, progress 200 becomes 72 and index 9.
			seekProgress -= 128;
			if (seekProgress < ZOOM_MIN) {
				seekProgress = ZOOM_MIN;
			}
			zoomSeekBar.setProgress(seekProgress);
			setZoomLevel(clampIndex(seekProgress /zoomStep,zoomRatios.length-1));
			break;
		case R.id.zoom_out_image:
			// Moves the progress up by 128 with a cap, then maps it to a ratio index clamped to
			// the last ratio.
			seekProgress += 128;
			if (seekProgress > 255) {
				seekProgress = 255;
			}
			zoomSeekBar.setProgress(seekProgress);
			setZoomLevel(clampIndex(seekProgress /zoomStep,zoomRatios.length-1));
			break;
		case R.id.cancelbutton:
			finish();
			break;
		case R.id.settingbutton:
			setCameraSelectBarVisible(false);
			boolean visible = settingBar.getVisibility() != View.VISIBLE;
			Log.v(LOG_TAG, "visible is " + visible);
			setSettingBarVisible(visible);
			break;
		case R.id.button_gallery:
		case R.id.gallery:
			setSettingBarVisible(false);
			setCameraSelectBarVisible(false);
			if (settingBar.getVisibility() == View.VISIBLE) {
				settingBar.setVisibility(View.GONE);
			}
			Intent intent = new Intent(this, AlbumsLists.class);
			intent.putExtra("goback_camera", true);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e(LOG_TAG, "Could not start AlbumsLists activity", e);
			}
			break;
		case R.id.button_scale:
		case R.id.scale:
			// Flips between "4:3" and "1:1", any other value becoming "4:3", and stores the result
			// before updating the view.
			if (scaleValue.equals("4:3")) {
				scaleValue = "1:1";
			} else {
				scaleValue = "4:3";
			}
			scalePref.setValue(scaleValue);
			setScaleMode(scaleValue);
			break;
		case R.id.button_composition:
		case R.id.composition:
			// Cycles none, cross, line, none; any other value restarts at none.
			if (compositionValue.equals("none")) {
				compositionValue = "cross";
			} else if (compositionValue.equals("cross")) {
				compositionValue = "line";
			} else {
				compositionValue = "none";
			}
			compositionPref.setValue(compositionValue);
			setCompositionMode(compositionValue);
			break;
		case R.id.timing:
		case R.id.button_timing:
			// Cycles 0, 2, 5, 10, then back to 0; setTimingMode also reloads countdownSeconds.
			if (timingValue.equals("0")) {
				timingValue = "2";
			} else if (timingValue.equals("2")) {
				timingValue = "5";
			} else if (timingValue.equals("5")) {
				timingValue = "10";
			} else {
				timingValue = "0";
			}
			timingPref.setValue(timingValue);
			setTimingMode(timingValue);
			break;
		case R.id.changecameratypebutton:
			setSettingBarVisible(false);
			visible = cameraSelectBar.getVisibility() != View.VISIBLE;
			Log.v(LOG_TAG, "visible is " + visible);
			setCameraSelectBarVisible(visible);
			break;
		case R.id.normal_camera:
			setCameraType("normal");
			setCameraSelectBarVisible(false);
			break;
		case R.id.lomo_camera:
			setCameraType("lomo");
			setCameraSelectBarVisible(false);
			break;
		case R.id.adjustorientationbutton:
			// The confirmation dialog is 80% of the display width. Both of its buttons route back
			// into this onClick as bt_ok and bt_cancel.
			adjustDialog = new Dialog(this, R.style.bestgirl_dialog);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.bestgirl_dialog, null);
			TextView title = (TextView) layout.findViewById(R.id.title);
			title.setText(R.string.message_camera_adjust_title);
			TextView message = (TextView) layout.findViewById(R.id.message);
			message.setText(R.string.message_adjust_camera_orientation);
			Button bt_ok = (Button) layout.findViewById(R.id.bt_ok);
			bt_ok.setBackgroundResource(R.drawable.btn_template);
			bt_ok.setText(R.string.confirm_to_start_adjut);
			Button bt_cancel = (Button) layout.findViewById(R.id.bt_cancel);
			bt_cancel.setBackgroundResource(R.drawable.btn_template);
			bt_cancel.setText(R.string.confirm_to_cancle);
			bt_ok.setOnClickListener(this);
			bt_cancel.setOnClickListener(this);
			layout.setMinimumWidth((int) (this.getWindowManager()
					.getDefaultDisplay().getWidth() * 0.8));
			adjustDialog.setCancelable(true);
			adjustDialog.setContentView(layout);
			adjustDialog.show();
			break;
		case R.id.bt_ok:
			adjustDialog.cancel();
			// Confirming opens the preview calibration popup, where button_rotate and button_ok
			// act.
			setPopupVisible(true);
			break;
		case R.id.bt_cancel:
			adjustDialog.cancel();
			break;
		case R.id.button_rotate:
			// Steps through 0, 90, 180 and 270 and wraps. restartPreview applies the new angle
			// through startPreview, and nothing is saved until button_ok.
			cameraDegree = (cameraDegree + 90) % 360;
			restartPreview();
			break;
		case R.id.button_capture_rotate:
			pictureDegree = (pictureDegree + 90) % 360;
			// Rotates the shown bitmap by the same 90 degrees so it matches the new pictureDegree.
			captureBitmap = StreamUtil.rotateBitmap(captureBitmap, 90);
			capturePreview.setImageBitmap(captureBitmap);
			break;
		case R.id.button_capture_ok:
			// Hiding the capture popup also clears its image; the calibrated picture angle is
			// saved and the finish popup is shown.
			setCapturePopupVisible(true);
			setCapturePopupVisible(false);
			saveDegrees(2);
			adjustingPicture = false;
			finishPopupLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.button_ok:
			// Saves the preview angle, then enters picture calibration, so the next JPEG is shown
			// in capturePreview instead of being saved.
			setPopupVisible(false);
			setCapturePopupVisible(true);
			saveDegrees(1);
			adjustingPicture = true;
			takePicture();
			break;
		case R.id.flashmodebutton:
			setSettingBarVisible(false);
			setCameraSelectBarVisible(false);
			// Toggles between on and off only, and pushes the change to the camera right away.
			if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
				flashMode = Camera.Parameters.FLASH_MODE_OFF;
				flashButton.setImageResource(R.drawable.btn_flash_off);
			} else {
				flashMode = Camera.Parameters.FLASH_MODE_ON;
				flashButton.setImageResource(R.drawable.btn_flash_on);
			}
			cameraParams.setFlashMode(flashMode);
			camera.setParameters(cameraParams);
			break;
		case R.id.switchcameraidbutton:
			setSettingBarVisible(false);
			setCameraSelectBarVisible(false);
			// Needs no open progress dialog, exactly two cameras and a running preview; the id
			// alternates, for example (1 + 1) % 2 = 0.
			if (progressDialog == null && cameraCount == 2) {
				int assistantId = (cameraId + 1) % cameraCount;
				if (!(paused || !previewing)) {
					// Order matters: mark the switch, show the dialog, change the id, load that
					// camera's angles, then release and reopen, so startPreview applies the new
					// camera's cameraDegree.
					captureState = SWITCHING_CAMERA;
					progressDialog = ProgressDialog.show(this, "",
							getText(R.string.progress_switching), true, false);
					cameraId = assistantId;
					loadDegreePrefs();
					Log.v(LOG_TAG, "switchCameraId mCameraId =" + cameraId);
					stopPreview();
					releaseCamera();
					try {
						previewFailed = false;
						startPreview();
					} catch(ShareException ex) {
						if ("eng".equals(Build.TYPE)) {
							throw new RuntimeException(ex);
						} 
						previewFailed = true;
					}				
					// Camera 1 hides the flash button; the other camera gets the saved flash mode
					// reapplied, since its parameters were just refetched.
					if (cameraId == 1) {
						flashButton.setVisibility(View.GONE);
					} else {
						flashButton.setVisibility(View.VISIBLE);
						cameraParams.setFlashMode(flashMode);
						camera.setParameters(cameraParams);
					}
					initZoom();
					// Zoom is reinitialized for the new camera, and the dialog is dismissed 500 ms
					// later through MessageHandler.
					handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 500);
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(LOG_TAG, "onCreate invoked");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// Uses the default cameraId, so the angles for camera 1 are loaded until onResume or a
		// switch changes the id.
		loadDegreePrefs();

		new MultiPreferences(this);

		surfaceView = (SurfaceView) findViewById(R.id.camera_preview);
		SurfaceHolder holder = surfaceView.getHolder();
		holder.addCallback(this);
		// Push buffers are the surface type the camera preview needs on older Android releases;
		// the call is deprecated, hence the warning suppression.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		previewFrameLayout = (PreviewFrameLayout) findViewById(R.id.frame_layout);

		imageListLayout = (RelativeLayout) findViewById(R.id.mainmenu_image_list_layout);
		imageScrollView = (HorizontalScrollView) findViewById(R.id.imagScrollView);
		imageContainer = new LinearLayout(this);
		imageContainer.setOrientation(LinearLayout.HORIZONTAL);

		cancelButton = (ImageButton) findViewById(R.id.cancelbutton);
		flashButton = (ImageButton) findViewById(R.id.flashmodebutton);
		switchCameraButton = (ImageButton) findViewById(R.id.switchcameraidbutton);
		cameraTypeButton = (ImageButton) findViewById(R.id.changecameratypebutton);
		shutterButton = (ShutterButton) findViewById(R.id.capturebutton);
		settingButton = (ImageButton) findViewById(R.id.settingbutton);
		finishButton = (ImageButton) findViewById(R.id.button_finish);
		orientationButton = (Button) findViewById(R.id.adjustorientationbutton);

		cancelButton.setOnClickListener(this);
		flashButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		cameraTypeButton.setOnClickListener(this);
		shutterButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		orientationButton.setOnClickListener(this);

		settingBar = (RelativeLayout) findViewById(R.id.setting_bar);
		settingBar.findViewById(R.id.button_gallery).setOnClickListener(this);
		settingBar.findViewById(R.id.button_scale).setOnClickListener(this);
		settingBar.findViewById(R.id.button_composition)
				.setOnClickListener(this);
		settingBar.findViewById(R.id.button_timing).setOnClickListener(this);

		settingBar.findViewById(R.id.gallery).setOnClickListener(this);
		settingBar.findViewById(R.id.scale).setOnClickListener(this);
		settingBar.findViewById(R.id.composition).setOnClickListener(this);
		settingBar.findViewById(R.id.timing).setOnClickListener(this);

		cameraSelectBar = (RelativeLayout) findViewById(R.id.select_camera_bar);
		normalCameraSelect = (ImageView) cameraSelectBar
				.findViewById(R.id.normal_camera_select);
		lomoCameraSelect = (ImageView) cameraSelectBar
				.findViewById(R.id.lomo_camera_select);
		cameraSelectBar.findViewById(R.id.normal_camera).setOnClickListener(
				this);
		cameraSelectBar.findViewById(R.id.lomo_camera).setOnClickListener(this);

		findViewById(R.id.zoom_in_image).setOnClickListener(this);
		findViewById(R.id.zoom_out_image).setOnClickListener(this);
		findViewById(R.id.button_rotate).setOnClickListener(this);
		findViewById(R.id.button_ok).setOnClickListener(this);
		findViewById(R.id.button_capture_rotate).setOnClickListener(this);
		findViewById(R.id.button_capture_ok).setOnClickListener(this);

		// Any of the four preferences may be missing. Its value field then stays null, and the
		// matching setup block below is skipped.
		preferenceGroup = new CameraPreferenceFilter(this).load();
		countdownLayout = (RelativeLayout) findViewById(R.id.timing_count_layout);
		countdownText = (TextView) findViewById(R.id.timing_count);
		cameraTypePref = (ListPreference) preferenceGroup
				.findPreference("pref_cameramanager_select_camera");
		scalePref = (ListPreference) preferenceGroup
				.findPreference("pref_cameramanager_set_scale");
		compositionPref = (ListPreference) preferenceGroup
				.findPreference("pref_cameramanager_composition");
		timingPref = (ListPreference) preferenceGroup
				.findPreference("pref_cameramanager_timing");
		notificationLayout = (LinearLayout) findViewById(R.id.notification_imagelayout);

		cross1 = (CrossView) findViewById(R.id.cross_1);
		cross2 = (CrossView) findViewById(R.id.cross_2);
		cross3 = (CrossView) findViewById(R.id.cross_3);
		cross4 = (CrossView) findViewById(R.id.cross_4);
		crossCenter = (CrossView) findViewById(R.id.cross_center);

		lineHorizontal1 = (LineView) findViewById(R.id.line_h_1);
		lineHorizontal2 = (LineView) findViewById(R.id.line_h_2);
		lineVertical1 = (LineView) findViewById(R.id.line_v_1);
		lineVertical2 = (LineView) findViewById(R.id.line_v_2);

		maskLeft = (CutMaskView) findViewById(R.id.mask_l);
		maskRight = (CutMaskView) findViewById(R.id.mask_r);
		maskTop = (CutMaskView) findViewById(R.id.mask_t);
		maskBottom = (CutMaskView) findViewById(R.id.mask_b);

		zoomSeekBar = (SeekBar) findViewById(R.id.zoom);
		zoomSeekBar.setMax(ZOOM_MAX);
		zoomSeekBar.setProgress(ZOOM_MIN);
		zoomSeekBar.setOnSeekBarChangeListener(this);
		zoomBarLayout = (RelativeLayout) findViewById(R.id.zoom_bar_layout);

		// Each stored value is applied through the same setter that the toggles use, so the UI
		// starts in the saved state.
		if (cameraTypePref != null) {
			cameraTypeValue = cameraTypePref.getValue();
			Log.v(LOG_TAG, "mCameraTypeValue is " + cameraTypeValue);
			updateCameraTypeUi(cameraTypeValue);
		}

		if (scalePref != null) {
			scaleValue = scalePref.getValue();
			Log.v(LOG_TAG, "mScaleValue" + scaleValue);
			setScaleMode(scaleValue);
		}

		if (compositionPref != null) {
			compositionValue = compositionPref.getValue();
			Log.v(LOG_TAG, "composition is " + compositionValue);
			setCompositionMode(compositionValue);
		}

		if (timingPref != null) {
			timingValue = timingPref.getValue();
			Log.v(LOG_TAG, "mTimingValue is " + timingValue);
			setTimingMode(timingValue);
		}

		popupLayout = (RelativeLayout) findViewById(R.id.popup_layout);
		capturePopupLayout = (RelativeLayout) findViewById(R.id.capture_popup_layout);
		capturePreview = (ImageView) findViewById(R.id.imageView_capture_view);
		finishPopupLayout = (RelativeLayout) findViewById(R.id.finish_popup_layout);
		findViewById(R.id.button_adjust_ok).setOnClickListener(this);
		countdownLayout.setOnTouchListener(new TimingLayoutTouchListener(this));
		findViewById(R.id.capture_popup_layout).setOnTouchListener(
				new CameraOverlayTouchBlocker(this));
		findViewById(R.id.popup_layout).setOnTouchListener(
				new CameraMenuTouchBlocker(this));
		findViewById(R.id.finish_popup_layout).setOnTouchListener(
				new CameraTouchBlocker(this));
		navHintLayout = (RelativeLayout) findViewById(R.id.camera_nav_hint);
		navHintLayout.setOnClickListener(this);
		cameraPopupMenu = new OrientationListener(this);

		// Device-specific flags change the front camera's preview orientation, picture size and
		// rotation, and whether the first-run hint appears.
		int type = getResources().getInteger(R.integer.config_phone_specialchars);
		if (type == 1) {
			specialDeviceOne = true;
		}else if(type == 2){
			specialDeviceTwo = true;
		}

	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu){
	    super.onCreateOptionsMenu(menu); 
	    // The menu content comes from SettingsMenuBuilder; returning true makes the menu show.
	    SettingsMenuBuilder.addSettingsMenu(this, menu);
	    return true; 
	}

	@Override
	protected void onDestroy() {
		Log.d(LOG_TAG, "onDestroy invoked");
		super.onDestroy();

		// Calls BeautyFilter.clearCaches, which receives the image lists that this screen and the
		// follow-up activities work on.
		BeautyFilter.clearCaches();

		surfaceView = null;
		imageScrollView.removeAllViewsInLayout();
		mediaHelper = null;

		// Drops each preview child's background so the drawables are not held after the activity
		// is gone.
		if (previewFrameLayout != null) {
			int count = previewFrameLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				View v = previewFrameLayout.getChildAt(i);
				v.setBackgroundDrawable(null);
			}
		}

		adjustingPicture = false;
		previewFrameLayout = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean touchErrorOverlay = false;

		switch (keyCode) {
		// DPAD center and the camera key follow the capture button's rule and are always consumed.
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_CAMERA:
			setSettingBarVisible(false);
			setCameraSelectBarVisible(false);
			if (canCapture()) {
				startCountdown();
			} else if (imageCount == MAX_IMAGE_NUMBER) {
				Toast.makeText(this,
						R.string.picture_num_limit, Toast.LENGTH_SHORT).show();
			}
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back closes the first visible layer in this order: settings bar, camera selection
			// bar, preview calibration popup, picture calibration popup, finish popup. Only when
			// none is open does it fall through to the default handling.
			int visible = settingBar.getVisibility();
			Log.v(LOG_TAG, "visible is " + visible);
			if (visible == View.VISIBLE) {
				settingBar.setVisibility(View.INVISIBLE);
				if (zoomSupported) {
					zoomBarLayout.setVisibility(View.VISIBLE);
				}
				touchErrorOverlay = true;
			} else if (cameraSelectBar.getVisibility() == View.VISIBLE) {
				cameraSelectBar.setVisibility(View.INVISIBLE);
				if (zoomSupported) {
					zoomBarLayout.setVisibility(View.VISIBLE);
				}
				touchErrorOverlay = true;
			} else if (popupLayout.getVisibility() == View.VISIBLE) {
				setPopupVisible(false);
				adjustingPicture = false;
				// Leaving calibration reloads the saved angles, throwing away unsaved turns; the
				// preview popup also restarts the preview with the restored angle.
				loadDegreePrefs();
				restartPreview();
				touchErrorOverlay = true;
			} else if (capturePopupLayout.getVisibility() == View.VISIBLE) {
				setCapturePopupVisible(false);
				adjustingPicture = false;
				loadDegreePrefs();
				touchErrorOverlay = true;
			} else if (finishPopupLayout.getVisibility() == View.VISIBLE) {
				finishPopupLayout.setVisibility(View.GONE);
				adjustingPicture = false;
				touchErrorOverlay = true;
			}
		}

		return touchErrorOverlay ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		Log.d(LOG_TAG, "onPause invoked");
		MobclickAgent.onPause(this);
		// Set first so that callbacks still in flight see the pause.
		paused = true;
		// Removes queued ticks and messages so no countdown fires in the background; the countdown
		// is reset from timingValue.
		handler.removeCallbacksAndMessages(null);

		countdownSeconds = Integer.parseInt(timingValue);
		countdownLayout.setVisibility(View.INVISIBLE);
		countdownText.setVisibility(View.INVISIBLE);

		// Stops and releases the camera so other apps can open it while this one is paused.
		stopPreview();
		releaseCamera();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The media receiver is registered only after MSG_INIT_MAIN_MENU has run, so a flag guards
		// its removal. The battery receiver is always registered in onResume.
		if (mediaReceiverRegistered) {
			unregisterReceiver(mediaReceiver);
			mediaReceiverRegistered = false;
		}

		// No JPEG is processed while paused, so the pending count is reset here.
		pendingCount = 0;
		focusState = FOCUS_NOT_START;
		cameraPopupMenu.disable();
		dismissProgressDialog();
		unregisterReceiver(batteryReceiver);
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromuser) {
		// Zoom is frozen while a snapshot is in progress. For example, progress 100 with zoomStep
		// 8 gives index 12, clamped to the last ratio.
		if (captureState != SNAPSHOT_IN_PROGRESS) {
			seekProgress = progress;
			setZoomLevel(clampIndex(seekProgress /zoomStep,zoomRatios.length-1));
		}
	}

	@Override
	protected void onResume() {
		Log.d(LOG_TAG, "onResume invoked");
		super.onResume();
		MobclickAgent.onResume(this);
		paused = false;
		cameraPopupMenu.enable();
		
		// Opens the camera only when no preview is running and the last attempt did not fail.
		if (!previewing && !previewFailed) {
			try {
				previewFailed = false;
				cameraCount = Camera.getNumberOfCameras();

				Log.d(LOG_TAG, "mNumberOfCameras:" + cameraCount);
				if (cameraCount > 0) {
					if (cameraCount > 2) {
						cameraCount = 2;
					}
					// A single camera forces id 0 and shows the flash button.
					if (cameraCount == 1) {
						cameraId = 0;
						flashButton.setVisibility(View.VISIBLE);
					}

					openCamera();
					Camera.Size pictureSize = cameraParams.getPictureSize();
					Camera.Size previewSize = cameraParams.getPreviewSize();
					// Picks a preview size with the picture's width-to-height ratio. If none is
					// found, the current preview size is kept.
					Camera.Size optimalSize = getOptimalPreviewSize(cameraParams.getSupportedPreviewSizes(),
							(double) pictureSize.width / pictureSize.height);
	
					if (optimalSize != null) {
						previewHeight = optimalSize.height;
						previewWidth = optimalSize.width;
						Log.v(LOG_TAG, "optimalSize.width = " + optimalSize.width
								+ " optimalSize.height = " + optimalSize.height);
						
						if (!previewSize.equals(optimalSize)) {
							if (cameraId == 1 && specialDeviceOne) {
								
							}else{	
								
							}
						}						
					} else {
						previewHeight = previewSize.height;
						previewWidth = previewSize.width;
					}
	
					// Pushes the flash mode before sizing the frame and starting the preview.
					cameraParams.setFlashMode(flashMode);
					camera.setParameters(cameraParams);
						
					// The frame layout's aspect ratio is height over width; for example, 640x480
					// gives 0.75.
					previewFrameLayout.setAspectRatio((double) previewHeight / previewWidth);				
					startPreview();
	
					// The navigation hint appears once, on the first run, and the flag is
					// committed before the hint is shown.
					if (!specialDeviceOne) {
						SharedPreferences isFirstRun = getSharedPreferences(
								"pref_camera_isfirstrun", MODE_PRIVATE);
						boolean firstRun = isFirstRun.getBoolean(
								"pref_camera_Boolean_isfirstrun", true);
						SharedPreferences.Editor editor = isFirstRun.edit();
						if (firstRun) {
							editor.putBoolean("pref_camera_Boolean_isfirstrun",
									false);
							editor.commit();
							navHintLayout.setVisibility(View.VISIBLE);
						}						
					}
				}					
			} catch(ShareException ex) {
				if ("eng".equals(Build.TYPE)) {
					throw new RuntimeException(ex);
				} 
				previewFailed = true;
			}
		}
		
		// Runs on every resume, so zoom state matches the camera opened above.
		initZoom();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Prunes missing images and rebuilds the strip before imageCount is synced to the list
		// size.
		verifyImageFiles();
		imageCount = BeautyFilter.cachedResults.size();
		// Media receiver registration and the storage check are delayed by 200 ms through
		// MessageHandler.
		handler.sendEmptyMessageDelayed(MSG_INIT_MAIN_MENU, 200);
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	}

	@Override
	protected void onStop() {
		Log.d(LOG_TAG, "onStop invoked");
		super.onStop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The holder is stored whenever the surface exists, even when no camera is open, so a
		// later startPreview can use it.
		if (holder.getSurface() == null) {
			Log.d(LOG_TAG, "holder.getSurface() == null");
			return;
		}

		surfaceHolder = holder;
		if (camera == null || paused || isFinishing()) {
			return;
		}

		if (!previewing) {
			return;
		}

		// Only reattaches the display for a surface that is being created while a preview already
		// runs; other size or format changes are ignored.
		if (holder.isCreating()) {
			// Set preview display if the surface is being created. Preview was
			// already started.
			setPreviewDisplayHolder(holder);
		} else {
			return;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The preview must stop before the surface goes away. The holder is dropped so
		// startPreview does not use a dead surface.
		stopPreview();
		surfaceHolder = null;
	}

	private final class ZoomListener implements
			android.hardware.Camera.OnZoomChangeListener {
		private CameraApp owner = CameraApp.this;

		@Override
		public final void onZoomChange(int zoom, boolean stopped,
				android.hardware.Camera camera) {
			// Every step is written into cameraParams. When a smooth zoom stops away from
			// zoomIndex, it restarts toward it; for example, stopped at 7 with target 15 it zooms
			// to 15. Otherwise the state returns to 0.
			zoomValue = zoom;
			cameraParams.setZoom(zoom);
			if (stopped && smoothZoomState != 0) {
				if (zoom != zoomIndex) {
					owner.camera.startSmoothZoom(zoomIndex);
					smoothZoomState = SMOOTH_ZOOM_START;
				} else {
					// Zoom already smoothly arrives final zoom value, so do not
					// need to smooth zoom again.
					smoothZoomState = 0;
				}
			}
		}
	}

	/**
	 * Registered on the camera in startPreview. Codes other than the two handled are ignored.
	 */
	private final class ErrorListener implements
			android.hardware.Camera.ErrorCallback {
		private CameraApp owner = CameraApp.this;

		/** Only CAMERA_ERROR_UNKNOWN shows a dialog. */
		@Override
		public final void onError(int error, android.hardware.Camera camera) {
			switch (error) {
			case Camera.CAMERA_ERROR_UNKNOWN:
				Log.d(LOG_TAG, "Camera Driver Error");
				Resources resources = owner.getResources();
				BitmapStore.showErrorDialog(owner,
						resources.getString(R.string.camera_application_stopped),
						resources.getString(R.string.camera_driver_needs_reset));
				return;
			case Camera.CAMERA_ERROR_SERVER_DIED:
				Log.v(LOG_TAG, "media server died");
				return;
			}
		}
	}

	/**
	 * Passed as the shutter callback in takePicture; onShutter takes no action.
	 */
	private final class ShutterListener implements Camera.ShutterCallback {
		private CameraApp owner = CameraApp.this;

		@Override
		public final void onShutter() {
		}
	}

	private final class AutoFocusListener implements
			Camera.AutoFocusCallback {
		private CameraApp owner = CameraApp.this;

		@Override
		public final void onAutoFocus(boolean focused,
				android.hardware.Camera camera) {
			Log.v(LOG_TAG, "AutoFocusCallback focused =" + focused);
			// Both focusing states record success or failure and then take the picture anyway. In
			// any other state, such as after a cancel reset it to FOCUS_NOT_START, the callback
			// does nothing.
			if (focusState == FOCUSING_SNAP_ON_FINISH) {
				if (focused) {
					focusState = FOCUS_SUCCESS;
				} else {
					focusState = FOCUS_FAIL;
				}
				takePicture();
			} else if (focusState == FOCUSING) {
				if (focused) {
					focusState = FOCUS_SUCCESS;
				} else {
					focusState = FOCUS_FAIL;
				}
				takePicture();
			}
		}
	}

	private final class PictureTakenHandler implements
			Camera.PictureCallback {
		private CameraApp owner = CameraApp.this;

		@Override
		public final void onPictureTaken(byte[] jpegData,
				android.hardware.Camera camera) {
			Bitmap bmpTemp;
			Bitmap bmpLomBoo;
			Bitmap bmpFinal;

			// While paused, the JPEG is dropped and only the progress dialog is dismissed.
			if (paused) {
				handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
			} else { 
				if (jpegData != null) {
					// Calibration path: decode without the square crop, shrink, rotate, mirror for
					// camera 1, show in capturePreview, restart the preview and return without
					// saving.
					if (adjustingPicture) {
						handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
						Bitmap picBitmap = BitmapStore.decodeJpeg(jpegData,
								false);
						picBitmap.getWidth();
						picBitmap.getHeight();
						int createWidth = picBitmap.getWidth();
						int createHeight = picBitmap.getHeight();
						// Portrait frames larger than 360x480 are scaled to exactly 360x480, and
						// landscape frames larger than 480x360 to 480x360; for example, 1280x960
						// becomes 480x360 and 400x300 is kept.
						if (createWidth < createHeight) {
							if (createWidth > 360 && createHeight > 480) {
								picBitmap = Bitmap.createScaledBitmap(
										picBitmap, 360, 480, true);
							}
						} else {
							if (createWidth > 480 && createHeight > 360) {
								picBitmap = Bitmap.createScaledBitmap(
										picBitmap, 480, 360, true);
							}

						}
						picBitmap = StreamUtil.rotateBitmap(
								picBitmap, pictureDegree);
						if (cameraId == 1) {
							captureBitmap = BeautyFilter.flipHorizontal(picBitmap);
						} else {
							captureBitmap = picBitmap;
						}
						capturePreview.setImageBitmap(captureBitmap);
						try {
							previewFailed = false;
							startPreview();
						} catch(ShareException ex) {
							if ("eng".equals(Build.TYPE)) {
								throw new RuntimeException(ex);
							} 
							previewFailed = true;
						}
						return;
					} else {
						// Normal path: decode, with a square crop when 1:1 is on, then apply the
						// same shrink, rotation and mirroring as in calibration.
						bmpTemp = BitmapStore.decodeJpeg(jpegData,
								owner.aspectOneToOne);

						bmpTemp.getWidth();
						bmpTemp.getHeight();

						int createWidth = bmpTemp.getWidth();
						int createHeight = bmpTemp.getHeight();

						if (createWidth < createHeight) {
							if (createWidth > 360 && createHeight > 480) {
								bmpTemp = Bitmap.createScaledBitmap(bmpTemp,
										360, 480, true);
							}
						} else {
							if (createWidth > 480 && createHeight > 360) {
								bmpTemp = Bitmap.createScaledBitmap(bmpTemp,
										480, 360, true);
							}

						}
						bmpTemp = StreamUtil.rotateBitmap(
								bmpTemp, pictureDegree);
						if (cameraId == 1) {
							bmpTemp = BeautyFilter.flipHorizontal(bmpTemp);
						}

						// LomoBoo style
						if (cameraTypeValue.equals("lomo")) {
							bmpLomBoo = BeautyFilter.applyColorMatrixBoost(bmpTemp);
							bmpFinal = bmpLomBoo;
						} else {
							bmpFinal = bmpTemp;
						}

						long time = System.currentTimeMillis();
						Uri imagePath = null;
						BitmapStore.savingInProgress = false;
						imagePath = BitmapStore.saveImage(CameraApp.this, bmpFinal);
						Log.d(LOG_TAG, "time waste to save the image:"
								+ (System.currentTimeMillis() - time));
						Log.d(LOG_TAG, "image path saved in capture"
								+ imagePath);
						BeautyFilter.imageUri = BitmapStore.lastImageUri;
						Log.d(LOG_TAG, "ImageHandler.imageUri"
								+ (BeautyFilter.imageUri));
						time = System.currentTimeMillis();
						// The URI and its 110x110 thumbnail are appended to two parallel lists
						// that share indices, which verifyImageFiles and DeleteClickListener rely
						// on.
						BeautyFilter.cachedResults.add(imagePath.toString());
						Log.d(LOG_TAG,
								"ImageHandler.mImageList.size():"
										+ BeautyFilter.cachedResults.size());
						Log.d(LOG_TAG,
								"time waste in generate allImages:"
										+ (System.currentTimeMillis() - time));
						Bitmap bmpTempThumb = ThumbnailUtils
								.extractThumbnail(bmpFinal, IMAGE_WIDTH,
										IMAGE_HEIGHT);
						BeautyFilter.cachedFilters.add(bmpTempThumb);
						imageCount++;
						Log.d(LOG_TAG, "bmpTemp:" + bmpFinal);
						if (bmpTempThumb != null) {
							refreshImageList();
						}
						// The preview restarts after saving, which also returns captureState to
						// IDLE.
						try {
							previewFailed = false;
							startPreview();
						} catch(ShareException ex) {
							if ("eng".equals(Build.TYPE)) {
								throw new RuntimeException(ex);
							} 
							previewFailed = true;
						}
					}
				} else { 
					Log.e(LOG_TAG, "null jpeg data, not storing");
				}
				// Releasing the pending slot and dismissing the dialog happen for both valid and
				// null JPEG data.
				releasePending();
				handler.sendEmptyMessage(MSG_DISMISS_DIALOG);
			}	
		}

	}

    private final class OrientationListener extends
            OrientationEventListener {
        private CameraApp owner;

        public OrientationListener(Context context) {
            super(context);
            owner = CameraApp.this;
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            if(orientation != OrientationEventListener.ORIENTATION_UNKNOWN)
            {
                // UNKNOWN readings are skipped, so the last known orientation stays in effect.
                deviceOrientation = roundOrientation(orientation);
            }
        }
    }
	
	final class DeleteClickListener implements
			android.view.View.OnClickListener {
		private CameraApp owner = CameraApp.this;

		public DeleteClickListener() {
		}

		@Override
		public final void onClick(View v) {
			if (!isIdle()) {
				return;
			}else{
				int id = v.getId();
				if (id == R.id.imageButtondelete) {
					ViewParent p = v.getParent();
					// The parent layout's tag is the index set in refreshImageList; both lists
					// lose that entry, and the strip is rebuilt so the remaining tags renumber.
					int viewIndex = ((Integer) ((View) p).getTag()).intValue();
					Log.v(LOG_TAG, "viewIndex =" + viewIndex);
					BeautyFilter.cachedResults.remove(viewIndex);
					BeautyFilter.cachedFilters.remove(viewIndex);
					imageCount--;
					refreshImageList();
				}
			}		
		}

	}

	private final class MessageHandler extends Handler {
		private CameraApp owner = CameraApp.this;

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			// Dismisses the progress dialog shown for a capture, a camera switch or a finished
			// activity launch.
			case MSG_DISMISS_DIALOG:
				owner.dismissProgressDialog();
				break;
			case MSG_INIT_MAIN_MENU:
				IntentFilter intentFilter = new IntentFilter(
						Intent.ACTION_MEDIA_MOUNTED);
				intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
				intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
				intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
				// The media intents carry file URIs, so the filter needs the file scheme to match
				// them. The flag lets onPause unregister the receiver.
				intentFilter.addDataScheme("file");
				owner.registerReceiver(mediaReceiver, intentFilter);
				mediaReceiverRegistered = true;
				checkStorage();
				break;
			case MSG_START_NEW_ACTIVITY:
				finish();
				break;
			default:
				Log.v(LOG_TAG, "Unhandled message: " + msg.what);
				break;
			}
		}
	}
}
