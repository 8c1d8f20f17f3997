package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import android.os.Environment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editor, opened as the crop screen and the camera open it; each filter runs on its own thread
 * and reports back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessTest {

	/** Red on the left, blue on the right, 100x100, saved as the crop screen saves its result. */
	static String picture() {
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 100; x++)
				b.setPixel(x, y, x < 50 ? Color.rgb(200, 40, 40) : Color.rgb(40, 40, 200));
		return BitmapStore.storeTempImage(b, "croped").toString();
	}

	@Before
	public void sdCardIn() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private ActivityController<ImageProcess> controller;

	@After
	public void tearDown() {
		// The editor keeps its history and sizing flag in static fields until it is destroyed.
		if (controller != null)
			controller.pause().stop().destroy();
		BeautyFilter.reset();
	}

	/** Runs the main looper until the editor's background work has reported back. */
	static void settle(ImageProcess p) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (p.findViewById(R.id.progressBarImageProcessing).getVisibility() != View.VISIBLE
					&& p.originalBeautyUri != null)
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("editor did not settle");
	}

	private ImageProcess open(Intent intent) throws InterruptedException {
		ActivityController<ImageProcess> c = Robolectric.buildActivity(ImageProcess.class, intent).setup();
		controller = c;
		c.windowFocusChanged(true);
		settle(c.get());
		return c.get();
	}

	@Test
	public void blackAndWhiteFilterGreysThePictureAndUndoBringsItBack() throws Exception {
		Intent intent = new Intent().putExtra("image_uri", Uri.parse(picture()));
		ImageProcess p = open(intent);
		p.findViewById(R.id.blackwhite_layout).performClick();
		settle(p);
		int c = p.processedBitmap.getPixel(10, 50);
		assertEquals(Color.red(c), Color.blue(c));
		assertTrue(p.findViewById(R.id.button_undo).isEnabled());

		p.findViewById(R.id.button_undo).performClick();
		c = p.processedBitmap.getPixel(10, 50);
		assertTrue(Color.red(c) > Color.blue(c) + 100);
	}

	@Test
	public void pressingThePictureComparesItWithTheOriginal() throws Exception {
		ImageProcess p = open(new Intent().putExtra("image_uri", Uri.parse(picture())));
		p.findViewById(R.id.blackwhite_layout).performClick();
		settle(p);
		View image = p.findViewById(R.id.image_layout);
		long t = android.os.SystemClock.uptimeMillis();
		image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		Bitmap shown = p.cardView.getOutputBitmap();
		int c = shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
		assertTrue(Color.red(c) > Color.blue(c) + 100);

		image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		c = shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
		assertEquals(Color.red(c), Color.blue(c));
	}

	@Test
	public void saveWritesThePictureAndOpensSharing() throws Exception {
		ImageProcess p = open(new Intent().putExtra("image_uri", Uri.parse(picture())));
		p.findViewById(R.id.button_saveAndShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShareImage.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		Bitmap saved = BitmapStore.load(ImageLoader.lastSavedUri);
		int c = saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2);
		assertTrue(Color.red(c) > Color.blue(c) + 100);
		assertTrue(p.isFinishing());
	}

	@Test
	public void cameraPicturesOpenWithoutExtras() throws Exception {
		BeautyFilter.cachedResults.add(picture());
		ImageProcess p = open(new Intent());
		assertNotNull(p.processedBitmap);
		assertEquals(100, p.processedBitmap.getWidth());
	}

	@Test
	public void frameIsDrawnAroundThePicture() throws Exception {
		ImageProcess p = open(new Intent().putExtra("image_uri", Uri.parse(picture())));
		p.findViewById(R.id.button_addframe).performClick();
		p.findViewById(R.id.frame_classical_layout).performClick();
		settle(p);
		Bitmap out = p.cardView.getOutputBitmap();
		Bitmap frame = android.graphics.BitmapFactory.decodeResource(p.getResources(), R.drawable.photofactory_frame_01_640x640);
		int edge = out.getPixel(1, out.getHeight() / 2), want = frame.getPixel(1, 32);
		assertTrue(Math.abs(Color.red(edge) - Color.red(want)) < 16 && Math.abs(Color.green(edge) - Color.green(want)) < 16);
	}
	@Test
	public void cropScreenHandsTheTurnedCutToTheEditor() throws Exception {
		BeautyFilter.cachedResults.add(EditorScreensTest.picture());
		ActivityController<CropImage> c = Robolectric.buildActivity(CropImage.class, new Intent()).setup();
		c.windowFocusChanged(true);
		CropImage crop = c.get();
		crop.findViewById(R.id.bt_rotate).performClick();
		crop.findViewById(R.id.button_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(crop).getNextStartedActivity();
		assertEquals(ImageProcess.class.getName(), next.getComponent().getClassName());
		Bitmap cut = BitmapStore.load(next.getExtras().get("image_uri").toString());
		// Turned a quarter: the dark left half of the picture is now its top or bottom half.
		int top = cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 8), bottom = cut.getPixel(cut.getWidth() / 2, cut.getHeight() * 7 / 8);
		assertTrue(Math.abs(Color.red(top) - Color.red(bottom)) > 100);
		assertTrue(crop.isFinishing());
	}

	@Test
	public void eachFilterShowsItsPictureAsAnUndoStep() throws Exception {
		ImageProcess p = open(new Intent().putExtra("image_uri", Uri.parse(picture())));
		int[] filters = { R.id.pure_layout, R.id.slight_layout, R.id.sexy_layout, R.id.sweet_layout };
		int steps = ImageProcess.undoStack.size(), last = 0;
		for (int id : filters) {
			p.findViewById(id).performClick();
			settle(p);
			Bitmap out = p.cardView.getOutputBitmap();
			int c = out.getPixel(out.getWidth() / 4, out.getHeight() / 2);
			assertEquals(p.processedBitmap.getPixel(10, 50), c);
			assertTrue(c != last);
			last = c;
			assertEquals(++steps, ImageProcess.undoStack.size());
		}
		// The sweet filter's picture is also put under the card view.
		android.widget.ImageView image = (android.widget.ImageView) p.findViewById(R.id.image);
		assertTrue(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap() == p.processedBitmap);
	}
}
