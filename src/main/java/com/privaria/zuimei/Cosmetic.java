/*
 * Hosts a makeup editor screen: it loads a picture whose location arrives in the launching Intent
 * under "pure_url". Once the window first gains focus and the bar heights are known, it hands that
 * picture to a MakeupView, and it turns taps on sticker thumbnails into addSticker calls with a
 * drawable resource id. The thumbnails sit in six horizontal strips, one per makeup category, and
 * only the pupil strip is visible at start; a CosmeticCategoryListener receives radio group
 * changes. Saving exports the composed bitmap, stores it through BitmapStore and returns its URI
 * string under "cosmetic_url" with RESULT_OK. Leaving with stickers placed first asks for
 * confirmation, and onDestroy frees both bitmaps and the view.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

/**
 * Registers itself as the click listener for both top buttons, the delete button and every
 * thumbnail, so all of these taps meet in onClick and are told apart by view id.
 */
public class Cosmetic extends Activity implements View.OnClickListener, MakeupView.MakeupListener {

	/**
	 * Picture decoded from the "pure_url" extra. If loading yields null, editedBitmap is null as
	 * well, and onResume then finishes the activity.
	 */
	private Bitmap originalBitmap = null;

	/**
	 * Starts out as the very same object as originalBitmap and is replaced by the exported
	 * composition on save; onWindowFocusChanged hands this bitmap to the view.
	 */
	private Bitmap editedBitmap = null;

	/**
	 * Holds the picture and the placed stickers; its sticker count decides whether leaving needs a
	 * confirmation dialog.
	 */
	private MakeupView makeupView;

	private ImageButton returnButton;
	private ImageButton saveAndShareButton;

	/**
	 * Package-private, unlike the other views, so other classes in this package can reach the
	 * strips; each strip holds exactly one inflated content layout added in onCreate.
	 */
	HorizontalScrollView pupilScroll;
	HorizontalScrollView eyelashScroll;
	HorizontalScrollView blushScroll;
	HorizontalScrollView browScroll;
	HorizontalScrollView eyeshadowScroll;
	HorizontalScrollView tattooScroll;
	private RadioGroup categoryGroup;
	
	private RadioButton pupilRadio;
	private RadioButton eyelashRadio;
	private RadioButton blushRadio;
	private RadioButton eyeshadowRadio;
	
	/**
	 * Only assigned once a save starts, so it stays null until then; onPause checks it before
	 * dismissing.
	 */
	private ProgressDialog progressDialog;

	/**
	 * The heights of these two bars are subtracted from the display height when sizing the makeup
	 * view, so both must be laid out before that happens.
	 */
	private RelativeLayout saveReturnLayout;
	private RelativeLayout bottomButtonLayout;

	/**
	 * Set only once and never reset, so the view is sized and given the image on the first focus
	 * gain alone, not again when focus returns, for example after the exit dialog closes.
	 */
	private boolean focusHandled = false;

	/**
	 * Asks before discarding placed stickers. Both buttons share one ConfirmDialogListener that is
	 * given the exit action, so that listener decides which button runs the action.
	 */
	private void showExitConfirm() {
		CosmeticExitRunnable action = new CosmeticExitRunnable(this);
		String title = getString(R.string.confirm_exit_title);
		String msg = getString(R.string.confirm_to_exit_and_return);
		ConfirmDialogListener listener = new ConfirmDialogListener(this, action);
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows the repeat events of a held Menu key, so only the first press goes on to normal
		// dispatch; every other key passes through unchanged.
		if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Clicks from disabled views are dropped before any id is examined.
		if (v.isEnabled() == false)
			return;

		// Set by the inner switch of whichever sticker group matched. Each inner switch lists
		// exactly the ids of its outer cases, so the value is never still 0 when addSticker runs.
		int resourceId = 0;
		int id = v.getId();
		switch (id) {
		
		case R.id.button_returntoMain:
			// With at least one sticker placed, leaving goes through the confirmation dialog. With
			// none, an empty canceled result is returned and the activity finishes at once; the
			// Back key in onKeyDown follows the same rule.
			if (makeupView.getStickerCount() > 0) {
				showExitConfirm();
			} else {
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
			break;
			
		case R.id.button_saveAndShare:
			// Shows the dialog, then exports and saves on this same thread before finishing. The
			// dialog is dismissed in onPause, which runs as the activity finishes.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getText(R.string.progress_saving));
			progressDialog.show();
			// Replaces the reference to the original picture, so from here on onDestroy recycles
			// the two bitmaps as separate objects.
			editedBitmap = makeupView.exportBitmap();
			Uri edited_uri = BitmapStore.save(editedBitmap);
			Intent result_share = new Intent();
			Bundle bundle_edited = new Bundle();
			Log.v("Cosmetic", "edited_uri.toString() is " + edited_uri.toString());
			// The caller gets the stored image's location as a string under "cosmetic_url", the
			// counterpart of the "pure_url" extra read in onCreate.
			bundle_edited.putString("cosmetic_url", edited_uri.toString());
			result_share.putExtras(bundle_edited);
			setResult(Activity.RESULT_OK, result_share);
			finish();
			break;

		case R.id.button_cosmetic_delete:
			// Removes the selected sticker and forces a redraw, since the view is not otherwise
			// asked to repaint here.
			makeupView.deleteSelected();
			makeupView.invalidate();
			break;

		case R.id.pupil_none_layout:
		case R.id.eyelash_none_layout:
		case R.id.blush_none_layout:
		case R.id.brow_none_layout:
		case R.id.eyeshadow_none_layout:
		case R.id.tattoo_none_layout:
			// Every category's "none" entry makes this same call, which takes no category,
			// followed by a redraw.
			makeupView.clearStickers();
			makeupView.invalidate();
			break;
		case R.id.pupil_01_layout:
		case R.id.pupil_02_layout:
		case R.id.pupil_03_layout:
		case R.id.pupil_04_layout:
		case R.id.pupil_05_layout:
		case R.id.pupil_06_layout:
		case R.id.pupil_07_layout:
		case R.id.pupil_08_layout:
		case R.id.pupil_09_layout:
		case R.id.pupil_10_layout:
		case R.id.pupil_11_layout:
		case R.id.pupil_12_layout:
			// Pupil thumbnails map one to one: pupil_05_layout gives photofactory_sp_pupil_05.
			switch (id) {
			case R.id.pupil_01_layout:
				resourceId = R.drawable.photofactory_sp_pupil_01;
				break;
			case R.id.pupil_02_layout:
				resourceId = R.drawable.photofactory_sp_pupil_02;
				break;
			case R.id.pupil_03_layout:
				resourceId = R.drawable.photofactory_sp_pupil_03;
				break;
			case R.id.pupil_04_layout:
				resourceId = R.drawable.photofactory_sp_pupil_04;
				break;
			case R.id.pupil_05_layout:
				resourceId = R.drawable.photofactory_sp_pupil_05;
				break;
			case R.id.pupil_06_layout:
				resourceId = R.drawable.photofactory_sp_pupil_06;
				break;
			case R.id.pupil_07_layout:
				resourceId = R.drawable.photofactory_sp_pupil_07;
				break;
			case R.id.pupil_08_layout:
				resourceId = R.drawable.photofactory_sp_pupil_08;
				break;
			case R.id.pupil_09_layout:
				resourceId = R.drawable.photofactory_sp_pupil_09;
				break;
			case R.id.pupil_10_layout:
				resourceId = R.drawable.photofactory_sp_pupil_10;
				break;
			case R.id.pupil_11_layout:
				resourceId = R.drawable.photofactory_sp_pupil_11;
				break;
			case R.id.pupil_12_layout:
				resourceId = R.drawable.photofactory_sp_pupil_12;
				break;
			}
			// Adds the chosen drawable as a new sticker; unlike the delete and clear cases, no
			// invalidate call follows here.
			makeupView.addSticker(resourceId);
			break;
		case R.id.eyelash_01_layout:
		case R.id.eyelash_02_layout:
		case R.id.eyelash_03_layout:
		case R.id.eyelash_04_layout:
		case R.id.eyelash_05_layout:
		case R.id.eyelash_06_layout:
		case R.id.eyelash_07_layout:
		case R.id.eyelash_08_layout:
		case R.id.eyelash_09_layout:
		case R.id.eyelash_10_layout:
		case R.id.eyelash_11_layout:
		case R.id.eyelash_12_layout:
		case R.id.eyelash_13_layout:
		case R.id.eyelash_14_layout:
		case R.id.eyelash_15_layout:
		case R.id.eyelash_16_layout:
		case R.id.eyelash_17_layout:
		case R.id.eyelash_18_layout:
		case R.id.eyelash_19_layout:
		case R.id.eyelash_20_layout:
		case R.id.eyelash_21_layout:
		case R.id.eyelash_22_layout:
		case R.id.eyelash_23_layout:
		case R.id.eyelash_24_layout:
			// Thumbnail order interleaves two halves of the drawables. An odd layout number n
			// gives drawable (n+1)/2, and an even one gives 12 + n/2. For example, layout 05 gives
			// eyelash_03, layout 06 gives eyelash_15, and layout 24 gives eyelash_24.
			switch (id) {
			case R.id.eyelash_01_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_01;
				break;
			case R.id.eyelash_02_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_13;
				break;
			case R.id.eyelash_03_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_02;
				break;
			case R.id.eyelash_04_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_14;
				break;
			case R.id.eyelash_05_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_03;
				break;
			case R.id.eyelash_06_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_15;
				break;
			case R.id.eyelash_07_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_04;
				break;
			case R.id.eyelash_08_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_16;
				break;
			case R.id.eyelash_09_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_05;
				break;
			case R.id.eyelash_10_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_17;
				break;
			case R.id.eyelash_11_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_06;
				break;
			case R.id.eyelash_12_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_18;
				break;
			case R.id.eyelash_13_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_07;
				break;
			case R.id.eyelash_14_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_19;
				break;
			case R.id.eyelash_15_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_08;
				break;
			case R.id.eyelash_16_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_20;
				break;
			case R.id.eyelash_17_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_09;
				break;
			case R.id.eyelash_18_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_21;
				break;
			case R.id.eyelash_19_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_10;
				break;
			case R.id.eyelash_20_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_22;
				break;
			case R.id.eyelash_21_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_11;
				break;
			case R.id.eyelash_22_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_23;
				break;
			case R.id.eyelash_23_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_12;
				break;
			case R.id.eyelash_24_layout:
				resourceId = R.drawable.photofactory_sp_eyelash_24;
				break;
			}
			makeupView.addSticker(resourceId);
			break;
		case R.id.blush_01_layout:
		case R.id.blush_02_layout:
		case R.id.blush_03_layout:
		case R.id.blush_04_layout:
		case R.id.blush_05_layout:
		case R.id.blush_06_layout:
		case R.id.blush_07_layout:
		case R.id.blush_08_layout:
		case R.id.blush_09_layout:
		case R.id.blush_10_layout:
		case R.id.blush_11_layout:
		case R.id.blush_12_layout:
		case R.id.blush_13_layout:
		case R.id.blush_14_layout:
		case R.id.blush_15_layout:
		case R.id.blush_16_layout:
			// Same interleaving with 16 items: an odd layout n gives drawable (n+1)/2 and an even
			// one gives 8 + n/2, so layout 02 gives blush_09, layout 15 gives blush_08 and layout
			// 16 gives blush_16.
			switch (id) {
			case R.id.blush_01_layout:
				resourceId = R.drawable.photofactory_sp_blush_01;
				break;
			case R.id.blush_02_layout:
				resourceId = R.drawable.photofactory_sp_blush_09;
				break;
			case R.id.blush_03_layout:
				resourceId = R.drawable.photofactory_sp_blush_02;
				break;
			case R.id.blush_04_layout:
				resourceId = R.drawable.photofactory_sp_blush_10;
				break;
			case R.id.blush_05_layout:
				resourceId = R.drawable.photofactory_sp_blush_03;
				break;
			case R.id.blush_06_layout:
				resourceId = R.drawable.photofactory_sp_blush_11;
				break;
			case R.id.blush_07_layout:
				resourceId = R.drawable.photofactory_sp_blush_04;
				break;
			case R.id.blush_08_layout:
				resourceId = R.drawable.photofactory_sp_blush_12;
				break;
			case R.id.blush_09_layout:
				resourceId = R.drawable.photofactory_sp_blush_05;
				break;
			case R.id.blush_10_layout:
				resourceId = R.drawable.photofactory_sp_blush_13;
				break;
			case R.id.blush_11_layout:
				resourceId = R.drawable.photofactory_sp_blush_06;
				break;
			case R.id.blush_12_layout:
				resourceId = R.drawable.photofactory_sp_blush_14;
				break;
			case R.id.blush_13_layout:
				resourceId = R.drawable.photofactory_sp_blush_07;
				break;
			case R.id.blush_14_layout:
				resourceId = R.drawable.photofactory_sp_blush_15;
				break;
			case R.id.blush_15_layout:
				resourceId = R.drawable.photofactory_sp_blush_08;
				break;
			case R.id.blush_16_layout:
				resourceId = R.drawable.photofactory_sp_blush_16;
				break;

			}
			makeupView.addSticker(resourceId);
			break;
		case R.id.brow_01_layout:
		case R.id.brow_02_layout:
		case R.id.brow_03_layout:
		case R.id.brow_04_layout:
		case R.id.brow_05_layout:
		case R.id.brow_06_layout:
		case R.id.brow_07_layout:
		case R.id.brow_08_layout:
		case R.id.brow_09_layout:
		case R.id.brow_10_layout:
		case R.id.brow_11_layout:
		case R.id.brow_12_layout:
		case R.id.brow_13_layout:
		case R.id.brow_14_layout:
		case R.id.brow_15_layout:
		case R.id.brow_16_layout:
			// Uses the blush interleaving: brow_04_layout gives 8 + 2 = brow_10, and
			// brow_13_layout gives (13+1)/2 = brow_07.
			switch (id) {
			case R.id.brow_01_layout:
				resourceId = R.drawable.photofactory_sp_brow_01;
				break;
			case R.id.brow_02_layout:
				resourceId = R.drawable.photofactory_sp_brow_09;
				break;
			case R.id.brow_03_layout:
				resourceId = R.drawable.photofactory_sp_brow_02;
				break;
			case R.id.brow_04_layout:
				resourceId = R.drawable.photofactory_sp_brow_10;
				break;
			case R.id.brow_05_layout:
				resourceId = R.drawable.photofactory_sp_brow_03;
				break;
			case R.id.brow_06_layout:
				resourceId = R.drawable.photofactory_sp_brow_11;
				break;
			case R.id.brow_07_layout:
				resourceId = R.drawable.photofactory_sp_brow_04;
				break;
			case R.id.brow_08_layout:
				resourceId = R.drawable.photofactory_sp_brow_12;
				break;
			case R.id.brow_09_layout:
				resourceId = R.drawable.photofactory_sp_brow_05;
				break;
			case R.id.brow_10_layout:
				resourceId = R.drawable.photofactory_sp_brow_13;
				break;
			case R.id.brow_11_layout:
				resourceId = R.drawable.photofactory_sp_brow_06;
				break;
			case R.id.brow_12_layout:
				resourceId = R.drawable.photofactory_sp_brow_14;
				break;
			case R.id.brow_13_layout:
				resourceId = R.drawable.photofactory_sp_brow_07;
				break;
			case R.id.brow_14_layout:
				resourceId = R.drawable.photofactory_sp_brow_15;
				break;
			case R.id.brow_15_layout:
				resourceId = R.drawable.photofactory_sp_brow_08;
				break;
			case R.id.brow_16_layout:
				resourceId = R.drawable.photofactory_sp_brow_16;
				break;
			}
			makeupView.addSticker(resourceId);
			break;
		case R.id.eyeshadow_01_layout:
		case R.id.eyeshadow_02_layout:
		case R.id.eyeshadow_03_layout:
		case R.id.eyeshadow_04_layout:
		case R.id.eyeshadow_05_layout:
		case R.id.eyeshadow_06_layout:
		case R.id.eyeshadow_07_layout:
		case R.id.eyeshadow_08_layout:
		case R.id.eyeshadow_09_layout:
		case R.id.eyeshadow_10_layout:
		case R.id.eyeshadow_11_layout:
		case R.id.eyeshadow_12_layout:
		case R.id.eyeshadow_13_layout:
		case R.id.eyeshadow_14_layout:
		case R.id.eyeshadow_15_layout:
		case R.id.eyeshadow_16_layout:
			// Uses the same 16-item interleaving: eyeshadow_06_layout gives 8 + 3 = eyeshadow_11,
			// and eyeshadow_09_layout gives eyeshadow_05.
			switch (id) {
			case R.id.eyeshadow_01_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_01;
				break;
			case R.id.eyeshadow_02_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_09;
				break;
			case R.id.eyeshadow_03_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_02;
				break;
			case R.id.eyeshadow_04_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_10;
				break;
			case R.id.eyeshadow_05_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_03;
				break;
			case R.id.eyeshadow_06_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_11;
				break;
			case R.id.eyeshadow_07_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_04;
				break;
			case R.id.eyeshadow_08_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_12;
				break;
			case R.id.eyeshadow_09_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_05;
				break;
			case R.id.eyeshadow_10_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_13;
				break;
			case R.id.eyeshadow_11_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_06;
				break;
			case R.id.eyeshadow_12_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_14;
				break;
			case R.id.eyeshadow_13_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_07;
				break;
			case R.id.eyeshadow_14_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_15;
				break;
			case R.id.eyeshadow_15_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_08;
				break;
			case R.id.eyeshadow_16_layout:
				resourceId = R.drawable.photofactory_sp_eyeshadow_16;
				break;
			}
			makeupView.addSticker(resourceId);
			break;
		case R.id.tattoo_01_layout:
		case R.id.tattoo_02_layout:
		case R.id.tattoo_03_layout:
		case R.id.tattoo_04_layout:
		case R.id.tattoo_05_layout:
		case R.id.tattoo_06_layout:
		case R.id.tattoo_07_layout:
		case R.id.tattoo_08_layout:
		case R.id.tattoo_09_layout:
		case R.id.tattoo_10_layout:
		case R.id.tattoo_11_layout:
		case R.id.tattoo_12_layout:
		case R.id.tattoo_13_layout:
		case R.id.tattoo_14_layout:
		case R.id.tattoo_15_layout:
		case R.id.tattoo_16_layout:
		case R.id.tattoo_17_layout:
		case R.id.tattoo_18_layout:
		case R.id.tattoo_19_layout:
		case R.id.tattoo_20_layout:
			// Tattoo thumbnails map one to one, from tattoo_01 through tattoo_20.
			switch (id) {
			case R.id.tattoo_01_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_01;
				break;
			case R.id.tattoo_02_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_02;
				break;
			case R.id.tattoo_03_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_03;
				break;
			case R.id.tattoo_04_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_04;
				break;
			case R.id.tattoo_05_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_05;
				break;
			case R.id.tattoo_06_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_06;
				break;
			case R.id.tattoo_07_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_07;
				break;
			case R.id.tattoo_08_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_08;
				break;
			case R.id.tattoo_09_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_09;
				break;
			case R.id.tattoo_10_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_10;
				break;
			case R.id.tattoo_11_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_11;
				break;
			case R.id.tattoo_12_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_12;
				break;
			case R.id.tattoo_13_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_13;
				break;
			case R.id.tattoo_14_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_14;
				break;
			case R.id.tattoo_15_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_15;
				break;
			case R.id.tattoo_16_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_16;
				break;
			case R.id.tattoo_17_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_17;
				break;
			case R.id.tattoo_18_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_18;
				break;
			case R.id.tattoo_19_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_19;
				break;
			case R.id.tattoo_20_layout:
				resourceId = R.drawable.photofactory_sp_tattoo_20;
				break;
			}
			makeupView.addSticker(resourceId);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("Cosmetic", "Cosmetic in");
		// Must come before any findViewById below, because those lookups search the hierarchy this
		// sets.
		setContentView(R.layout.cosmetic);

		Bundle pure_bundle = getIntent().getExtras();
		// Requires the launching Intent to carry extras; a null bundle here throws before anything
		// is shown.
		String pure_url = pure_bundle.getString("pure_url");
		Uri.parse(pure_url);
		originalBitmap = BitmapStore.load(pure_url);
		
		// Both fields now point at one object, which matters for the recycle checks in onDestroy.
		editedBitmap = originalBitmap;

		// Scroll strips of the makeup sub-categories
		pupilScroll = (HorizontalScrollView) findViewById(R.id.horizontal_pupil);
		// Each content layout is inflated without a parent and then added as the single child a
		// HorizontalScrollView accepts.
		View pupilLayout = View.inflate(this, R.layout.pupil_content, null);
		pupilScroll.addView(pupilLayout);

		eyelashScroll = (HorizontalScrollView) findViewById(R.id.horizontal_eyelash);
		View eyelashLayout = View.inflate(this, R.layout.eyelash_content, null);
		eyelashScroll.addView(eyelashLayout);

		blushScroll = (HorizontalScrollView) findViewById(R.id.horizontal_blush);
		View blushLayout = View.inflate(this, R.layout.blush_content, null);
		blushScroll.addView(blushLayout);

		browScroll = (HorizontalScrollView) findViewById(R.id.horizontal_brow);
		View browLayout = View.inflate(this, R.layout.brow_content, null);
		browScroll.addView(browLayout);

		eyeshadowScroll = (HorizontalScrollView) findViewById(R.id.horizontal_eyeshadow);
		View eyeshadowLayout = View.inflate(this, R.layout.eyeshadow_content,
				null);
		eyeshadowScroll.addView(eyeshadowLayout);

		tattooScroll = (HorizontalScrollView) findViewById(R.id.horizontal_tattoo);
		View tattooLayout = View.inflate(this, R.layout.tattoo_content, null);
		tattooScroll.addView(tattooLayout);
        
		// The initial SubCategory is pupils
		pupilScroll.setVisibility(View.VISIBLE);
		// The radio group listener set below is what later changes these visibilities.
		eyelashScroll.setVisibility(View.GONE);
		blushScroll.setVisibility(View.GONE);
		browScroll.setVisibility(View.GONE);
		eyeshadowScroll.setVisibility(View.GONE);
		tattooScroll.setVisibility(View.GONE);
        
		pupilRadio = ((RadioButton) findViewById(R.id.button_pupil));
		eyelashRadio = ((RadioButton) findViewById(R.id.button_eyelash));
		blushRadio = ((RadioButton) findViewById(R.id.button_blush));
		eyeshadowRadio = ((RadioButton) findViewById(R.id.button_eyeshadow));
		
		categoryGroup = ((RadioGroup) findViewById(R.id.radio_group));
		// The listener is given this activity.
		categoryGroup
				.setOnCheckedChangeListener(new CosmeticCategoryListener(this));

		makeupView = (MakeupView) findViewById(R.id.image);
		// Registers this activity as the view's MakeupListener.
		makeupView.setListener(this);
		returnButton = (ImageButton) findViewById(R.id.button_returntoMain);
		saveAndShareButton = (ImageButton) findViewById(R.id.button_saveAndShare);
		returnButton.setOnClickListener(this);
		saveAndShareButton.setOnClickListener(this);
		// The delete button is kept in no field, so this lookup is its only wiring.
		findViewById(R.id.button_cosmetic_delete).setOnClickListener(this);

		saveReturnLayout = (RelativeLayout) findViewById(R.id.save_return_layout);
		bottomButtonLayout = (RelativeLayout) findViewById(R.id.bottomButtonLayout);

		// These ids live in the inflated content layouts, so these lookups succeed only because
		// those layouts were added to the scroll views above. An id with no case in onClick falls
		// through the switch and the tap does nothing.
		findViewById(R.id.pupil_none_layout).setOnClickListener(this);
		findViewById(R.id.pupil_01_layout).setOnClickListener(this);
		findViewById(R.id.pupil_02_layout).setOnClickListener(this);
		findViewById(R.id.pupil_03_layout).setOnClickListener(this);
		findViewById(R.id.pupil_04_layout).setOnClickListener(this);
		findViewById(R.id.pupil_05_layout).setOnClickListener(this);
		findViewById(R.id.pupil_06_layout).setOnClickListener(this);
		findViewById(R.id.pupil_07_layout).setOnClickListener(this);
		findViewById(R.id.pupil_08_layout).setOnClickListener(this);
		findViewById(R.id.pupil_09_layout).setOnClickListener(this);
		findViewById(R.id.pupil_10_layout).setOnClickListener(this);
		findViewById(R.id.pupil_11_layout).setOnClickListener(this);
		findViewById(R.id.pupil_12_layout).setOnClickListener(this);

		findViewById(R.id.eyelash_none_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_01_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_02_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_03_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_04_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_05_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_06_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_07_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_08_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_09_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_10_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_11_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_12_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_13_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_14_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_15_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_16_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_17_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_18_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_19_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_20_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_21_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_22_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_23_layout).setOnClickListener(this);
		findViewById(R.id.eyelash_24_layout).setOnClickListener(this);

		findViewById(R.id.blush_none_layout).setOnClickListener(this);
		findViewById(R.id.blush_01_layout).setOnClickListener(this);
		findViewById(R.id.blush_02_layout).setOnClickListener(this);
		findViewById(R.id.blush_03_layout).setOnClickListener(this);
		findViewById(R.id.blush_04_layout).setOnClickListener(this);
		findViewById(R.id.blush_05_layout).setOnClickListener(this);
		findViewById(R.id.blush_06_layout).setOnClickListener(this);
		findViewById(R.id.blush_07_layout).setOnClickListener(this);
		findViewById(R.id.blush_08_layout).setOnClickListener(this);
		findViewById(R.id.blush_09_layout).setOnClickListener(this);
		findViewById(R.id.blush_10_layout).setOnClickListener(this);
		findViewById(R.id.blush_11_layout).setOnClickListener(this);
		findViewById(R.id.blush_12_layout).setOnClickListener(this);
		findViewById(R.id.blush_13_layout).setOnClickListener(this);
		findViewById(R.id.blush_14_layout).setOnClickListener(this);
		findViewById(R.id.blush_15_layout).setOnClickListener(this);
		findViewById(R.id.blush_16_layout).setOnClickListener(this);

		findViewById(R.id.brow_none_layout).setOnClickListener(this);
		findViewById(R.id.brow_01_layout).setOnClickListener(this);
		findViewById(R.id.brow_02_layout).setOnClickListener(this);
		findViewById(R.id.brow_03_layout).setOnClickListener(this);
		findViewById(R.id.brow_04_layout).setOnClickListener(this);
		findViewById(R.id.brow_05_layout).setOnClickListener(this);
		findViewById(R.id.brow_06_layout).setOnClickListener(this);
		findViewById(R.id.brow_07_layout).setOnClickListener(this);
		findViewById(R.id.brow_08_layout).setOnClickListener(this);
		findViewById(R.id.brow_09_layout).setOnClickListener(this);
		findViewById(R.id.brow_10_layout).setOnClickListener(this);
		findViewById(R.id.brow_11_layout).setOnClickListener(this);
		findViewById(R.id.brow_12_layout).setOnClickListener(this);
		findViewById(R.id.brow_13_layout).setOnClickListener(this);
		findViewById(R.id.brow_14_layout).setOnClickListener(this);
		findViewById(R.id.brow_15_layout).setOnClickListener(this);
		findViewById(R.id.brow_16_layout).setOnClickListener(this);

		findViewById(R.id.eyeshadow_none_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_01_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_02_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_03_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_04_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_05_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_06_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_07_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_08_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_09_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_10_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_11_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_12_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_13_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_14_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_15_layout).setOnClickListener(this);
		findViewById(R.id.eyeshadow_16_layout).setOnClickListener(this);

		findViewById(R.id.tattoo_none_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_01_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_02_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_03_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_04_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_05_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_06_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_07_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_08_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_09_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_10_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_11_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_12_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_13_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_14_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_15_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_16_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_17_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_18_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_19_layout).setOnClickListener(this);
		findViewById(R.id.tattoo_20_layout).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The recycled check keeps an already freed bitmap from being recycled a second time.
		if (originalBitmap != null && originalBitmap.isRecycled() == false) {
			originalBitmap.recycle();
			originalBitmap = null;
		}

		// While editedBitmap is still the same object as originalBitmap, the first block has
		// already recycled it, so this test fails and the object is not recycled twice.
		if (editedBitmap != null && editedBitmap.isRecycled() == false) {
			editedBitmap.recycle();
			editedBitmap = null;
		}
		
		if(makeupView != null )
		{
			// Lets the view free what it holds; clearing the field afterwards makes a second pass
			// through onDestroy skip this block.
			makeupView.release();
			makeupView  = null;
			
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back follows the same rule as the return button: confirm when stickers exist, otherwise
		// cancel and finish.
		case KeyEvent.KEYCODE_BACK:
			if (makeupView.getStickerCount() > 0) {
				showExitConfirm();
			} else {
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
			// Back is always consumed here, so the default handling never finishes the activity
			// without this check.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		Log.d("Cosmetic", "onPause invoked");
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so each visible period is reported as
		// one session.
		MobclickAgent.onPause(this);
		// Null until the first save, so a pause without saving skips the dismiss.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// If the initial bitmap has not been assigned or reloaded successfully,
		// jump out!
		if (editedBitmap == null) {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The bar heights are only non-zero after layout, which has happened by the first focus
		// gain; the null check skips setup when no picture loaded.
		if (focusHandled == false && editedBitmap != null) {
			focusHandled = true;

			Display display = getWindowManager().getDefaultDisplay();
			// Gives the view the space left between the bars. For example, a display height of
			// 1280 with a bottom bar of 200 and a top bar of 100 leaves 1280 − 200 − 100 = 980.
			makeupView.setViewSize(display.getWidth(), display.getHeight()
					- bottomButtonLayout.getHeight()
					- saveReturnLayout.getHeight());
			// Called after setViewSize, so the view already knows its size when it receives the
			// bitmap.
			makeupView.setImage(editedBitmap);
		}
	}

}
