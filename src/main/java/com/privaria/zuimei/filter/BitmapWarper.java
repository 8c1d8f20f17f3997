package com.privaria.zuimei.filter;

import android.graphics.Bitmap;

import com.privaria.zuimei.FloatPoint;

/**
 * Liquify warp: a drag from start to end pushes the pixels inside the circle of the given radius
 * around start along the drag, fully at the centre and not at all at the rim.
 */
public final class BitmapWarper {

	/**
	 * Returns a new bitmap with the warp applied; the source is left as it is.
	 *
	 * @param strength 0..1, the share of the drag that the centre pixel moves
	 */
	public static Bitmap warp(Bitmap src, FloatPoint start, FloatPoint end, float radius, float strength) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] in = new int[w * h];
		src.getPixels(in, 0, w, 0, 0, w, h);
		int[] out = in.clone();
		float mx = (end.x - start.x) * strength;
		float my = (end.y - start.y) * strength;
		float m2 = mx * mx + my * my;
		float r2 = radius * radius;
		int left = Math.max(0, (int) (start.x - radius));
		int right = Math.min(w - 1, (int) (start.x + radius) + 1);
		int top = Math.max(0, (int) (start.y - radius));
		int bottom = Math.min(h - 1, (int) (start.y + radius) + 1);
		for (int y = top; y <= bottom; y++) {
			for (int x = left; x <= right; x++) {
				float dx = x - start.x;
				float dy = y - start.y;
				float d2 = dx * dx + dy * dy;
				if (d2 >= r2) {
					continue;
				}
				// Interactive image warping: the sample is taken from x minus the drag, weighted by
				// ((r^2 - d^2) / (r^2 - d^2 + |m|^2))^2.
				float k = (r2 - d2) / (r2 - d2 + m2);
				k *= k;
				int sx = Math.round(x - k * mx);
				int sy = Math.round(y - k * my);
				if (sx < 0) sx = 0; else if (sx >= w) sx = w - 1;
				if (sy < 0) sy = 0; else if (sy >= h) sy = h - 1;
				out[y * w + x] = in[sy * w + sx];
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}
}
