/*
 * Lets the user adjust four beauty filter levels (skin, whitening, details and hue) on a loaded
 * photo and returns the filtered result to the caller. Each level is a static field on
 * BeautyFilter; the sliders write to these fields while being dragged, and filtering starts only
 * when a drag ends or reset is pressed. Each filter run goes onto one worker thread and stores its
 * output in resultBitmap. It then posts message 1, and UiHandler shows that output and hides the
 * progress bar once no runs are pending. onCreate must create the executor before the first
 * startProcessing call, and onDestroy recycles the bitmaps only after any queued runs have
 * finished.
 */
package com.privaria.zuimei;

import android.app.ActivityGroup;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.zuimei.BestGirlApp;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeautifyImage extends ActivityGroup implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Index of the slider that reset restores, using the same numbering as seekBars and the slider
     * tags. It is static, so its value outlives the activity instance.
     */
    static int currentPage = 0;

    private final class UiHandler extends Handler {
        private BeautifyImage owner;

        UiHandler() {
            this.owner = BeautifyImage.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Only ProcessRunnable sends message 1, after resultBitmap holds the new output.
                case 1:
                    // A null executor means onDestroy has already run, so a late message must not
                    // touch views or bitmaps that are being recycled.
                    if (this.owner.executor == null) {
                        return;
                    }
                    this.owner.imageView.setImageBitmap(this.owner.resultBitmap);
                    // pendingRuns counts queued runs, not finished ones. With two drags queued the
                    // count is 2: the first message drops it to 1 and the bar stays visible, and
                    // the second drops it to 0, which hides the bar and clears processing.
                    if (--this.owner.pendingRuns == 0) {
                        this.owner.progressBar.setVisibility(View.INVISIBLE);
                        this.owner.processing = false;
                    }
                    Log.d("EditImage", "progressbard dismiss: ");
                    return;
                default:
                    Log.v("EditImage", "Unhandled message: " + msg.what);
                    return;
            }
        }
    }

    private final class ProcessRunnable implements Runnable {
        private BeautifyImage owner;

        ProcessRunnable() {
            this.owner = BeautifyImage.this;
        }

        @Override
        public final void run() {
            Log.d("EditImage", "run invoked in process");
            // A run filters the original photo when skin and whitening are both 0, and filters the
            // pre-beautified photo otherwise. Details and hue changes alone therefore start from
            // the untouched original.
            BeautyFilter.prepare();
            if (BeautyFilter.skinLevel == 0 && BeautyFilter.whiteningLevel == 0) {
                this.owner.resultBitmap = BeautyFilter.applyBeauty(this.owner.originalBitmap);
            } else {
                this.owner.resultBitmap = BeautyFilter.applyBeauty(this.owner.beautyBitmap);
            }
            Log.d("EditImage", "bitmap processed");
            // The result is shown 200 ms later on the UI thread, because views may only be updated
            // there.
            this.owner.handler.sendEmptyMessageDelayed(1, 200);
        }
    }

    /**
     * resultBitmap and the other bitmaps stay null until onCreate loads them.
     */
    public BeautifyImage() {
        this.seekBars = new ArrayList();
        this.resultBitmap = null;
        this.originalBitmap = null;
        this.beautyBitmap = null;
        this.handler = new UiHandler();
        this.processing = false;
        this.progressDialog = null;
    }

    /**
     * Every run is queued on the same single-thread executor, so runs never overlap and finish in
     * order. The bar is shown before the task is submitted.
     */
    private void startProcessing() {
        // The processing flag makes the OK button ignore taps until every queued run has finished.
        this.processing = true;
        this.pendingRuns++;
        this.progressBar.bringToFront();
        this.progressBar.setVisibility(View.VISIBLE);
        this.executor.submit(new ProcessRunnable());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Held-down repeats of the menu key are swallowed; the first
        // press and all other keys pass through.
        if (event.getRepeatCount() <= 0 || event.getKeyCode() != KeyEvent.KEYCODE_MENU) {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Disabled views are ignored, even when a click reaches this listener.
        if (v.isEnabled()) {
            switch (v.getId()) {
                case R.id.imageButton_cancel: {
                    ExitAction exitAction = new ExitAction(this);
                    String title = getString(R.string.confirm_exit_title);
                    String message = getString(R.string.confirm_to_exit_and_return);
                    // The same listener handles both OK and cancel and is given the exit action.
                    // Whether the activity closes is decided there.
                    ExitDialogListener dialogListener = new ExitDialogListener(this, exitAction);
                    new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
                            .setMessage(message).setPositiveButton(android.R.string.ok, dialogListener)
                            .setNegativeButton(android.R.string.cancel, dialogListener).create().show();
                    break;
                }
                case R.id.imageButton_ok: {
                    // Saving is refused while a run is still writing resultBitmap, so only a
                    // finished result is stored.
                    if (this.processing) {
                        break;
                    }
                    this.progressDialog = new ProgressDialog(this);
                    this.progressDialog.setMessage(getResources().getText(R.string.progress_saving));
                    this.progressDialog.show();
                    BitmapStore.saveBitmap(this, this.resultBitmap);
                    Uri uri = BitmapStore.getBitmapUri(this.resultBitmap);
                    Intent intent = new Intent();
                    // The app receives an RGB_565 mutable copy as its thumbnail. onDestroy later
                    // recycles resultBitmap, so the thumbnail must be a separate bitmap.
                    this.app.setThumbnailBitmap(this.resultBitmap.copy(Bitmap.Config.RGB_565, true));
                    Bundle bundle = new Bundle();
                    bundle.putString("custom_url", uri.toString());
                    intent.putExtras(bundle);
                    // The caller reads the saved image from the "custom_url" extra.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                case R.id.button_reset: {
                    // Each saved level was captured in onStartTrackingTouch, so reset undoes only
                    // the most recent drag of the current slider.
                    Log.v("EditImage", "mCurPage = " + currentPage);
                    // Restore the value the current slider had when the last drag started
                    switch (currentPage) {
                        case 0:
                            // The skin slider also drives the whitening level
                            BeautyFilter.whiteningLevel = BeautyFilter.skinLevel = BeautyFilter.savedSkinLevel;
                            ((SeekBar) this.seekBars.get(1)).setProgress(BeautyFilter.whiteningLevel);
                            ((SeekBar) this.seekBars.get(currentPage)).setProgress(BeautyFilter.skinLevel);
                            break;
                        case 1:
                            BeautyFilter.whiteningLevel = BeautyFilter.savedWhiteningLevel;
                            ((SeekBar) this.seekBars.get(currentPage)).setProgress(BeautyFilter.whiteningLevel);
                            break;
                        case 2:
                            BeautyFilter.detailsLevel = BeautyFilter.savedDetailsLevel;
                            ((SeekBar) this.seekBars.get(currentPage)).setProgress(BeautyFilter.detailsLevel);
                            break;
                        case 3:
                            BeautyFilter.hueLevel = BeautyFilter.savedHueLevel;
                            ((SeekBar) this.seekBars.get(currentPage)).setProgress(BeautyFilter.hueLevel);
                            break;
                        default:
                            break;
                    }
                    // Reset always re-runs the filter, even when the restored value equals the
                    // current one.
                    startProcessing();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautify_image);
        int i;
        this.app = (BestGirlApp) getApplication();
        // The launching intent must carry both "original_url" and "original_beauty_url" extras.
        // Without them, getExtras() or the bitmap load will not yield a usable image.
        this.originalBitmap = BitmapStore.loadBitmap(getIntent().getExtras().getString("original_url"));
        this.beautyBitmap = BitmapStore.loadBitmap(getIntent().getExtras().getString("original_beauty_url"));
        // The result starts as the original photo, so OK or a touch release has something to show
        // before the first run finishes.
        this.resultBitmap = this.originalBitmap;
        this.imageView = (ImageView) findViewById(R.id.image);
        this.imageView.setImageBitmap(this.beautyBitmap);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBarImageProcessing);
        this.imageLayout = (RelativeLayout) findViewById(R.id.image_layout);
        this.bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottomButtonLayout);
        this.imageLayout.setOnTouchListener(this);
        this.saveReturnLayout = (RelativeLayout) findViewById(R.id.save_return_layout);
        this.radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        this.radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(this));
        this.cancelButton = (ImageButton) findViewById(R.id.imageButton_cancel);
        this.okButton = (ImageButton) findViewById(R.id.imageButton_ok);
        this.betterSkinLayout = (LinearLayout) findViewById(R.id.better_skin_layout);
        this.whiteningLayout = (LinearLayout) findViewById(R.id.whitening_layout);
        this.detailsLayout = (LinearLayout) findViewById(R.id.details_layout);
        this.hueLayout = (LinearLayout) findViewById(R.id.hue_layout);
        // Only the skin controls are visible at first.
        this.betterSkinLayout.setVisibility(View.VISIBLE);
        this.whiteningLayout.setVisibility(View.GONE);
        this.detailsLayout.setVisibility(View.GONE);
        this.hueLayout.setVisibility(View.GONE);
        this.betterSkinSeekBar = (SeekBar) findViewById(R.id.better_skin);
        this.whiteningSeekBar = (SeekBar) findViewById(R.id.whitening);
        this.detailsSeekBar = (SeekBar) findViewById(R.id.details);
        this.hueSeekBar = (SeekBar) findViewById(R.id.hue);
        // The order in which the sliders are added fixes their indices: 0 is skin, 1 is whitening,
        // 2 is details and 3 is hue. The tags, currentPage and every switch on slider index rely
        // on this order.
        this.seekBars.add(this.betterSkinSeekBar);
        this.seekBars.add(this.whiteningSeekBar);
        this.seekBars.add(this.detailsSeekBar);
        this.seekBars.add(this.hueSeekBar);
        int size = this.seekBars.size();
        // Each slider covers 0 to 255 and starts at the current static level, so values set in an
        // earlier session carry over.
        for (i = 0; i < size; i++) {
            ((SeekBar) this.seekBars.get(i)).setMax(255);
            if (i == 0) {
                ((SeekBar) this.seekBars.get(i)).setProgress(BeautyFilter.skinLevel);
            } else if (i == 1) {
                ((SeekBar) this.seekBars.get(i)).setProgress(BeautyFilter.whiteningLevel);
            } else if (i == 2) {
                ((SeekBar) this.seekBars.get(i)).setProgress(BeautyFilter.detailsLevel);
            } else if (i == 3) {
                ((SeekBar) this.seekBars.get(i)).setProgress(BeautyFilter.hueLevel);
            }
            ((SeekBar) this.seekBars.get(i)).setTag(Integer.valueOf(i));
            ((SeekBar) this.seekBars.get(i)).setOnSeekBarChangeListener(this);
        }
        this.cancelButton.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        findViewById(R.id.button_reset).setOnClickListener(this);
        // startProcessing queues every run on this executor.
        this.executor = Executors.newFixedThreadPool(1);
        // The first run applies whatever levels are already stored, before the user touches any
        // slider.
        startProcessing();
        Log.d("mMyImage", this.imageView.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled on the worker thread, after any filter run still using them.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                if (originalBitmap != null) {
                    originalBitmap.recycle();
                    originalBitmap = null;
                }
                if (beautyBitmap != null) {
                    beautyBitmap.recycle();
                    beautyBitmap = null;
                }
                if (resultBitmap != null) {
                    resultBitmap.recycle();
                    resultBitmap = null;
                }
            }
        });
        // Clearing the static flag makes the next instance resize its image area again on first
        // focus.
        layoutInitialized = false;
        this.executor.shutdown();
        // A null executor is the signal UiHandler checks before it updates the views.
        this.executor = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // A saving dialog left open would leak when the activity goes away, so it is dismissed
        // here.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.v("EditImage", "seek end mCurProgress =" + progress);
        int slider = ((Integer) seekBar.getTag()).intValue();
        Log.i("EditImage", "progress =" + progress + "flag =" + slider);
        switch (slider) {
            case 0:
                BeautyFilter.skinLevel = progress;
                return;
            case 1:
                BeautyFilter.whiteningLevel = progress;
                return;
            case 2:
                BeautyFilter.detailsLevel = progress;
                return;
            case 3:
                BeautyFilter.hueLevel = progress;
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int slider = ((Integer) seekBar.getTag()).intValue();
        Log.i("EditImage", "flag =" + slider);
        switch (slider) {
            case 0:
                // The level from before the drag is stored so that reset can restore it.
                BeautyFilter.savedSkinLevel = BeautyFilter.skinLevel;
                return;
            case 1:
                BeautyFilter.savedWhiteningLevel = BeautyFilter.whiteningLevel;
                return;
            case 2:
                BeautyFilter.savedDetailsLevel = BeautyFilter.detailsLevel;
                return;
            case 3:
                BeautyFilter.savedHueLevel = BeautyFilter.hueLevel;
                return;
            default:
                return;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int slider = ((Integer) seekBar.getTag()).intValue();
        Log.i("EditImage", "flag =" + slider);
        switch (slider) {
            case 0:
                // Ending a skin drag copies its level into whitening and moves the whitening
                // slider to match. Any of the four sliders then triggers a new run.
                BeautyFilter.whiteningLevel = BeautyFilter.skinLevel;
                ((SeekBar) this.seekBars.get(1)).setProgress(BeautyFilter.whiteningLevel);
                break;
        }
        startProcessing();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        Log.d("EditImage", "on touch invoked");
        Log.d("EditImage", "v.getId()" + v.getId());
        // Returning true for the image area is what lets the up event follow the down. The
        // controls are hidden while held.
        if (v.getId() == R.id.image_layout) {
            // Show the unprocessed image while the finger is down
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("EditImage", "action down  invoked");
                    this.imageView.setImageBitmap(this.originalBitmap);
                    this.saveReturnLayout.setVisibility(View.INVISIBLE);
                    this.bottomButtonLayout.setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_UP:
                    this.imageView.setImageBitmap(this.resultBitmap);
                    this.saveReturnLayout.setVisibility(View.VISIBLE);
                    this.bottomButtonLayout.setVisibility(View.VISIBLE);
                    break;
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("EditImage", "onWindowFocusChanged");
        // Child heights are known only after layout, which is why this waits for window focus. The
        // static flag limits the resize to once per activity instance.
        if (hasFocus && !layoutInitialized) {
            layoutInitialized = true;
            Display display = getWindowManager().getDefaultDisplay();
            Log.d("EditImage", "display.getWidth()" + display.getWidth());
            Log.d("EditImage", "display.getHeight()" + display.getHeight());
            Log.d("EditImage", "share_layout.getHeight()" + this.bottomButtonLayout.getHeight());
            Log.d("EditImage", "btCancle.getHeight()" + this.cancelButton.getHeight());
            ViewGroup.LayoutParams layoutParams = this.imageLayout.getLayoutParams();
            layoutParams.width = display.getWidth();
            // The image area fills the height left over after the bottom bar and the cancel
            // button. For example, an 800 px display with a 120 px bar and a 60 px button gives a
            // 620 px area.
            layoutParams.height = (display.getHeight() - this.bottomButtonLayout.getHeight()) - this.cancelButton.getHeight();
            this.imageLayout.setLayoutParams(layoutParams);
            this.imageView.setImageBitmap(this.originalBitmap);
        }
    }
    private ExecutorService executor;
    private BestGirlApp app;
    private SeekBar detailsSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar betterSkinSeekBar;
    private SeekBar whiteningSeekBar;

    private ImageButton cancelButton;
    private ImageButton okButton;

    LinearLayout betterSkinLayout ;
    LinearLayout whiteningLayout;
    LinearLayout detailsLayout ;
    LinearLayout hueLayout ;

    private RelativeLayout saveReturnLayout ;
    private RelativeLayout bottomButtonLayout;

    private RadioGroup radioGroup ;
    private ImageView imageView;
    private ProgressBar progressBar;
    private RelativeLayout imageLayout;

    /**
     * Holds the four sliders in the index order that their tags use.
     */
    private ArrayList seekBars;
    /**
     * Pre-beautified input, loaded from "original_beauty_url". Filter runs use it when skin or
     * whitening is non-zero.
     */
    private Bitmap beautyBitmap;
    /**
     * Written by the worker thread, and read on the UI thread for display, saving and the
     * thumbnail.
     */
    private Bitmap resultBitmap;
    /**
     * Unfiltered photo, shown while the image is held down.
     */
    private Bitmap originalBitmap;
    private final Handler handler;
    private boolean processing;
    /**
     * Number of submitted runs whose result message UiHandler has not yet handled.
     */
    private int pendingRuns;
    private static boolean layoutInitialized = false;
    private static String cachedKey = null;
    private ProgressDialog progressDialog;
}
