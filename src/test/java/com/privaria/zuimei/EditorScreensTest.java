package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The editing screens that ImageProcess opens, started with the extras it sends ("pure_url" of the
 * current picture) and ended with OK, which hands back the saved result.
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

	private static <T extends Activity> T start(Class<T> type, String url) {
		Intent intent = new Intent().putExtra("pure_url", url);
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

	/** Clicks OK and returns the saved picture that the result names under key. */
	private static Bitmap result(Activity a, int okId, String key) {
		a.findViewById(okId).performClick();
		ShadowActivity s = shadowOf(a);
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		assertTrue(a.isFinishing());
		return BitmapStore.load(s.getResultIntent().getStringExtra(key));
	}

	@Test
	public void liquifyDragPushesThePictureAndSavesIt() {
		Liquid liquid = start(Liquid.class, picture());
		LiquidView view = liquid.liquidView;
		int dx = offset(liquid)[0], dy = offset(liquid)[1];
		touch(view, MotionEvent.ACTION_DOWN, 40 + dx, 50 + dy);
		touch(view, MotionEvent.ACTION_UP, 60 + dx, 50 + dy);

		Bitmap out = result(liquid, R.id.imageButton_ok, "liquid_url");
		// The dark half is pushed right past the middle; far corners keep their colour.
		assertTrue(Color.red(out.getPixel(52, 50)) < 100);
		assertTrue(Color.red(out.getPixel(95, 5)) > 180);
	}

	@Test
	public void liquifyUndoBringsBackThePictureBeforeTheDrag() {
		Liquid liquid = start(Liquid.class, picture());
		LiquidView view = liquid.liquidView;
		int dx = offset(liquid)[0], dy = offset(liquid)[1];
		View undo = liquid.findViewById(R.id.button_undo);
		assertTrue(!undo.isEnabled());
		touch(view, MotionEvent.ACTION_DOWN, 40 + dx, 50 + dy);
		touch(view, MotionEvent.ACTION_UP, 60 + dx, 50 + dy);
		liquid.pushHistory();
		assertTrue(undo.isEnabled());
		undo.performClick();
		assertTrue(Color.red(liquid.mBitmapDst.getPixel(52, 50)) > 180);
		assertTrue(liquid.findViewById(R.id.button_redo).isEnabled());
	}

	@Test
	public void bigEyesTapBulgesThePictureAndSavesIt() {
		EnlargeEyes eyes = start(EnlargeEyes.class, picture());
		FisheyeView view = eyes.fisheyeView;
		// Tap just left of the edge: the bulge around it spreads the dark half to the right.
		int dx = offset(eyes)[0], dy = offset(eyes)[1];
		touch(view, MotionEvent.ACTION_DOWN, 48 + dx, 50 + dy);
		touch(view, MotionEvent.ACTION_UP, 48 + dx, 50 + dy);

		Bitmap out = result(eyes, R.id.imageButton_ok, "eye_url");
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
	public void cancelWithoutEditsLeavesWithoutAsking() {
		EnlargeEyes eyes = start(EnlargeEyes.class, picture());
		eyes.findViewById(R.id.imageButton_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(eyes).getResultCode());
		assertTrue(eyes.isFinishing());
	}

	@Test
	public void makeupStickerIsDrawnIntoTheSavedPicture() {
		Cosmetic cosmetic = start(Cosmetic.class, picture());
		cosmetic.findViewById(R.id.blush_01_layout).performClick();
		Bitmap out = result(cosmetic, R.id.button_saveAndShare, "cosmetic_url");
		Bitmap sticker = BitmapFactory.decodeResource(cosmetic.getResources(), R.drawable.photofactory_sp_blush_01);
		boolean found = false;
		for (int y = 0; y < out.getHeight() && !found; y++)
			for (int x = 0; x < out.getWidth() && !found; x++)
				found = Math.abs(Color.red(out.getPixel(x, y)) - Color.red(sticker.getPixel(0, 0))) < 12
						&& Math.abs(Color.green(out.getPixel(x, y)) - Color.green(sticker.getPixel(0, 0))) < 12;
		assertTrue(found);
	}

	@Test
	public void cardTextIsHandedBack() {
		Intent intent = new Intent().putExtra("cardtext", (String) null);
		AddCardText card = Robolectric.buildActivity(AddCardText.class, intent).setup().get();
		EditText input = card.findViewById(R.id.card_text);
		input.setText("Happy birthday");
		assertTrue(card.findViewById(R.id.create).isEnabled());
		card.findViewById(R.id.create).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
		assertEquals("Happy birthday", shadowOf(card).getResultIntent().getStringExtra("cardtext"));
	}
}
