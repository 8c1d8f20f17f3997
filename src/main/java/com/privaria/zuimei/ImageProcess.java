/*
 * Runs a photo-editing screen that loads one picture, applies colour filters on background
 * threads, overlays frames or postcards with text, and hands the picture to separate edit screens
 * for eyes, slimming, props, cosmetics and custom beautifying. Those screens return a new image
 * URI in onActivityResult, which replaces the working bitmap and is recorded in history. Undo and
 * redo are two static lists whose entries map one image URI to its action id, card text and mode,
 * and addCard replays an entry without pushing a new one. The processing flag blocks clicks while
 * work runs; handler message 1 or onResume clears it. onCreate loads and sizes the picture, and
 * the first window focus sizes the drawing area and draws it.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.zuimei.BestGirlApp;
import com.privaria.zuimei.zuimei.BestGirlUploadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * Activity that let users to choose frame/card/text and save the final image.
 * </p>
 */
public class ImageProcess extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Static, so it is shared by every instance and is only emptied in onDestroy. Each entry is a
     * HashMap with exactly one key, the URI of a saved image state, mapped to a list of action id
     * (Integer), card text (String or null) and mode ("none", "frame" or "card"). The last element
     * is the state on screen and the first is the base state, which is why undo needs more than
     * one entry.
     */
    public static LinkedList undoStack = new LinkedList<HashMap<Uri, List>>();

    /**
     * Makes onWindowFocusChanged size the drawing area and draw the picture only on the first
     * focus gain; onDestroy resets it so the next instance does it again.
     */
    private static boolean windowFocusHandled = false;

    /**
     * Set equal to processedBitmap whenever an edit screen returns a result.
     */
    Bitmap originalBitmap = null;
    /**
     * The working picture that filters, frames, history snapshots, the compare gesture and saving
     * all read; replaced on every returned edit and on every undo or redo.
     */
    Bitmap processedBitmap = null;
    /**
     * "vertical", "horizontal" or "none" (square), taken from the working picture's shape in
     * onCreate and passed to the card view when a frame is laid out.
     */
    private String orientation = null;
    /**
     * Points at one of the three frame arrays below, chosen in onCreate by picture shape; addCard
     * indexes it 0 to 11 by frame button. Stays null when no picture was loaded.
     */
    private Integer[] activeFrames = null;
    /**
     * Frames for portrait pictures; the order must match addCard's mapping, so index 0 is the
     * classical frame button and index 11 the perl button.
     */
    private Integer[] framesPortrait = new Integer[] {
            R.drawable.photofactory_frame_01_480x640,
            R.drawable.photofactory_frame_02_480x640,
            R.drawable.photofactory_frame_03_480x640,
            R.drawable.photofactory_frame_04_480x640,
            R.drawable.photofactory_frame_05_480x640,
            R.drawable.photofactory_frame_06_480x640,
            R.drawable.photofactory_frame_07_480x640,
            R.drawable.photofactory_frame_08_480x640,
            R.drawable.photofactory_frame_09_480x640,
            R.drawable.photofactory_frame_10_480x640,
            R.drawable.photofactory_frame_11_480x640,
            R.drawable.photofactory_frame_12_480x640 };
    /**
     * Frames for landscape pictures, in the same button order as the portrait set.
     */
    private Integer[] framesLandscape = new Integer[] {
            R.drawable.photofactory_frame_01_640x480,
            R.drawable.photofactory_frame_02_640x480,
            R.drawable.photofactory_frame_03_640x480,
            R.drawable.photofactory_frame_04_640x480,
            R.drawable.photofactory_frame_05_640x480,
            R.drawable.photofactory_frame_06_640x480,
            R.drawable.photofactory_frame_07_640x480,
            R.drawable.photofactory_frame_08_640x480,
            R.drawable.photofactory_frame_09_640x480,
            R.drawable.photofactory_frame_10_640x480,
            R.drawable.photofactory_frame_11_640x480,
            R.drawable.photofactory_frame_12_640x480 };
    /**
     * Frames for square pictures, in the same button order as the portrait set.
     */
    private Integer[] framesSquare = new Integer[] {
            R.drawable.photofactory_frame_01_640x640,
            R.drawable.photofactory_frame_02_640x640,
            R.drawable.photofactory_frame_03_640x640,
            R.drawable.photofactory_frame_04_640x640,
            R.drawable.photofactory_frame_05_640x640,
            R.drawable.photofactory_frame_06_640x640,
            R.drawable.photofactory_frame_07_640x640,
            R.drawable.photofactory_frame_08_640x640,
            R.drawable.photofactory_frame_09_640x640,
            R.drawable.photofactory_frame_10_640x640,
            R.drawable.photofactory_frame_11_640x640,
            R.drawable.photofactory_frame_12_640x640 };
    
    private RelativeLayout imageLayout;
    private LinearLayout galleryLayout;
    private LinearLayout radioGroupLayout;
    private RadioGroup radioGroup;
    private RadioButton beautifyRadio;
    private RadioButton addFrameButton;
    private RadioButton addCardButton;
    private RadioButton makeupButton; 
    private RelativeLayout saveReturnLayout;
    private RelativeLayout bottomButtonLayout;
    /**
     * Path or URI string of the source picture; the touch compare gesture decodes it again to show
     * the unedited image.
     */
    private String imagePath;
    private BestGirlApp app; 
    /**
     * Set from the "from_bestgirl" extra; changes what back and save do and where the starting
     * bitmap comes from.
     */
    private boolean fromBestGirl = false;

    /**
     * Registered in onResume and unregistered in onPause; receiverRegistered records which of the
     * two happened last.
     */
    private final BroadcastReceiver mediaReceiver = new MediaMountReceiver(this);

    Context context;

    HorizontalScrollView beautifyScroll;
    HorizontalScrollView frameScroll;
    HorizontalScrollView cardScroll;
    HorizontalScrollView makeupScroll;

    ImageView inputTextImageView;
    RelativeLayout inputTextLayout;

    ImageView imageView;
    DrawCardView cardView;
    private ImageButton returnButton;
    private ImageButton saveShareButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    ImageButton editNaviLeft;
    ImageButton editNaviRight;
    /**
     * Static like undoStack; filled only by undo and emptied by any new history push or by
     * onDestroy.
     */
    private static LinkedList redoStack = new LinkedList<HashMap<Uri, List>>();

    private LinearLayout bigEyeLayout;
    private LinearLayout slimmingLayout;
    private LinearLayout propsLayout;
    private LinearLayout makeupLayout;

    private LinearLayout customLayout;

    /**
     * Frame or postcard overlay loaded by addCard for the chosen button; the history replay path
     * checks it for null before reading its size.
     */
    private Bitmap cardBitmap = null;
    /**
     * Allows one save per resume: the save click clears it and onResume sets it again.
     */
    private boolean canSave = true;
    /**
     * While true, onClick ignores every click; set before filters and edit screens start, cleared
     * by handler message 1 or onResume.
     */
    private boolean processing = false;

    OnScreenHint loadingOverlay;
    private ProgressBar progressBar;

    ProgressDialog progressDialog = null;
 
    /**
     * Button id of the latest addCard call, stored in the next history entry as the action id.
     */
    int selectedResId = -1;
    /**
     * Static postcard text, restored from history on undo and redo and reset to null in onDestroy.
     */
    static String cardText = null;

    /**
     * Message codes: 1 hides the progress bar and clears processing, 2 writes the composed
     * picture, 3 dismisses the saving dialog and queues 4, 4 shows the saved toast, 5 does
     * nothing.
     */
    final Handler handler = new MessageHandler();
    private boolean receiverRegistered = false;
    private float density = 1.0f;
    private String savedImagePath;
    private String tmpDirName = "pure_tmp";

    /**
     * Reused for every edit screen; putExtras merges into its existing extras, so keys from
     * earlier launches are still attached to later ones.
     */
    private Intent editIntent = new Intent();
  
    /**
     * URI of the current working image, sent to the edit screens as "pure_url" and updated on
     * undo, redo and every returned edit.
     */
    Uri pureImageUri;
    private Uri originalImageUri;
    /**
     * Sent to the custom beautify screen together with originalImageUri; set only when an edit
     * screen returns.
     */
    Uri originalBeautyUri;
    /**
     * Button id of the last frame or postcard choice, or 0 after a "none" choice; results from
     * edit screens store it in history so the overlay choice travels with the new image.
     */
    int recordedActionId = 0;

    /**
     * Mode of the last addCard call: "none", "frame" or "card".
     */
    String cardMode = "none";
    String cardContent = null;

    /**
     * Runs on the thread that created the activity, so its cases may touch views; it reaches the
     * activity through the captured owner.
     */
    private final class MessageHandler extends Handler {

        private ImageProcess owner;

        MessageHandler() {
            owner = ImageProcess.this;
        }

        public final void handleMessage(Message message) {
            switch (message.what) {
            case 1:
                owner.progressBar.setVisibility(View.INVISIBLE);
                owner.processing = false;
                break;
            case 2:
                ImageLoader.ready = false;
                // Composes the card view's output and writes it; ImageLoader.ready is false for
                // the duration of the write.
                owner.savedImagePath = ImageLoader.saveBitmap(owner,
                        owner.cardView.getOutputBitmap());

                Log.d("ImageProcess", "bitmap in imageprocess saved successfully");
                ImageLoader.ready = true;
                // Ends the save in two further steps: 200 ms later message 3 dismisses the dialog,
                // then message 4 shows the toast.
                owner.handler.sendEmptyMessageDelayed(3, 200L);
                break;

            case 3:
                owner.dismissProgressDialog();
                owner.handler.sendEmptyMessage(4);
                break;

            case 4:
                Toast
                        .makeText(owner,
                                R.string.saved_successfully_notification_text,
                                Toast.LENGTH_SHORT).show();
                break;

            case 5:

                break;
            default:
                android.util.Log.v("ImageProcess", "Unhandled message: "
                        + message.what);
                break;
            }
        }
    }

    /**
     * Records a state whose image already exists at bitmap_uri, as returned by an edit screen, so
     * unlike pushHistory it writes no file and stores null as the card text. Clearing the redo
     * list first means a new action drops any undone states.
     */
    private Uri pushHistoryEntry(Integer record_id, Uri bitmap_uri,
            String card_mode) {
        redoStack.clear();
        List<Object> operation_list = new ArrayList<Object>();
        operation_list.add(record_id);
        operation_list.add(null);
        operation_list.add(card_mode);
        HashMap<Uri, List> uri_hashmap = new HashMap<Uri, List>();
        uri_hashmap.put(bitmap_uri, operation_list);
        undoStack.addLast(uri_hashmap);

        // Undo needs at least two entries: one to remove and one to go back to.
        if (undoStack.size() >= 2) {
            undoButton.setEnabled(true);
            undoButton.postInvalidate();
        }

        // redoStack was cleared at the top, so this always takes the disabling branch.
        if (redoStack.size() > 0) {
            redoButton.setEnabled(true);
            redoButton.postInvalidate();
        } else {
            redoButton.setEnabled(false);
            redoButton.postInvalidate();
        }
        Log.d("ImageProcess", "mHistoryBmps_undoList.size():"
                + undoStack.size());
        Log.d("ImageProcess", "mHistoryBmps_redoList.size():"
                + redoStack.size());

        return bitmap_uri;
    }

    /**
     * Snapshots the working picture: ImageLoader.saveTempBitmap writes processedBitmap and its URI
     * becomes the key of the new entry together with the action id, text and mode. Returns null
     * and pushes nothing when there is no working picture. The cardText parameter hides the static
     * field of the same name.
     */
    public final Uri pushHistory(Integer record_id, String cardText,
            String card_mode) {
        if (processedBitmap == null) {
            return null;
        }

        long initStartTime = System.currentTimeMillis();
        
        // A new action starts a new branch, so undone states can no longer be redone.
        redoStack.clear();
        List<Object> operation_list = new ArrayList<Object>();
        operation_list.add(record_id);
        operation_list.add(cardText);
        operation_list.add(card_mode);
        HashMap<Uri, List> uri_hashmap = new HashMap<Uri, List>();

        // Every push writes a file, because undo and redo later rebuild the picture by decoding
        // this URI.
        Uri uri = ImageLoader.saveTempBitmap(processedBitmap);
        uri_hashmap.put(uri, operation_list);
        undoStack.addLast(uri_hashmap);

        if (undoStack.size() >= 2) {
            undoButton.setEnabled(true);
            undoButton.postInvalidate();
        }

        if (redoStack.size() > 0) {
            redoButton.setEnabled(true);
            redoButton.postInvalidate();
        } else {
            redoButton.setEnabled(false);
            redoButton.postInvalidate();
        }
        Log.d("ImageProcess", "mHistoryBmps_undoList.size():"
                + undoStack.size());
        Log.d("ImageProcess", "mHistoryBmps_redoList.size():"
                + redoStack.size());
        Log.d("ImageProcess", "time waste to updatehistory_record:"
                + (System.currentTimeMillis() - initStartTime));

        return uri;

    }

    /**
     * Swallows repeated MENU key events from a held key, so only the first press reaches the menu.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }
    
    /**
     * Request codes: 3 is the card text screen, 2 the share screen, 4 custom beautify, 6 enlarge
     * eyes, 7 liquid slimming, 8 props and 9 cosmetics. The image-edit results make the returned
     * URI the new base for all three URI fields and push it to history.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent result) {
        android.util.Log.v("imageprocess", "requestCode = " + requestCode
                + " resultCode=" + resultCode);

        switch (requestCode) {
        case 3: {
            if (resultCode == RESULT_OK && result != null) {
                Bundle extra = result.getExtras();
                String currentText = extra.getString("cardtext");

                // A history entry is pushed only when the text changed: null to null pushes
                // nothing, "hi" to null pushes, null to "hi" pushes, "hi" to "hi" pushes nothing.
                if (currentText == null) {
                    
                    if(cardText != null){
                        pushHistory(recordedActionId, currentText,
                                "card");
                    }
                } else {
                    if (cardText == null ||
                            !(currentText.equals(cardText))) {
                        pushHistory(recordedActionId, currentText,
                                "card");
                    }
                }

                // The static field is updated after the comparison above, which needs the old
                // value.
                cardText = currentText;
                android.util.Log.v("ImageProcess", "ADD_TEXT result is"
                        + cardText);
                currentText = cardText;

                // The hint image hides once real text exists; an empty string leaves it as it was.
                if (cardText != null && cardText.length() > 0) {
                    inputTextImageView.setVisibility(View.INVISIBLE);
                }
                // Redraws with the current overlay and the new text; the overlay itself does not
                // change here.
                cardView.setCardAndText(cardBitmap, currentText);
                cardView.invalidate();
            }
            break;
        }

        // When the share screen reports success, this screen also closes with RESULT_OK; a cancel
        // leaves it open.
        case 2: {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    this.setResult(RESULT_OK, new Intent());
                    this.finish();
                    returnToHome();
                }
            }
            break;
        }

        // The custom beautify screen returns its picture through the application's thumbnail
        // bitmap; the returned URI is used only for the URI fields and the history key.
        case 4: {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    Bundle extra = result.getExtras();
                    String imgUri = extra.getString("custom_url");
                    
                    processedBitmap = BestGirlApp.getInstance()
                            .getThumbnailBitmap();

                    originalBitmap = processedBitmap;
                    pureImageUri = Uri.parse(imgUri);
                    originalImageUri = Uri.parse(imgUri);
                    originalBeautyUri = Uri.parse(imgUri);
                    cardView.updateBitmap(processedBitmap);
                    pushHistoryEntry(recordedActionId, Uri.parse(imgUri),
                            cardMode);
                }
            }
            break;
        }

        // The props result is decoded from the returned URI and becomes both working and original
        // picture, so later edit screens start from it; history keeps the current overlay action
        // and mode. This is the only edit result that also invalidates the card view.
        case 8: {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    Bundle extra = result.getExtras();
                    String imgUri = extra.getString("props_url");
                    
                    processedBitmap = ImageLoader.decodeBitmap(imgUri);

                    originalBitmap = processedBitmap;
                    pureImageUri = Uri.parse(imgUri);
                    originalImageUri = Uri.parse(imgUri);
                    originalBeautyUri = Uri.parse(imgUri);
                    cardView.updateBitmap(processedBitmap);
                    cardView.invalidate();

                    pushHistoryEntry(recordedActionId, Uri.parse(imgUri),
                            cardMode);
                }
            }
            break;
        }

        // Same handling as props, with the image URI read from "liquid_url".
        case 7: {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    Bundle extra = result.getExtras();
                    String imgUri = extra.getString("liquid_url");
                    processedBitmap = ImageLoader.decodeBitmap(imgUri);

                    originalBitmap = processedBitmap;
                    pureImageUri = Uri.parse(imgUri);
                    originalImageUri = Uri.parse(imgUri);
                    originalBeautyUri = Uri.parse(imgUri);
                    cardView.updateBitmap(processedBitmap);

                    pushHistoryEntry(recordedActionId, Uri.parse(imgUri),
                            cardMode);
                }
            }
            break;
        }

        // Same handling as props, with the image URI read from "eye_url".
        case 6: {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    Bundle extra = result.getExtras();
                    String imgUri = extra.getString("eye_url");
                    processedBitmap = ImageLoader.decodeBitmap(imgUri);

                    originalBitmap = processedBitmap;
                    pureImageUri = Uri.parse(imgUri);
                    originalImageUri = Uri.parse(imgUri);
                    originalBeautyUri = Uri.parse(imgUri);
                    cardView.updateBitmap(processedBitmap);
                    pushHistoryEntry(recordedActionId, Uri.parse(imgUri),
                            cardMode);
                }
            }
            break;
        }
        // Same handling as props, with the image URI read from "cosmetic_url".
        case 9: {
            if (resultCode != RESULT_CANCELED) {
                if (resultCode == RESULT_OK) {
                    Bundle extra = result.getExtras();
                    String imgUri = extra.getString("cosmetic_url");
                    processedBitmap = ImageLoader.decodeBitmap(imgUri);

                    originalBitmap = processedBitmap;
                    pureImageUri = Uri.parse(imgUri);
                    originalImageUri = Uri.parse(imgUri);
                    originalBeautyUri = Uri.parse(imgUri);
                    cardView.updateBitmap(processedBitmap);
                    pushHistoryEntry(recordedActionId, Uri.parse(imgUri),
                            cardMode);
                }
            }
            break;
        }
        default:
        }
    }

    /**
     * When opened from the BestGirl flow, back closes the screen with RESULT_CANCELED; otherwise
     * the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (fromBestGirl) {
            setResult(RESULT_CANCELED, new Intent());
            Log.d("ImageProcess", "onBackPressed:");
            finish();
        } else {
            super.onBackPressed();
        }
    } 

    /**
     * Closes this screen reporting success to whatever started it.
     */
    private void returnToHome() {
        Log.d("ImageProcess", "ReturnToHome invoked");
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * A second call finds the field null and does nothing, so message 3 and onPause may both call
     * it.
     */
    private synchronized void dismissProgressDialog() {
        android.util.Log.d("ImageProcess", "mProgressDialog invoked:"
                + progressDialog);
        
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shows a hint while external storage is missing or being prepared, and
     * hides it once storage is available.
     */
    static void updateStorageHint(ImageProcess process) {
        String message;
        // No storage during the "checking" state shows the preparing text; any other state without
        // storage shows the no-storage text.
        if (!ImageLoader.hasStorage()) {
            if ("checking".equals(Environment.getExternalStorageState())) {
                message = process.getString(R.string.preparing_sd);
            } else {
                message = process.getString(R.string.no_storage);
            }
        } else {
            message = null;
        }

        // The overlay is created once and then only retexted, so repeated updates do not stack
        // hints.
        if (message != null) {
            if (process.loadingOverlay == null) {
                process.loadingOverlay = OnScreenHint.makeText(process, message);
            } else {
                process.loadingOverlay.setText(message);
            }
            process.loadingOverlay.show();
        } else if (process.loadingOverlay != null) {
            process.loadingOverlay.cancel();
            process.loadingOverlay = null;
        }
    }

    /**
     * Handles every button of the screen; clicks on disabled views or while processing is true are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (!v.isEnabled() || processing) {
            return;
        }
        
        // Every action except return needs storage; without it other clicks do nothing.
        if (v.getId() == R.id.button_returntoMain || ImageLoader.hasStorage()) {
            switch (v.getId()) {
            case R.id.button_returntoMain: {
                confirmExit();
                break;
            }

            case R.id.button_saveAndShare: {
                Log.d("ImageProcess", "save in imageprocess invoked");

                // canSave is cleared before the null check, so even a click with no picture uses
                // up the single save until onResume.
                if (canSave) {
                    canSave = false;

                    if (processedBitmap == null) {
                        break;
                    }

                    progressDialog = ProgressDialog.show(this, "",
                            getText(R.string.progress_saving), true, false);
                    // The write runs now, so the screen opened below gets the new picture's URI.
                    handler.handleMessage(handler.obtainMessage(2));

                    // From the BestGirl flow the upload screen is opened with the URI of the file
                    // just written; otherwise the share screen is started with request code 2 and
                    // this screen finishes right after.
                    if (fromBestGirl) {
                        Log.d("ImageProcess", "back to best girl");
                        Intent intent = new Intent(this,
                                BestGirlUploadActivity.class);
                        intent.putExtra("URI", ImageLoader.lastSavedUri);
                        startActivity(intent);
                        setResult(RESULT_OK, new Intent());
                        this.finish();
                     
                    } else {
                        editIntent.setClass(this, ShareImage.class);

                        startActivityForResult(editIntent, 2);
                        Log.d("ImageProcess",
                                "startActivityForResult finished");

                        returnToHome();
                    }
                }
                break;
            }

            // Moves the top state to the redo list and shows the new top: with undo [A, B, C] and
            // redo [], one click gives undo [A, B], redo [C] and B on screen. The picture is
            // decoded from B's URI, and addCard with history true reapplies its overlay and text
            // without pushing a new entry.
            case R.id.button_undo: {

                // With only the base state left there is nothing to undo, so the button is just
                // disabled.
                if (undoStack.size() <= 1) {
                    undoButton.setEnabled(false);
                    undoButton.postInvalidate();
                } else {
                    Log.d("ImageProcess", "normal flow invoked");
                    redoStack.addLast(undoStack.getLast());
                    undoStack.removeLast();

                    Log.d("ImageProcess",
                            "mHistoryBmps_undoList.size() in undo:"
                                    + undoStack.size());
                    HashMap<Uri, List> uri_hashmap = (HashMap<Uri, List>) undoStack
                            .getLast();
                    Set<Uri> uri_set = uri_hashmap.keySet();

                    // Each entry holds exactly one key, so this loop runs once.
                    Iterator<Uri> i = uri_set.iterator();
                    while (i.hasNext()) {
                        Uri bitmap_uri = i.next();
                        processedBitmap = ImageLoader.decodeBitmap(bitmap_uri
                                .toString());
                        pureImageUri = bitmap_uri;

                        Integer record_id = (Integer) uri_hashmap
                                .get(bitmap_uri).get(0);
                        String card_text = (String) uri_hashmap
                                .get(bitmap_uri).get(1);
                        cardText = (String) uri_hashmap.get(bitmap_uri).get(1);
                        String card_mode = (String) uri_hashmap.get(bitmap_uri)
                                .get(2);
                        addCard(record_id, card_text, true, card_mode);
                    }
                    Log
                            .d("ImageProcess",
                                    "mHistoryBmps_redoList.size() in undo:"
                                            + redoStack.size());

                    if (redoStack.size() > 0) {
                        redoButton.setEnabled(true);
                        redoButton.postInvalidate();
                    }

                    // Disables undo once only the base state remains, as with undo [A].
                    if (undoStack.size() <= 1) {
                        undoButton.setEnabled(false);
                        undoButton.postInvalidate();
                    }
                }
                break;
            }

            // Mirror of undo: with undo [A, B] and redo [C], one click gives undo [A, B, C], redo
            // [] and C on screen, replayed through addCard without a new history entry.
            case R.id.button_redo: {
                if (redoStack.size() <= 0) {
                    redoButton.setEnabled(false);
                    redoButton.postInvalidate();
                } else {
                    Log.d("redo", "normal invoked");
                    undoStack.addLast(redoStack.getLast());
                    redoStack.removeLast();

                    HashMap<Uri, List> uri_hashmap = (HashMap<Uri, List>) undoStack
                            .getLast();
                    Set<Uri> uri_set = uri_hashmap.keySet();

                    Iterator<Uri> i = uri_set.iterator();
                    while (i.hasNext()) {
                        Uri bitmap_uri = i.next();
                        android.util.Log.d("ImageProcess", "uri in redo:"
                                + bitmap_uri.toString());
                        processedBitmap = ImageLoader.decodeBitmap(bitmap_uri
                                .toString());
                        android.util.Log.d("ImageProcess", "mBitmapDst:"
                                + processedBitmap);

                        pureImageUri = bitmap_uri;
                        Integer record_id = (Integer) uri_hashmap
                                .get(bitmap_uri).get(0);
                        String card_text = (String) uri_hashmap
                                .get(bitmap_uri).get(1);
                        cardText = (String) uri_hashmap.get(bitmap_uri).get(1);
                        String card_mode = (String) uri_hashmap.get(bitmap_uri)
                                .get(2);
                        android.util.Log.d("ImageProcess", "record_id"
                                + record_id);
                        addCard(record_id, card_text, true, card_mode);
                    }

                    Log.d("ImageProcess",
                            "mHistoryBmps_undoList.size() in button re do:"
                                    + undoStack.size());

                    if (redoStack.size() <= 0) {
                        redoButton.setEnabled(false);
                        redoButton.postInvalidate();
                    }

                    // After a redo the undo list holds at least one entry, so undo is always
                    // re-enabled here.
                    if (undoStack.size() > 0) {
                        undoButton.setEnabled(true);
                        undoButton.postInvalidate();
                    }
                }
                break;
            }

            // Opens the custom beautify screen with request code 4; processing stays true until
            // onResume clears it on return.
            case R.id.custom_layout: {
                processing = true;
                android.util.Log.d("ImageProcess", "custom_layout invoked");
                MobclickAgent.onEvent(context, "bbsee");

                Bundle bundle = new Bundle();
                bundle.putString("original_beauty_url",
                        originalBeautyUri.toString());
                bundle.putString("original_url", originalImageUri.toString());
                editIntent.putExtras(bundle);
                editIntent.setClass(this, BeautifyImage.class);

                startActivityForResult(editIntent, 4);
                break;
            }

            // The enlarge eyes, slimming, props and cosmetics screens each get the current working
            // image as "pure_url" and answer with request codes 6, 7, 8 and 9; nothing happens
            // without a working URI.
            case R.id.bigeye_layout: {
                if (pureImageUri != null) {
                    processing = true;
                    MobclickAgent.onEvent(context, "bigeyes");
                    Log.d("ImageProcess", "bigeye_layout invoked");
                    Bundle bundle = new Bundle();
                    bundle.putString("pure_url", pureImageUri.toString());
                    editIntent.putExtras(bundle);
                    editIntent.setClass(this, EnlargeEyes.class);
                    startActivityForResult(editIntent, 6);
                }
                break;
            }

            case R.id.slimming_layout: {

                if (pureImageUri != null) {
                    processing = true;
                    android.util.Log.d("ImageProcess", "slimming_layout invoked");
                    MobclickAgent.onEvent(context, "slimming");
                    Bundle bundle = new Bundle();
                    bundle.putString("pure_url", pureImageUri.toString());
                    editIntent.putExtras(bundle);
                    editIntent.setClass(this, Liquid.class);
                    startActivityForResult(editIntent, 7);
                }
                break;
            }

            case R.id.props_layout: {
                if (pureImageUri != null) {
                    processing = true;
                    android.util.Log.d("ImageProcess", "props_layout invoked");
                    MobclickAgent.onEvent(context, "prop");
                    Bundle bundle = new Bundle();
                    bundle.putString("pure_url", pureImageUri.toString());
                    editIntent.putExtras(bundle);
                    editIntent.setClass(this, Props.class);
                    startActivityForResult(editIntent, 8);
                }
                break;
            }

            case R.id.makeup_layout: {
                if (pureImageUri != null) {
                    processing = true;
                    android.util.Log.d("ImageProcess", "makeup_layout invoked");
                    MobclickAgent.onEvent(context, "cosmetics");
                    Bundle bundle = new Bundle();
                    bundle.putString("pure_url", pureImageUri.toString());
                    editIntent.putExtras(bundle);
                    editIntent.setClass(this, Cosmetic.class);
                    startActivityForResult(editIntent, 9);
                }
                break;
            }

            // Each colour filter sets processing and shows the bar, then runs on its own thread;
            // processing stays true until message 1 or onResume clears it.
            case R.id.natural_layout: {
                Log.d("ImageProcess", "nature_layout invoked");
                showProcessingBar();
                Thread thd = new ImageFilterThreadEight(this);
                thd.start();
                break;
            }

            case R.id.pure_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadOne(this);
                thd.start();
                break;
            }

            case R.id.countryside_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadTwo(this);
                thd.start();
                break;
            }

            case R.id.sweet_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadThree(this);
                thd.start();
                break;
            }

            case R.id.slight_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadFour(this);
                thd.start();
                break;
            }

            case R.id.nebulated_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadFive(this);
                thd.start();
                break;
            }

            case R.id.sexy_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadSix(this);
                thd.start();
                break;
            }

            case R.id.blackwhite_layout: {
                showProcessingBar();
                Thread thd = new ImageFilterThreadSeven(this);
                thd.start();
                break;
            }

            // Every frame button, "none" included, goes through addCard with history false, so
            // each choice pushes an entry.
            case R.id.frame_none_layout:
            case R.id.frame_classical_layout:
            case R.id.frame_lanse_yaoji_layout:
            case R.id.frame_diamond_layout:
            case R.id.frame_film_layout:
            case R.id.frame_curtain_layout:
            case R.id.frame_paris_layout:
            case R.id.frame_gift_layout:
            case R.id.frame_lily_layout:
            case R.id.frame_crystal_layout:
            case R.id.frame_vedio_layout:
            case R.id.frame_fillin_layout:
            case R.id.frame_perl_layout: {
                addCard(v.getId(), null, false, "frame");
                MobclickAgent.onEvent(context, "photoframe");
                
                break;
            }

            // Opens the text screen with the current text as "cardtext"; the reply arrives as
            // request code 3.
            case R.id.input_text_layout: {
                Bundle bundle = new Bundle();
                bundle.putString("cardtext", cardText);
                Intent intent = new Intent();
                intent.setClass(this, AddCardText.class);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, 3);
                break;
            }

            // "No card" turns text entry off, hides the hint and stops card drawing before
            // clearing the overlay.
            case R.id.card_none_layout: {
                inputTextLayout.setEnabled(false);
                inputTextImageView.setVisibility(View.GONE);
                cardView.drawEnabled = false;
                addCard(v.getId(), null, false, "none");
                MobclickAgent.onEvent(context, "postcard");
                
                break;
            }

            // Choosing a postcard enables text entry; the hint shows only while there is no text.
            // The existing text is passed on, so switching cards keeps what the user typed.
            case R.id.card_green_layout:
            case R.id.card_purple_layout:
            case R.id.card_wishes_layout:
            case R.id.card_naughty_layout:
            case R.id.card_envelop_layout: {

                if (cardText == null || cardText.length() == 0) {

                    inputTextLayout.setEnabled(true);
                    inputTextImageView.setVisibility(View.VISIBLE);
                    cardView.drawEnabled = true;

                } else {

                    inputTextLayout.setEnabled(true);
                    inputTextImageView.setVisibility(View.INVISIBLE);
                    cardView.drawEnabled = true;
  
                }

                addCard(v.getId(), cardText, false, "card");
                
                MobclickAgent.onEvent(context, "postcard");
                break;
            }
            }
        }
    }

    /**
     * Maps a frame or postcard button id to a drawable, loads it as the overlay, lays out the
     * picture in the card view according to the active tab or the replayed mode, then draws
     * overlay and text. With history false the result is pushed as a new entry; with history true
     * a stored state is being replayed and nothing is pushed.
     */
    private void addCard(Integer record_id, String text, boolean history,
            String card_mode) {
        recordedActionId = record_id;
        cardMode = card_mode;
        cardContent = text;

        android.util.Log.d("ImageProcess", "recorded_action_id:"
                + recordedActionId);

        showProcessingBar();
        cardView.setVisibility(View.VISIBLE);
        // Taken before the switch below resets recordedActionId, so a "none" choice still stores
        // its own button id in history.
        selectedResId = record_id;

        android.util.Log.d("ImageProcess", "addcard invoked");
        android.util.Log.d("ImageProcess", "resId:" + record_id);

        int resId;

        // Frame buttons index activeFrames in button order: frame_paris gives activeFrames[5],
        // which for a portrait picture is photofactory_frame_06_480x640. The "none" buttons, and
        // any id not listed, such as a stored action id of 0, give resId 0, meaning no overlay.
        switch (record_id) {
        case R.id.frame_none_layout: {
            resId = 0;
            recordedActionId = 0;
            break;
        }

        case R.id.frame_classical_layout:
            resId = activeFrames[0];
            break;

        case R.id.frame_lanse_yaoji_layout:
            resId = activeFrames[1];
            break;

        case R.id.frame_diamond_layout:
            resId = activeFrames[2];
            break;

        case R.id.frame_film_layout:
            resId = activeFrames[3];
            break;

        case R.id.frame_curtain_layout:
            resId = activeFrames[4];
            break;

        case R.id.frame_paris_layout:
            resId = activeFrames[5];
            break;

        case R.id.frame_gift_layout:
            resId = activeFrames[6];
            break;

        case R.id.frame_lily_layout:
            resId = activeFrames[7];
            break;

        case R.id.frame_crystal_layout:
            resId = activeFrames[8];
            break;

        case R.id.frame_vedio_layout:
            resId = activeFrames[9];
            break;

        case R.id.frame_fillin_layout:
            resId = activeFrames[10];
            break;

        case R.id.frame_perl_layout:
            resId = activeFrames[11];
            break;

        case R.id.card_none_layout: {
            recordedActionId = 0;
            resId = 0;
            break;
        }

        case R.id.card_green_layout: {
            resId = R.drawable.photofactory_postcard_02;
            break;
        }

        case R.id.card_purple_layout: {
            resId = R.drawable.photofactory_postcard_03;
            break;
        }

        case R.id.card_wishes_layout: {
            resId = R.drawable.photofactory_postcard_04;
            break;
        }

        case R.id.card_naughty_layout: {
            resId = R.drawable.photofactory_postcard_05;
            break;
        }

        case R.id.card_envelop_layout: {
            resId = R.drawable.photofactory_postcard_01;
            break;
        }

        default:
            resId = 0;
            break;
        }

        // Loads the overlay for resId; the replay branch below checks the result for null before
        // using it.
        cardBitmap = BeautyFilter.loadBitmap(this, Integer
                .valueOf(resId));
        Log.d("ImageProcess", "mBitmapCard:" + cardBitmap);
        Log.d("ImageProcess", "history:" + history);

        // Replay restores the text controls from the tab now selected and the entry's mode: in the
        // frame tab text entry is always off; in the card tab it is on only for mode "card", with
        // the hint hidden when text exists.
        if (history) {
            if (addFrameButton.isChecked()) {
                inputTextLayout.setEnabled(false);
                inputTextImageView.setVisibility(View.GONE);

                if ("card".equals(card_mode)) {
                    inputTextLayout.setEnabled(false);
                    inputTextImageView.setVisibility(View.GONE);
                }

            } else if (addCardButton.isChecked()) {
                inputTextLayout.setEnabled(true);
                inputTextImageView.setVisibility(View.VISIBLE);

                if (text != null) {
                    inputTextImageView.setVisibility(View.INVISIBLE);
                }

                if (!"card".equals(card_mode)) {
                    inputTextLayout.setEnabled(false);
                    inputTextImageView.setVisibility(View.GONE);
                }
            }

            cardView.drawEnabled = true;
            if (cardBitmap != null) {
                int w = cardBitmap.getWidth();
                int h = cardBitmap.getHeight();
                Log.d("ImageProcess", "mBitmapCard.getWidth():"
                        + cardBitmap.getWidth());
                Log.d("ImageProcess", "mBitmapCard.getHeight():"
                        + cardBitmap.getHeight());

                String ori = null;

                // The layout orientation follows the overlay's shape: a 480x640 overlay gives
                // "vertical" and 640x480 gives "horizontal". Card mode always forces "vertical".
                if (w > h) {
                    ori = "horizontal";
                } else if (w < h) {
                    ori = "vertical";
                } else {
                    ori = "none";
                }

                if ("card".equals(cardMode)) {
                    ori = "vertical";
                }

                cardView.setBitmapWithFrame(processedBitmap, false, ori);
               
            } else {
               
                // Without an overlay the plain picture is drawn.
                cardView.initPicture(processedBitmap);
            }
        } else {
            // A live choice lays out by the active tab: the frame tab uses the picture's own
            // orientation, the card tab uses "card". The flag is true when resId is 0, that is,
            // when there is no overlay. With neither tab checked no layout call is made.
            if (addFrameButton.isChecked()) {
                if(resId == 0){
                    cardView.setBitmapWithFrame(processedBitmap, true,
                            orientation);
                }else{
                    cardView.setBitmapWithFrame(processedBitmap, false,
                            orientation);
                }
            } else if (addCardButton.isChecked()) {
                String ori = "card";
                if(resId == 0){
                    cardView.setBitmapWithFrame(processedBitmap, true, ori);
                }else{
                    cardView.setBitmapWithFrame(processedBitmap, false, ori);
                }
            }
        }

        Log.d("ImageProcess", "cardText:" + text);

        cardView.setCardAndText(cardBitmap, text);
        cardView.invalidate();

        // Only live choices are recorded; replays from undo and redo must not add entries.
        if(!history){
            pushHistory(this.selectedResId,
                    text, card_mode);
        }
        // Clears the progress bar and the processing flag 200 ms later through message 1.
        handler.sendEmptyMessageDelayed(1, 200L);
    }

    /**
     * Called on entering frame mode while the view still has the previous mode's settings: after
     * card mode the card and its text are taken off and the picture is laid out in its own
     * orientation again, ready for a frame.
     */
    final void prepareFrameMode() {
        // Acts only when the view is still in card layout and has output; the true flag lays the
        // picture out without an overlay in its own orientation.
        if ("card".equals(cardView.orientation) && processedBitmap != null
                && cardView.getOutputBitmap() != null) {
            cardView.setBitmapWithFrame(processedBitmap, true, orientation);
            cardView.setCardAndText(null, null);
            cardView.invalidate();
        }
    }

    /**
     * Setting processing makes onClick ignore further clicks, and bringToFront keeps the bar drawn
     * above the picture.
     */
    private void showProcessingBar() {
        processing = true;
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the screen and loads the picture from one of three sources, then starts the initial
     * processing thread behind a progress dialog. The drawing area is sized later, on first window
     * focus, once layouts have measured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.util.Log.v("ImageProcess", "imageprogress in");

        this.setContentView(R.layout.imageprocess);
        this.context = this;
        this.app = (BestGirlApp)getApplication();
        long initStartTime = System.currentTimeMillis();

        ViewGroup v = (ViewGroup) findViewById(R.id.root);
        Context context = v.getContext();
        DisplayMetrics dm = new DisplayMetrics();

        Context appcontext = context.getApplicationContext();
        // Display density comes from the application context's metrics.
        dm = appcontext.getResources().getDisplayMetrics();
        density = dm.density;
        
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setVisibility(View.VISIBLE);
        saveReturnLayout = (RelativeLayout) findViewById(R.id.save_return_layout);
        galleryLayout = (LinearLayout) findViewById(R.id.gallery_linearlayout);
        radioGroupLayout = (LinearLayout) findViewById(R.id.radiogroup_layout);
        imageLayout = (RelativeLayout) this.findViewById(R.id.image_layout);
        bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottomButtonLayout);
        imageLayout.setOnTouchListener(this);

        Bundle bundle = this.getIntent().getExtras();
        imagePath = null;

        android.util.Log.d("ImageProcess", "ImageHandler.mBmpItems.size() "
                + BeautyFilter.bmpItems.size());

        // Sources in order: the BestGirl flow uses the application's cached bitmap; other extras
        // decode "image_uri"; with no extras the first entry of BeautyFilter.imagePaths is decoded
        // sampled to 480x640.
        if (bundle != null && bundle.getBoolean("from_bestgirl")) {
            android.util.Log.d("ImageProcess", "image from bestgirl");
            fromBestGirl = true;
            imagePath = bundle.getString("imagePath");
            android.util.Log
                    .d("ImageProcess", "image from bestgirl:" + imagePath);

            processedBitmap = app.getCachedBitmap();
        } else {
            if (bundle != null) {
                android.util.Log.d("ImageProcess", bundle.get("image_uri")
                        .toString());
                imagePath = bundle.get("image_uri").toString();
                processedBitmap = ImageLoader.decodeBitmap(imagePath);
            } else {
                if (BeautyFilter.imagePaths.size() > 0) {
                    imagePath = BeautyFilter.imagePaths.get(0);

                    long start = System.currentTimeMillis();
                    processedBitmap = ImageLoader.decodeSampledBitmap(
                            BeautyFilter.imagePaths.get(0), 480, 640);
                    Log.d("ImageProcess", "time waste to decode the image:"
                            + (System.currentTimeMillis() - start));
                }
            }
        }

        if (processedBitmap != null) {

            // The scale argument is an integer quotient: a picture 2.5 times maxWidth wide passes
            // 2, and one wider than maxWidth but less than twice as wide passes 1.
            if (processedBitmap.getWidth() > ImageLoader.maxWidth) {
                processedBitmap = BeautyFilter.scaleBitmap(processedBitmap,
                        processedBitmap.getWidth()
                                / ImageLoader.maxWidth);
                Log.d("ImageProcess",
                        "mBitmapDst.getWidth() after rescaled"
                                + processedBitmap.getWidth());
                Log.d("ImageProcess", "mBitmapDst.getHeight()"
                        + processedBitmap.getHeight());
            }
        }

        // A 480x640 picture is "vertical" and uses portrait frames, 640x480 is "horizontal", equal
        // sides are "none" with square frames.
        if (processedBitmap != null) {
            if (processedBitmap.getWidth() < processedBitmap.getHeight()) {
                orientation = "vertical";
                activeFrames = framesPortrait;
            } else if (processedBitmap.getWidth() > processedBitmap.getHeight()) {
                orientation = "horizontal";
                activeFrames = framesLandscape;
            } else {
                orientation = "none";
                activeFrames = framesSquare;
            }
        }

        cardView = (DrawCardView) this.findViewById(R.id.image_view_with_card);
        android.util.Log.d("ImageProcess",
                "mCardViewWithCard onDraw has invoked?");

        // Both URIs start at the source picture; originalBeautyUri is set only when an edit screen
        // returns.
        pureImageUri = Uri.parse(imagePath);
        originalImageUri = Uri.parse(imagePath);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBarImageProcessing);

        beautifyRadio = (RadioButton) this.findViewById(R.id.button_beautify);
        addFrameButton = (RadioButton) this.findViewById(R.id.button_addframe);
        addCardButton = (RadioButton) this.findViewById(R.id.button_addcard);
        makeupButton = (RadioButton) this.findViewById(R.id.button_makeup);
        returnButton = (ImageButton) this.findViewById(R.id.button_returntoMain);
        saveShareButton = (ImageButton) this.findViewById(R.id.button_saveAndShare);
        undoButton = (ImageButton) this.findViewById(R.id.button_undo);
        redoButton = (ImageButton) this.findViewById(R.id.button_redo);
        editNaviLeft = (ImageButton) this.findViewById(R.id.bt_edit_navi_left);
        editNaviRight = (ImageButton) this
                .findViewById(R.id.bt_edit_navi_right);

        // The four tool strips are inflated into their scroll views; only the beautify strip
        // starts visible, and the radio group listener switches between them.
        beautifyScroll = (HorizontalScrollView) findViewById(R.id.horizontal_beautify);
        View beautifyView = View.inflate(this, R.layout.beautify_content, null);
        beautifyScroll.addView(beautifyView);

        View makeupView = View.inflate(this, R.layout.makeup_content, null);
        makeupScroll = (HorizontalScrollView) findViewById(R.id.horizontal_makeup);
        makeupScroll.addView(makeupView);

        View frameView = View.inflate(this, R.layout.frame_content, null);
        frameScroll = (HorizontalScrollView) findViewById(R.id.horizontal_frame);
        frameScroll.addView(frameView);

        View cardContentView = View.inflate(this, R.layout.card_content, null);
        cardScroll = (HorizontalScrollView) findViewById(R.id.horizontal_card);
        cardScroll.addView(cardContentView);

        beautifyScroll.setVisibility(View.VISIBLE);
        frameScroll.setVisibility(View.GONE);
        cardScroll.setVisibility(View.GONE);
        makeupScroll.setVisibility(View.GONE);

        radioGroup = (RadioGroup) this.findViewById(R.id.radio_group);
        radioGroup
                .setOnCheckedChangeListener(new ImageProcessModeListener(this));

        bigEyeLayout = (LinearLayout) findViewById(R.id.bigeye_layout);
        slimmingLayout = (LinearLayout) findViewById(R.id.slimming_layout);
        propsLayout = (LinearLayout) findViewById(R.id.props_layout);
        makeupLayout = (LinearLayout) findViewById(R.id.makeup_layout);

        bigEyeLayout.setOnClickListener(this);
        slimmingLayout.setOnClickListener(this);
        propsLayout.setOnClickListener(this);
        makeupLayout.setOnClickListener(this);

        findViewById(R.id.natural_layout).setOnClickListener(this);
        findViewById(R.id.slight_layout).setOnClickListener(this);
        findViewById(R.id.nebulated_layout).setOnClickListener(this);
        findViewById(R.id.sexy_layout).setOnClickListener(this);
        findViewById(R.id.blackwhite_layout).setOnClickListener(this);
        findViewById(R.id.pure_layout).setOnClickListener(this);
        findViewById(R.id.countryside_layout).setOnClickListener(this);
        findViewById(R.id.sweet_layout).setOnClickListener(this);

        customLayout = (LinearLayout) findViewById(R.id.custom_layout);
        customLayout.setOnClickListener(this);

        returnButton.setOnClickListener(this);
        saveShareButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        // Undo and redo start disabled until history pushes and undos enable them.
        undoButton.setEnabled(false);
        redoButton.setOnClickListener(this);
        redoButton.setEnabled(false);

        frameView.findViewById(R.id.frame_none_layout).setOnClickListener(this);
        frameView.findViewById(R.id.frame_classical_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_lanse_yaoji_layout)
                .setOnClickListener(this);
        frameView.findViewById(R.id.frame_diamond_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_film_layout).setOnClickListener(this);
        frameView.findViewById(R.id.frame_curtain_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_paris_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_gift_layout).setOnClickListener(this);

        frameView.findViewById(R.id.frame_lily_layout).setOnClickListener(this);
        frameView.findViewById(R.id.frame_crystal_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_vedio_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_fillin_layout).setOnClickListener(
                this);
        frameView.findViewById(R.id.frame_perl_layout).setOnClickListener(this);

        inputTextImageView = (ImageView) findViewById(R.id.input_text_imageview);
        inputTextLayout = (RelativeLayout) this
                .findViewById(R.id.input_text_layout);
        inputTextLayout.setOnClickListener(this);
        // Text entry stays off until a postcard is chosen.
        inputTextLayout.setEnabled(false);

        cardContentView.findViewById(R.id.card_none_layout).setOnClickListener(this);
        cardContentView.findViewById(R.id.card_green_layout).setOnClickListener(this);
        cardContentView.findViewById(R.id.card_purple_layout).setOnClickListener(this);
        cardContentView.findViewById(R.id.card_wishes_layout).setOnClickListener(this);
        cardContentView.findViewById(R.id.card_naughty_layout)
                .setOnClickListener(this);
        cardContentView.findViewById(R.id.card_envelop_layout)
                .setOnClickListener(this);
        Log.d("ImageProcess", "time waste to initRes:"
                + (System.currentTimeMillis() - initStartTime));

        /** 显示图片 **/
        imageView.setImageBitmap(processedBitmap);

        if (processedBitmap != null) {
            Log.d("ImageProcess", "mBitmapDst.getWidth()"
                    + processedBitmap.getWidth());
            Log.d("ImageProcess", "mBitmapDst.getHeight()"
                    + processedBitmap.getHeight());
        }

        // ImageLoader.ready is set before any save; message 2 clears it only for the duration of a
        // write.
        ImageLoader.ready = true;
        long thumb_start = System.currentTimeMillis();

        // Shown while the initial processing runs; dismissProgressDialog, called by message 3 and
        // onPause, dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getText(
                R.string.progress_image_beautifing));
        progressDialog.show();

        // Initial processing runs on a thread and only when a picture was loaded.
        if (processedBitmap != null) {
            android.util.Log.d("ImageProcess", "natural process invoked");
            ImageProcessThread p = new ImageProcessThread(this);
            p.start();
        }

        android.util.Log.d("ImageProcess", "time waste in NaturalProcess:"
                + (System.currentTimeMillis() - thumb_start));
        android.util.Log.d("ImageProcess", "mCardViewWithCard is:"
                + cardView.getVisibility());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added by SettingsMenuBuilder; returning true makes the menu show.
        super.onCreateOptionsMenu(menu);
        SettingsMenuBuilder.addSettingsMenu(this, menu);
        return true;
    }

    /**
     * Resets the static state (card text, focus flag, both history lists) because statics outlive
     * this instance, and recycles the working picture, the overlay, the card view's bitmaps and
     * the application's thumbnail.
     */
    @Override
    protected void onDestroy() {
        android.util.Log.d("ImageProcess", "onDestroy invoked");

        super.onDestroy();
        cardText = null;

        // Don't leave any images as in memory.

        if (processedBitmap != null && !processedBitmap.isRecycled()) {
            processedBitmap.recycle();
            processedBitmap = null;
        }

        if (cardBitmap != null && !cardBitmap.isRecycled()) {
            cardBitmap.recycle();
            cardBitmap = null;
        }

        if (cardView != null) {
            cardView.recycleBitmaps();
        }
 
        if(app.getThumbnailBitmap() != null && !app.getThumbnailBitmap().isRecycled()){
            app.getThumbnailBitmap().recycle();
            app.setThumbnailBitmap(null);
        }
        
        windowFocusHandled = false;

        undoStack.clear();
        redoStack.clear();

        BeautyFilter.clearBitmaps();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit confirmation instead of leaving at once.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            confirmExit();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * One ExitDialogListener handles both buttons and holds the runnable that finishes this
     * screen.
     */
    private void confirmExit() {
        ImageProcessFinishRunnable exitCallback = new ImageProcessFinishRunnable(this);
        String title = this.getString(R.string.confirm_exit_title);
        String message = this.getString(R.string.confirm_to_exit_and_return);
        ExitDialogListener listener = new ExitDialogListener(this, exitCallback);
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
                .setMessage(message).setPositiveButton(android.R.string.ok,
                        listener).setNegativeButton(android.R.string.cancel,
                        listener).create().show();
    }

    @Override
    protected void onPause() {
        android.util.Log.d("ImageProcess", "onPause invoked");
        super.onPause();
        MobclickAgent.onPause(this);
        // The flag avoids unregistering a receiver that is not registered, which Android rejects
        // with an exception.
        if (receiverRegistered) {
            unregisterReceiver(mediaReceiver);
            receiverRegistered = false;
        }

        dismissProgressDialog();
        android.util.Log.d("imageprocess", "on pause invoked");
    }

    /**
     * Listens for storage mount, unmount, check and scan-finished broadcasts; these carry file:
     * data, so the file scheme is needed for them to match. Resetting canSave and processing
     * re-enables saving and clicks after returning from any other screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        android.util.Log.d("ImageProcess", "on resume invoked");

        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        intentFilter.addDataScheme("file");
        this.registerReceiver(mediaReceiver, intentFilter);
        receiverRegistered = true;
        canSave = true;
        processing = false;
    }

    @Override
    protected void onStart() {
        android.util.Log.d("ImageProcess", "on onStart invoked");
        super.onStart();
    }

    /**
     * In the beautify tab, pressing the picture area shows the unedited source decoded from
     * imagePath and hides all controls; releasing restores the working picture and controls.
     * Returning true on the press is what keeps the release event arriving; other tabs return
     * false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        android.util.Log.d("ImageProcess", "on touch invoked");
        android.util.Log.d("ImageProcess", "v.getId()" + v.getId());

        boolean handled = false;
        if (v.getId() == R.id.image_layout) {
            if (beautifyRadio.isChecked()) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    android.util.Log.d("ImageProcess", "action down  invoked");
                    cardView.updateBitmap(ImageLoader.decodeBitmap(imagePath));
     
                    saveReturnLayout.setVisibility(View.INVISIBLE);
                    bottomButtonLayout.setVisibility(View.INVISIBLE);
                    galleryLayout.setVisibility(View.INVISIBLE);
                    radioGroupLayout.setVisibility(View.INVISIBLE);
                    break;

                case MotionEvent.ACTION_UP:

                    cardView.updateBitmap(processedBitmap);
                    
                    saveReturnLayout.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    galleryLayout.setVisibility(View.VISIBLE);
                    radioGroupLayout.setVisibility(View.VISIBLE);

                    cardView.setVisibility(View.VISIBLE);
                    inputTextLayout.setEnabled(false);
                    inputTextImageView.setVisibility(View.GONE);
                    break;
                }
                handled = true;
            }
        }

        return handled;
    }

    /**
     * On first focus with a picture, the drawing area is sized to the display minus the bottom bar
     * and the save button height, which are only known once layout has run. A 480x800 display with
     * a 100 bar and 60 button gives 480x640. The card view gets those sizes before drawing the
     * picture.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("ImageProcess", "onWindowFocusChanged");

        if (hasFocus && !windowFocusHandled && processedBitmap != null) {

            windowFocusHandled = true;
            Display display = getWindowManager().getDefaultDisplay();

            android.util.Log.d("ImageProcess", "display.getWidth()"
                    + display.getWidth());
            android.util.Log.d("ImageProcess", "display.getHeight()"
                    + display.getHeight());
            android.util.Log.d("ImageProcess", "bottomButtonLayout.getHeight()"
                    + bottomButtonLayout.getHeight());
            android.util.Log.d("ImageProcess", "mSaveAndShareBt.getHeight()"
                    + saveShareButton.getHeight());
            
            ViewGroup.LayoutParams params = imageLayout
                    .getLayoutParams();
            params.width = display.getWidth();
            params.height = display.getHeight()
                    - bottomButtonLayout.getHeight() - saveShareButton.getHeight();
            imageLayout.setLayoutParams(params);

            int width = params.width;
            int height = params.height;
            cardView.width = width;
            cardView.height = height;
            android.util.Log.d("DrawCardView", "screenW:" + cardView.width);
            android.util.Log.d("DrawCardView", "screenH:" + cardView.height);
            android.util.Log.d("ImageProcess", "image_layout.getWidth():"
                    + imageLayout.getWidth());
            android.util.Log.d("ImageProcess", "image_layout.getHeight():"
                    + imageLayout.getHeight());

            cardView.setVisibility(View.VISIBLE);
            android.util.Log.d("ImageProcess", "mBitmapDst:" + processedBitmap);
            cardView.initPicture(processedBitmap);
            cardView.invalidate();
        }
    }

}
