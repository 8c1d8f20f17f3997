package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Beautify, opened by the editor with the original and the smart-blurred picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautifyImageTest {

	@After
	public void tearDown() {
		BeautyFilter.reset();
	}

	static void waitForFilter(Activity a) throws InterruptedException {
		View bar = a.findViewById(R.id.progressBarImageProcessing);
		for (int i = 0; i < 300 && bar.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(bar.getVisibility() != View.VISIBLE);
	}

	@Test
	public void resetPutsTheSliderBackWhereTheDragStarted() throws Exception {
		String url = EditorScreensTest.picture();
		Intent intent = new Intent().putExtra("original_url", url).putExtra("original_beauty_url", url);
		BeautifyImage b = Robolectric.buildActivity(BeautifyImage.class, intent).setup().get();
		waitForFilter(b);
		SeekBar skin = b.findViewById(R.id.better_skin);
		b.onStartTrackingTouch(skin);
		skin.setProgress(120);
		b.onStopTrackingTouch(skin);
		waitForFilter(b);
		b.findViewById(R.id.button_reset).performClick();
		waitForFilter(b);
		assertEquals(0, skin.getProgress());
		assertEquals(0, BeautyFilter.skinLevel);
	}
}
