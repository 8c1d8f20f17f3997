package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** Several picked pictures, laid out by template or freely (moved by hand), then handed to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddLayoutTest {

	@After
	public void tearDown() {
		BeautyFilter.reset();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void freeLayoutDrawsThePicturesOnTheChosenBackgroundAndOpensTheEditor() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BeautyFilter.cachedResults.add(EditorScreensTest.picture());
		BeautyFilter.cachedResults.add(EditorScreensTest.picture());
		AddLayout layout = Robolectric.buildActivity(AddLayout.class, new Intent()).setup().get();
		assertTrue(layout.templateInflateLayout.findViewById(R.id.drawImage2) != null);

		layout.findViewById(R.id.button_freedom).performClick();
		assertEquals(View.VISIBLE, layout.freedomDraw.getVisibility());
		layout.findViewById(R.id.colorbar).performClick();
		Bitmap canvas = layout.freedomDraw.canvasBitmap;
		// The far corner shows the chosen dark background; the first picture lies on the near one.
		int corner = canvas.getPixel(canvas.getWidth() - 1, canvas.getHeight() - 1);
		assertTrue(Color.red(corner) < 90);
		assertTrue(canvas.getPixel(2, 2) != corner);

		// Dragging the top picture 60 px down and right carries its red corner with it (the
		// canvas is drawn 8 px below the view's top).
		int red = canvas.getPixel(10, 10);
		assertTrue(canvas.getPixel(70, 70) != red);
		touch(layout.freedomDraw, MotionEvent.ACTION_DOWN, 10, 18);
		touch(layout.freedomDraw, MotionEvent.ACTION_MOVE, 70, 78);
		touch(layout.freedomDraw, MotionEvent.ACTION_UP, 70, 78);
		assertEquals(red, canvas.getPixel(70, 70));

		layout.findViewById(R.id.button_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(layout).getNextStartedActivity();
		assertEquals(ImageProcess.class.getName(), next.getComponent().getClassName());
		assertEquals(canvas.getWidth(), BitmapStore.load(next.getExtras().get("image_uri").toString()).getWidth());
	}
}
