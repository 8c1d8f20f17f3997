package com.privaria.zuimei.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.privaria.zuimei.FloatPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersTest {

	/** Left half black, right half white. */
	private static Bitmap halves(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				b.setPixel(x, y, x < w / 2 ? Color.rgb(60, 60, 60) : Color.rgb(200, 200, 200));
		return b;
	}

	@Test
	public void warpPushesPixelsAlongTheDrag() {
		Bitmap src = halves(40, 40);
		Bitmap out = BitmapWarper.warp(src, new FloatPoint(18, 20), new FloatPoint(28, 20), 10, 1f);
		// Dark pixels are dragged right across the edge at the centre row, not outside the circle.
		assertEquals(60, Color.red(out.getPixel(20, 20)));
		assertEquals(200, Color.red(out.getPixel(22, 2)));
		assertEquals(200, Color.red(src.getPixel(20, 20)));
	}

	@Test
	public void unsharpMaskRaisesEdgeContrast() {
		Bitmap out = new UnsharpMaskFilter().process(halves(20, 4));
		assertTrue(Color.red(out.getPixel(9, 2)) < 60);
		assertTrue(Color.red(out.getPixel(10, 2)) > 200);
		assertEquals(60, Color.red(out.getPixel(1, 2)));
	}

	@Test
	public void smartBlurSmoothsNoiseButKeepsEdges() {
		Bitmap src = halves(20, 20);
		src.setPixel(4, 10, Color.rgb(66, 66, 66));
		Bitmap out = new SmartBlurFilter().blur(src);
		int v = Color.red(out.getPixel(4, 10));
		assertTrue(v >= 60 && v < 66);
		assertEquals(60, Color.red(out.getPixel(9, 10)));
		assertEquals(200, Color.red(out.getPixel(10, 10)));
	}

	@Test
	public void bulgeEnlargesTheCentre() {
		Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLACK);
		for (int y = 18; y <= 22; y++)
			for (int x = 18; x <= 22; x++)
				src.setPixel(x, y, Color.WHITE);
		Bitmap out = BulgeFilter.applyBulge(src, 20, 20, 15, 0.5f);
		assertEquals(Color.WHITE, out.getPixel(24, 20));
		assertEquals(Color.BLACK, src.getPixel(24, 20));
		assertEquals(Color.BLACK, out.getPixel(38, 20));
	}

	@Test
	public void bulgeReleasedJustAboveThePictureKeepsInsideIt() {
		// The big-eyes tool bulges at the release point, which may lie just past the picture's edge.
		Bitmap out = BulgeFilter.applyBulge(halves(40, 40), 30, -3, 15, 0.4f);
		assertEquals(200, Color.red(out.getPixel(30, 20)));
		assertEquals(60, Color.red(out.getPixel(5, 20)));
	}
}
