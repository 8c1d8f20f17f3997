/*
 * Runs a full-screen warp editor over one image passed in by path, and returns the path of the
 * saved result. The image is loaded in onCreate and drawn by a LiquidView sized on the first focus
 * change. Each warp the view reports through onChanged is written as a PNG snapshot and pushed
 * onto static undo and redo lists of single-entry maps. Undo and redo move entries between those
 * lists and reload the snapshot file. Confirm saves the working bitmap and returns its Uri string
 * under "liquid_url". Cancel or back with edits pending asks before leaving.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class Liquid extends Activity implements android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener, com.privaria.zuimei.CompareButton.OnPressedListener, com.privaria.zuimei.LiquidView.OnLiquidChangeListener
{
    /**
     * Defers work to the main thread's message queue. Message 1 runs pushHistory on the owning
     * activity, and any other code is ignored.
     */
    private final class UiHandler extends Handler
    {
    	private Liquid owner=Liquid.this;
    	
    	UiHandler()
        {
        }
    
        /**
         * onCreate sends message 1 so that the first history snapshot, the unedited image, is
         * written after onCreate returns.
         */
        public final void handleMessage(Message message)
        {
            switch (message.what)
            {
            case 1:
                owner.pushHistory();
                return;
            }
        }
    }

    /**
     * The handler is built here, while the activity is constructed on the main thread, so its
     * messages run on that thread.
     */
    public Liquid()
    {
        seekBars = new ArrayList();
        mMessageHandler = new UiHandler();
        mBitmapSrc = null;
        mBitmapDst = null;
        originalBitmap = null;
        tmpDirName = "liquid_tmp";
        pureTmpDirName = "liquid_pure_tmp";
        recordId = 0;
        pending = false;
        regionSet = false;
    }

    // Writes the bitmap as a PNG into the history directory; at most 20 undo entries are kept.
    private static Uri saveHistoryBitmap(Bitmap bitmap)
    {
        // The orientation slot is filled after the write, but nothing reads it before the method
        // returns.
        int orientation[] = new int[1];
        android.graphics.Bitmap.CompressFormat format = android.graphics.Bitmap.CompressFormat.PNG;
        try
        {
            // The oldest entry is dropped before the new file is written. With 20 entries, a call
            // leaves 19 old ones, and the new one is added by pushHistory only if the save
            // succeeds.
            if (undoList.size() == 20)
                undoList.removeFirst();
            String dirPath = BitmapStore.historyDir;
            String baseName = (new StringBuilder("history _liquid")).append(mHistoryCounter).toString();
            String fileName = (new StringBuilder(String.valueOf(baseName))).append(".png").toString();
            FileOutputStream out = null;
            try
            {
                File dir = new File(dirPath);
                if (!dir.exists())
                    dir.mkdirs();
                // Each existing PNG is compared with the current candidate name, and on a match
                // the counter advances. For example, with counter 3 and "history _liquid3.png"
                // present, the name becomes "history _liquid4.png". The counter only moves here,
                // so repeated calls keep clashing with the previous file and advance it.
                File files[] = dir.listFiles(new PngFilenameFilter());
                int i = 0;
                while (i < files.length) 
                {
                    if (fileName.equals(files[i].getName()))
                    {
                        mHistoryCounter = 1 + mHistoryCounter;
                        baseName = (new StringBuilder("history _liquid")).append(mHistoryCounter).toString();
                        fileName = (new StringBuilder(String.valueOf(baseName))).append(".png").toString();
                    }
                    i++;
                }
                // The returned Uri is parsed from a plain file path, so its toString gives back
                // the same path that BitmapStore.loadBitmap reads during undo and redo.
                String path = (new StringBuilder(String.valueOf(dirPath))).append("/").append(fileName).toString();
                File file = new File(dirPath, fileName);
                out = new FileOutputStream(file);
                // A null bitmap still creates an empty file, but returns null, so pushHistory
                // records no entry for it.
                if (bitmap != null)
                {
                    bitmap.compress(format, 100, out);
                    orientation[0] = BitmapStore.getExifOrientation(path);
                    return Uri.parse(path);
                } else {
                    return null;
                }
            }
            catch (FileNotFoundException e)
            {
                Log.w("Liquid", e);
                return null;
            }
            finally
            {
            	StreamUtil.closeQuietly(out);
            }
        }
        catch (Exception e)
        {
            Log.e("Liquid", "Exception while compressing image.", e);
        }
        return null;
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout.
     */
    private void initViews()
    {
        mSaveReturnLayout = (RelativeLayout)findViewById(R.id.save_return_layout);
        mBottomLayout = (RelativeLayout)findViewById(R.id.bottomButtonLayout);
        liquidView = (LiquidView)findViewById(R.id.image);
        liquidView.setZoomMode(false);
        liquidView.setListener(this);
        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new LiquidModeListener(this));
        cancelButton = (ImageButton)findViewById(R.id.imageButton_cancel);
        okButton = (ImageButton)findViewById(R.id.imageButton_ok);
        undoButton = (ImageButton)findViewById(R.id.button_undo);
        redoButton = (ImageButton)findViewById(R.id.button_redo);
        zoomOutButton = (ImageButton)findViewById(R.id.button_liquid_zoomout);
        unzoomButton = (ImageButton)findViewById(R.id.button_liquid_noscaled);
        zoomInButton = (ImageButton)findViewById(R.id.button_liquid_zoomin);
        compareButton = (CompareButton)findViewById(R.id.button_compare);
        rangeLayout = (LinearLayout)findViewById(R.id.liquid_range_layout);
        rangeSettingsLayout = (LinearLayout)findViewById(R.id.liquid_strength_layout);
        magnifierSettingsLayout = (LinearLayout)findViewById(R.id.liquid_magnify_layout);
        rangeLayout.setVisibility(View.VISIBLE);
        rangeSettingsLayout.setVisibility(View.GONE);
        magnifierSettingsLayout.setVisibility(View.GONE);
        rangeSeekBar = (SeekBar)findViewById(R.id.liquid_range);
        strengthSeekBar = (SeekBar)findViewById(R.id.liquid_strength);
        seekBars.add(rangeSeekBar);
        seekBars.add(strengthSeekBar);
        // Each seek bar's tag is its index (0 for range, 1 for strength), and onProgressChanged
        // uses it to route the value. The progress is restored from BeautyFilter's static fields,
        // so the sliders keep their last setting across launches.
        int i = 0;
        int j = seekBars.size();
        while (i < j) 
        {
            ((SeekBar)seekBars.get(i)).setMax(100);
            if (i == 0)
                ((SeekBar)seekBars.get(i)).setProgress(BeautyFilter.rangeProgress);
            else
            if (i == 1)
                ((SeekBar)seekBars.get(i)).setProgress(BeautyFilter.strengthProgress);
            ((SeekBar)seekBars.get(i)).setTag(Integer.valueOf(i));
            ((SeekBar)seekBars.get(i)).setOnSeekBarChangeListener(this);
            i++;
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        // Undo and redo start disabled, and pushHistory enables undo once at least two snapshots
        // exist.
        undoButton.setEnabled(false);
        redoButton.setOnClickListener(this);
        redoButton.setEnabled(false);
        zoomOutButton.setOnClickListener(this);
        unzoomButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        compareButton.setOnPressedListener(this);
    }

    /**
     * Synchronized read of the static touch state. A compare press only takes effect while it is
     * 0.
     */
    private synchronized int getTouchState()
    {
        return touchState;
    }

    /**
     * The same listener handles both buttons and is given the runnable that performs the exit.
     */
    private void confirmExit()
    {
        LiquidExitRunnable onExit = new LiquidExitRunnable(this);
        String title = getString(R.string.confirm_exit_title);
        String message = getString(R.string.confirm_to_exit_and_return);
        LiquidDialogListener listener = new LiquidDialogListener(this, onExit);
        (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Any new edit discards the redo branch first. Because the list is emptied here, the redo
     * button always ends up disabled by this method.
     */
    public final void pushHistory()
    {
        redoList.clear();
        HashMap entry = new HashMap();
        Uri uri = saveHistoryBitmap(mBitmapDst);
        // Each entry is a one-key map from snapshot Uri to record id. A failed save adds no
        // entry.
        if (uri != null)
        {
            entry.put(uri, Integer.valueOf(recordId));
            undoList.addLast(entry);
        }
        // Undo needs two entries, because the first entry is the starting image and undo reloads
        // the entry left below the removed one.
        if (undoList.size() >= 2)
        {
            undoButton.setEnabled(true);
            undoButton.postInvalidate();
        }
        if (redoList.size() > 0)
        {
            redoButton.setEnabled(true);
            redoButton.postInvalidate();
        } else {
            redoButton.setEnabled(false);
            redoButton.postInvalidate();
        }
        Log.d("Liquid", (new StringBuilder("mHistoryBmps_undoList.size():")).append(undoList.size()).toString());
        Log.d("Liquid", (new StringBuilder("mHistoryBmps_redoList.size():")).append(redoList.size()).toString());
    }
    
    //Listener
	@Override
    public final void onPressedChanged(boolean pressed)
    {
        // While the compare button is held, the untouched original is shown and both toolbars are
        // hidden. compareActive records that this happened, so a release without a matching press
        // changes nothing.
        if (getTouchState() == 0 && pressed)
        {
            compareActive = 1;
            liquidView.setBitmap(originalBitmap, true);
            mSaveReturnLayout.setVisibility(View.INVISIBLE);
            mBottomLayout.setVisibility(View.INVISIBLE);
        } else
        if (compareActive == 1 && !pressed)
        {
            compareActive = 0;
            liquidView.setBitmap(mBitmapDst, true);
            mSaveReturnLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onChanged() {
        // Any nonzero editCount makes cancel and back ask for confirmation instead of leaving
        // silently. Each warp is a history step that undo can take back.
        mBitmapDst = liquidView.bitmap;
        editCount = 1 + editCount;
        pushHistory();
	}    
    
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Auto-repeat events of the menu key are swallowed, and only the first press is passed on.
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return super.dispatchKeyEvent(event);
    }

    /**
     * Disabled buttons are ignored even if a click reaches this method.
     */
    public void onClick(View view)
    {
        if (!view.isEnabled())
            return;
        switch (view.getId())
        {
        case R.id.imageButton_cancel:
        	// With no edits since launch, the activity leaves with RESULT_CANCELED and no dialog.
        	if (editCount == 0) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            } else {
                confirmExit();
            }
        	break;
        // Saving runs on the main thread while the progress dialog shows. onPause dismisses the
        // dialog as the activity finishes.
        case R.id.imageButton_ok:
            saveDialog = new ProgressDialog(this);
            saveDialog.setMessage(this.getResources().getText(R.string.progress_saving));
            saveDialog.show();

            Uri uri = BitmapStore.save(mBitmapDst);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("liquid_url", uri.toString());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();        	
        	break;
        // Example: undo [A,B,C] and redo [] become undo [A,B] and redo [C], and B is loaded. With
        // only A left, nothing is moved and the button is disabled.
        case R.id.button_undo:
        	 if (undoList.size() <= 1)
             {
                 undoButton.setEnabled(false);
                 undoButton.postInvalidate();
                 break;
             }
             redoList.addLast(undoList.getLast());
             
             undoList.removeLast();
            
             Log.d("Liquid", (new StringBuilder("mHistoryBmps_undoList.size() in undo:")).append(undoList.size()).toString());
             Map undoEntry = (Map)undoList.getLast();
             Uri undoUri;
             // Each entry map holds one key, so this loop loads a single snapshot. The loop's
             // update clause invalidates the view after each pass.
             for (Iterator it = undoEntry.keySet().iterator(); it.hasNext(); liquidView.invalidate())
             {
                 undoUri = (Uri)it.next();
                 mBitmapDst = BitmapStore.loadBitmap(undoUri.toString());
                 pureUri = undoUri;
                 currentUri = undoUri;
                 
                 Log.d("Liquid", "record id  equal 0" + (Integer)undoEntry.get(undoUri));
                 // Restoring a snapshot resets recordId, so later entries pushed after this undo
                 // are recorded with id 0.
                 recordId = 0;
                 this.getWindowManager().getDefaultDisplay();
                 liquidView.setBitmap(mBitmapDst, true);
             }

             // After the reload, the source and working bitmap point to the same object, as they
             // do after onCreate.
             mBitmapSrc = mBitmapDst;
             Log.d("Liquid", (new StringBuilder("mHistoryBmps_redoList.size() in undo:")).append(redoList.size()).toString());
             if (redoList.size() > 0)
             {
                 redoButton.setEnabled(true);
                 redoButton.postInvalidate();
             }
             if (undoList.size() <= 1)
             {
                 undoButton.setEnabled(false);
                 undoButton.postInvalidate();
             }
        	break;
        // Mirror of undo. The newest redo entry is moved back onto the undo list and its file is
        // reloaded. Example: undo [A,B] and redo [C] return to undo [A,B,C] and redo [].
        case R.id.button_redo:

            if (redoList.size() <= 0)
            {
                redoButton.setEnabled(false);
                redoButton.postInvalidate();
            } else {
                undoList.addLast(redoList.getLast());
                redoList.removeLast();
                Map redoEntry = (Map)undoList.getLast();
                Uri redoUri;
                for (Iterator iterator = redoEntry.keySet().iterator(); iterator.hasNext(); liquidView.invalidate())
                {
                    redoUri = (Uri)iterator.next();
                    mBitmapDst = BitmapStore.loadBitmap(redoUri.toString());
                    pureUri = redoUri;
                    currentUri = redoUri;
    
                    Integer integer1 = (Integer)redoEntry.get(redoUri);
                    this.getWindowManager().getDefaultDisplay();
                    liquidView.setBitmap(mBitmapDst, true);
                }

                Log.d("Liquid", (new StringBuilder("mHistoryBmps_undoList.size() in button re do:")).append(undoList.size()).toString());
                mBitmapSrc = mBitmapDst;
                if (redoList.size() <= 0)
                {
                    redoButton.setEnabled(false);
                    redoButton.postInvalidate();
                }
                if (undoList.size() > 0)
                {
                    undoButton.setEnabled(true);
                    undoButton.postInvalidate();
                }
            }
	    	break;
        // The view's zoom is given a factor of 0.9 and then redrawn. The zoom-out case passes 1.1,
        // and resetZoom restores the unscaled view.
        case R.id.button_liquid_zoomin:
        	this.liquidView.zoom(0.9F);
        	this.liquidView.invalidate();
        	break;
        case R.id.button_liquid_noscaled:
        	this.liquidView.resetZoom();
        	this.liquidView.invalidate();
        	break;
        case R.id.button_liquid_zoomout:
        	this.liquidView.zoom(1.1F);
        	this.liquidView.invalidate();
            break;
        }
    }

    /**
     * A non-null extras bundle carrying "pure_url" is required, because getString is called on it
     * directly.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.v("Liquid", "liquid in");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String pureUrl = extras.getString("pure_url");
        currentUri = Uri.parse(pureUrl);
        pureUri = Uri.parse(pureUrl);
        Log.d("Liquid", (new StringBuilder("pure_url:")).append(pureUri).toString());
        mBitmapSrc = BitmapStore.loadBitmap(pureUrl);
        if (mBitmapSrc != null)
        {
        	Log.d("Liquid", (new StringBuilder("mBitmapSrc")).append(mBitmapSrc).toString());
        	Log.d("Liquid", (new StringBuilder("mBitmapSrc.getWidth():")).append(mBitmapSrc.getWidth()).toString());
        	Log.d("Liquid", (new StringBuilder("mBitmapSrc.getHeight():")).append(mBitmapSrc.getHeight()).toString());
        }
        // originalBitmap is loaded separately from the same path and is only used as the compare
        // image, while edits go to mBitmapDst.
        originalBitmap = BitmapStore.loadBitmap(pureUrl);
        // The working bitmap starts as the same object as the source. If the load failed, both are
        // null and onResume finishes the activity.
        mBitmapDst = mBitmapSrc;
        BitmapStore.saveBitmap(mBitmapDst, tmpDirName);
        setContentView(R.layout.liquid);
        initViews();
        BitmapStore.inEditMode = true;
        BitmapStore.setCurrentBitmap(this, mBitmapDst);
        // The first history push is queued, not called directly, and runs once the handler
        // processes the message.
        mMessageHandler.sendEmptyMessage(1);
        // editCount is static, so it is reset here to make cancel or back after a fresh launch
        // exit without asking.
        editCount = 0;
    }

    protected void onDestroy()
    {
        super.onDestroy();
        Log.d("Liquid", "onDestroy invoked");
        // The source and working fields can hold the same object, and the isRecycled checks keep a
        // second recycle from being attempted on it.
        if (originalBitmap != null && !originalBitmap.isRecycled())
        {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (mBitmapSrc != null && !mBitmapSrc.isRecycled())
        {
            mBitmapSrc.recycle();
            mBitmapSrc = null;
        }
        if (mBitmapDst != null && !mBitmapDst.isRecycled())
        {
            mBitmapDst.recycle();
            mBitmapDst = null;
        }
        regionSet = false;
        // The history lists are static, so they are emptied here to let the next launch start with
        // a fresh undo stack.
        undoList.clear();
        redoList.clear();
        // The listener is detached before the view's backing bitmap is recycled, so the view no
        // longer calls back into this activity.
        liquidView.setListener(null);
        if (liquidView.bitmap != null && !liquidView.bitmap.isRecycled())
        {
            liquidView.bitmap.recycle();
            liquidView.bitmap = null;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
        // Back is treated like the cancel button.
        case KeyEvent.KEYCODE_BACK:
        	if (editCount == 0) {
                setResult(RESULT_CANCELED, new Intent());
                finish();
            } else {
                confirmExit();
            }
            // Returning true consumes back, so the system does not also finish the activity while
            // the dialog is up.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause()
    {
        Log.d("Liquid", "onPause invoked");
        super.onPause();
        MobclickAgent.onPause(this);
        // The save dialog is dismissed here so it is not left showing over the finishing activity.
        if (saveDialog != null)
            saveDialog.dismiss();
    }

	//seekbar change
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The tag set in initViews selects the parameter, and an unknown tag is ignored.
        int slider = ((Integer)seekBar.getTag()).intValue();
        Log.i("Liquid", (new StringBuilder("progress =")).append(progress).append("flag =").append(slider).toString());
        switch (slider)
        {
        default:
            return;
        case 0:
            // The radius is progress plus 10, so the 0–100 slider gives 10–110. For example,
            // progress 40 gives a radius of 50.
            BeautyFilter.rangeProgress = progress;
            BeautyFilter.radius = progress+10f;
            return;
        case 1:
        	// Strength is progress divided by 100, giving 0.0–1.0. For example, progress 75 gives
        	// 0.75.
        	BeautyFilter.strengthProgress = progress;
            BeautyFilter.strength = progress/100f;        	
            return;
        }
    }

    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // A null working bitmap means the image failed to load in onCreate, so there is nothing to
        // edit.
        if (mBitmapDst == null)
            finish();
    }

    protected void onStart()
    {
        Log.d("Liquid", "onStart invoked");
        super.onStart();
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    protected void onStop()
    {
        Log.d("Liquid", "onStop invoked");
        super.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        Log.d("Liquid", "onWindowFocusChanged invoked");
        Log.d("Liquid", (new StringBuilder("mSetRegion:")).append(regionSet).toString());
        // Layout sizes are only known once the window has focus, and regionSet limits this setup
        // to the first such call, until onDestroy clears it.
        if (!regionSet && mBitmapDst != null)
        {
            regionSet = true;
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            // The drawing height is the screen height minus the bottom bar and the OK button. For
            // example, 1280 − 200 − 100 gives 980 pixels.
            int height = display.getHeight() - mBottomLayout.getHeight() - okButton.getHeight();
            liquidView.viewWidth = width;
            liquidView.viewHeight = height;
            // The view gets its own ARGB_8888 backing bitmap and canvas at that size before the
            // image is handed to it.
            liquidView.bitmap = Bitmap.createBitmap(liquidView.viewWidth, liquidView.viewHeight, Bitmap.Config.ARGB_8888);
            liquidView.canvas = new Canvas(liquidView.bitmap);
            Log.d("Liquid", (new StringBuilder("mBitmapDst in onWindowFocusChanged")).append(mBitmapDst).toString());
            liquidView.setBitmap(mBitmapDst, false);
        }
    }

    /**
     * Each entry in this list is a one-key map from a snapshot Uri to a record id. The lists are
     * static, so they persist across activity instances until onDestroy clears them.
     */
    private static LinkedList undoList = new LinkedList();
    private static LinkedList redoList = new LinkedList();
    private static int touchState = 0;
    /**
     * Set to 1 only while a compare press is showing the original.
     */
    private static int compareActive = 0;
    /**
     * Counts warps since launch. It is incremented by onChanged and checked by cancel and back.
     */
    private static int editCount = 0;
    /**
     * Suffix for history file names. It only advances when the chosen name already exists on disk.
     */
    private static int mHistoryCounter = 0;
    private ProgressDialog saveDialog;
    private RelativeLayout mSaveReturnLayout;
    private RelativeLayout mBottomLayout;
    LiquidView liquidView;
    private RadioGroup radioGroup;
    private ImageButton cancelButton;
    private ImageButton okButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton zoomOutButton;
    private ImageButton unzoomButton;
    private ImageButton zoomInButton;
    private CompareButton compareButton;
    private SeekBar rangeSeekBar;
    private SeekBar strengthSeekBar;
    LinearLayout rangeLayout;
    LinearLayout rangeSettingsLayout;
    LinearLayout magnifierSettingsLayout;
    private Uri currentUri;
    private Uri pureUri;
    /**
     * Holds the range and strength bars in tag order, 0 then 1.
     */
    private ArrayList seekBars;
    private final Handler mMessageHandler;
    Bitmap mBitmapSrc;
    /**
     * The bitmap being edited, which is saved on confirm. Each warp replaces it with the view's
     * current bitmap.
     */
    Bitmap mBitmapDst;
    private Bitmap originalBitmap;
    private String tmpDirName;
    private String pureTmpDirName;
    /**
     * Stored as the value of each new history entry. Undo sets it back to 0.
     */
    private int recordId;
    boolean pending;
    /**
     * Set once the view's drawing area has been sized, and reset in onDestroy.
     */
    private boolean regionSet;
}
