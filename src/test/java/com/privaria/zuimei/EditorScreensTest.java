package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The editing screens that ImageProcess opens from its modes, started as it starts them and ended
 * with OK, which hands the saved result back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreensTest {

	/** A 100x100 picture, dark on the left half and light on the right, saved as ImageProcess would. */
	static String picture() {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				b.setPixel(x, y, x < 50 ? Color.rgb(40, 40, 40) : Color.rgb(220, 220, 220));
		return BitmapStore.saveBitmap(b, "pure_test").toString();
	}

	private ActivityController<ImageProcess> editorController;
	private ImageProcess editor;

	@After
	public void tearDown() {
		// The editor keeps its history and sizing flag in static fields until it is destroyed.
		if (editorController != null)
			editorController.pause().stop().destroy();
		BeautyFilter.reset();
	}

	/** Opens the editor on picture(), as the crop screen does, and taps the mode tab. */
	private void openEditor(int mode) throws InterruptedException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent open = new Intent().putExtra("image_uri", Uri.parse(picture()));
		editorController = Robolectric.buildActivity(ImageProcess.class, open).setup();
		editorController.windowFocusChanged(true);
		editor = editorController.get();
		ImageProcessTest.settle(editor);
		editor.findViewById(mode).performClick();
	}

	/** The tool of the mode tapped in the editor, started as the editor starts it. */
	private <T extends Activity> T start(Class<T> type, int mode, int tool) throws InterruptedException {
		openEditor(mode);
		editor.findViewById(tool).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		c.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Clicks OK, hands the result back to the editor and returns the editor's picture. */
	private Bitmap result(Activity a, int okId) {
		a.findViewById(okId).performClick();
		ShadowActivity s = shadowOf(a);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		assertTrue(a.isFinishing());
		shadowOf(editor).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
		return editor.processedBitmap;
	}

	@Test
	public void beautifySkinSliderWhitensThePictureInTheEditor() throws Exception {
		BeautifyImage b = start(BeautifyImage.class, R.id.button_beautify, R.id.custom_layout);
		BeautifyImageTest.waitForFilter(b);
		SeekBar skin = b.findViewById(R.id.better_skin);
		b.onStartTrackingTouch(skin);
		skin.setProgress(200);
		b.onStopTrackingTouch(skin);
		BeautifyImageTest.waitForFilter(b);
		assertEquals(200, ((SeekBar) b.findViewById(R.id.whitening)).getProgress());

		Bitmap out = result(b, R.id.imageButton_ok);
		// The dark half is lifted by the whitening curve.
		assertTrue(Color.red(out.getPixel(10, 50)) > 70);
	}

	@Test
	public void liquifyDragPushesThePictureAndSavesIt() throws Exception {
		Liquid liquid = start(Liquid.class, R.id.button_makeup, R.id.slimming_layout);
		LiquidView view = liquid.liquidView;
		int dx = offset(liquid)[0], dy = offset(liquid)[1];
		touch(view, MotionEvent.ACTION_DOWN, 40 + dx, 50 + dy);
		touch(view, MotionEvent.ACTION_UP, 60 + dx, 50 + dy);

		Bitmap out = result(liquid, R.id.imageButton_ok);
		// The dark half is pushed right past the middle; far corners keep their colour.
		assertTrue(Color.red(out.getPixel(52, 50)) < 100);
		assertTrue(Color.red(out.getPixel(95, 5)) > 180);
	}

	@Test
	public void liquifyUndoBringsBackThePictureBeforeTheDrag() throws Exception {
		Liquid liquid = start(Liquid.class, R.id.button_makeup, R.id.slimming_layout);
		LiquidView view = liquid.liquidView;
		int dx = offset(liquid)[0], dy = offset(liquid)[1];
		View undo = liquid.findViewById(R.id.button_undo);
		assertTrue(!undo.isEnabled());
		touch(view, MotionEvent.ACTION_DOWN, 40 + dx, 50 + dy);
		touch(view, MotionEvent.ACTION_UP, 60 + dx, 50 + dy);
		assertTrue(undo.isEnabled());
		undo.performClick();
		assertTrue(Color.red(liquid.mBitmapDst.getPixel(52, 50)) > 180);
		assertTrue(liquid.findViewById(R.id.button_redo).isEnabled());
	}

	@Test
	public void bigEyesTapBulgesThePictureAndSavesIt() throws Exception {
		EnlargeEyes eyes = start(EnlargeEyes.class, R.id.button_makeup, R.id.bigeye_layout);
		FisheyeView view = eyes.fisheyeView;
		// Tap just left of the edge: the bulge around it spreads the dark half to the right.
		int dx = offset(eyes)[0], dy = offset(eyes)[1];
		touch(view, MotionEvent.ACTION_DOWN, 48 + dx, 50 + dy);
		touch(view, MotionEvent.ACTION_UP, 48 + dx, 50 + dy);
		assertTrue(eyes.findViewById(R.id.button_undo).isEnabled());

		Bitmap out = result(eyes, R.id.imageButton_ok);
		assertTrue(Color.red(out.getPixel(51, 50)) < 100);
		assertTrue(Color.red(out.getPixel(95, 5)) > 180);
	}

	/**
	 * Where the editors draw a 100x100 picture: centred in a view as wide as the display and as
	 * high as the display less the bottom bar and the OK button, less the views' 5 px margin.
	 */
	private static int[] offset(Activity a) {
		android.view.Display d = a.getWindowManager().getDefaultDisplay();
		int h = d.getHeight() - a.findViewById(R.id.bottomButtonLayout).getHeight()
				- a.findViewById(R.id.imageButton_ok).getHeight();
		return new int[] { (int) ((d.getWidth() - 100) / 2f - 5), (int) ((h - 100) / 2f - 5) };
	}

	@Test
	public void cancelWithoutEditsLeavesWithoutAsking() throws Exception {
		EnlargeEyes eyes = start(EnlargeEyes.class, R.id.button_makeup, R.id.bigeye_layout);
		eyes.findViewById(R.id.imageButton_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(eyes).getResultCode());
		assertTrue(eyes.isFinishing());
	}

	@Test
	public void makeupStickerIsDrawnIntoTheSavedPicture() throws Exception {
		Cosmetic cosmetic = start(Cosmetic.class, R.id.button_makeup, R.id.makeup_layout);
		cosmetic.findViewById(R.id.blush_01_layout).performClick();
		Bitmap out = result(cosmetic, R.id.button_saveAndShare);
		Bitmap sticker = BitmapFactory.decodeResource(cosmetic.getResources(), R.drawable.photofactory_sp_blush_01);
		boolean found = false;
		for (int y = 0; y < out.getHeight() && !found; y++)
			for (int x = 0; x < out.getWidth() && !found; x++)
				found = Math.abs(Color.red(out.getPixel(x, y)) - Color.red(sticker.getPixel(0, 0))) < 12
						&& Math.abs(Color.green(out.getPixel(x, y)) - Color.green(sticker.getPixel(0, 0))) < 12;
		assertTrue(found);
	}

	@Test
	public void backAfterPlacingAStickerAsksBeforeLeaving() throws Exception {
		Cosmetic cosmetic = start(Cosmetic.class, R.id.button_makeup, R.id.makeup_layout);
		cosmetic.findViewById(R.id.blush_01_layout).performClick();
		cosmetic.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		cosmetic.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertFalse(cosmetic.isFinishing());
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void makeupNoneThenDeleteLeavesThePictureWithoutStickers() throws Exception {
		Cosmetic cosmetic = start(Cosmetic.class, R.id.button_makeup, R.id.makeup_layout);
		cosmetic.findViewById(R.id.blush_01_layout).performClick();
		cosmetic.findViewById(R.id.blush_none_layout).performClick();
		cosmetic.findViewById(R.id.button_cosmetic_delete).performClick();
		assertEquals(0, ((MakeupView) cosmetic.findViewById(R.id.image)).getStickerCount());
	}

	@Test
	public void makeupCategoryChosenIsTheOnlyOneCheckedAndShowsItsStrip() throws Exception {
		Cosmetic cosmetic = start(Cosmetic.class, R.id.button_makeup, R.id.makeup_layout);
		cosmetic.findViewById(R.id.button_eyelash).performClick();
		assertTrue(((RadioButton) cosmetic.findViewById(R.id.button_eyelash)).isChecked());
		assertFalse(((RadioButton) cosmetic.findViewById(R.id.button_pupil)).isChecked());
		assertEquals(View.VISIBLE, cosmetic.eyelashScroll.getVisibility());
		assertEquals(View.GONE, cosmetic.pupilScroll.getVisibility());
	}

	@Test
	public void cardTextPastItsLimitIsUndoneWithAMessageThatFitsTheCard() throws Exception {
		openEditor(R.id.button_addcard);
		editor.findViewById(R.id.card_green_layout).performClick();
		ImageProcessTest.settle(editor);
		editor.findViewById(R.id.input_text_layout).performClick();
		AddCardText card = Robolectric.buildActivity(AddCardText.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		EditText input = card.findViewById(R.id.card_text);
		for (int i = 0; i < 26; i++)
			input.append("a");
		assertTrue(input.length() < 26);
		assertEquals("That is as much text as fits", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardTextTypedIsKeptWhenTheScreenIsRecreated() {
		ActivityController<AddCardText> c = Robolectric.buildActivity(AddCardText.class, new Intent().putExtra("cardtext", "Hi")).setup();
		((EditText) c.get().findViewById(R.id.card_text)).setText("Happy birthday");
		c.recreate();
		assertEquals("Happy birthday", ((EditText) c.get().findViewById(R.id.card_text)).getText().toString());
	}

	@Test
	public void cardTextIsWrittenOnTheChosenCard() throws Exception {
		openEditor(R.id.button_addcard);
		editor.findViewById(R.id.card_green_layout).performClick();
		ImageProcessTest.settle(editor);
		Bitmap before = editor.cardView.getOutputBitmap().copy(Bitmap.Config.ARGB_8888, false);
		editor.findViewById(R.id.input_text_layout).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		AddCardText card = Robolectric.buildActivity(AddCardText.class, intent).setup().get();
		EditText input = card.findViewById(R.id.card_text);
		input.setText("Happy birthday");
		card.findViewById(R.id.create).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		shadowOf(editor).receiveResult(intent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
		Bitmap after = editor.cardView.getOutputBitmap();
		assertTrue(!after.sameAs(before));
	}
}
