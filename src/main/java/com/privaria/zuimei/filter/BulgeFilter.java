package com.privaria.zuimei.filter;

import android.graphics.Bitmap;
import android.util.Log;

public final class BulgeFilter {
	private static final String TAG = null;

	/**
	 * Displaces the pixels inside a circle around the given center.
	 * 
	 * @param srcBitmap
	 *            the source image
	 * @param centerX
	 *            x of the circle center
	 * @param centerY
	 *            y of the circle center
	 * @param radius
	 *            radius of the affected circle
	 * @param factor
	 *            strength of the displacement
	 * @return a new bitmap with the effect applied
	 */
	public static Bitmap applyBulge(Bitmap srcBitmap, int centerX, int centerY,
			double radius, float factor) {
		Bitmap dstBitmap;
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		final int length=w*h;
		int[] srcPixels = new int[w * h];
		int[] desPixels = new int[w * h];
		srcBitmap.getPixels(srcPixels, 0, w, 0, 0, w, h);
		Log.v(TAG, "factor*100="+100*factor);
		for (int y = 0; y < h; y++) {
			int dy = y - centerY;
			for (int x = 0; x < w; x++) {
				int dx = x - centerX;
				// Pixels at or beyond the radius are copied unchanged.
				double distance = Math.sqrt(dx * dx + dy * dy);
				if (distance < radius){
					
					double theta;
					
					if (distance == 0){
						theta = 0;
					}else{
						theta = 0.8;
						// Theta rises from 0 at the centre toward 1 at the edge, so displacement
						// shrinks to 0 at the rim.
						theta = Math.pow(Math.sin(distance * (Math.PI / 2) / radius),theta);
					}
					
					// The int casts truncate around the 128 offset. For r=100, dx=50, theta≈0.758:
					// -15.4+128 becomes 112, minus 128 gives -16, and with factor 1 that is -6.
					int newX = (int) (dx * (theta - 1) / (2 * radius) * 255 + 128);

							newX = newX - 128;
					// A negative offset samples nearer the centre, which enlarges the middle.
					newX = (int) (x + newX * (100 * factor) / 256);
					
					int newY = (int) ((theta - 1) * dy / (2 * radius) * 255 + 128);
					
				             newY = newY - 128;
				
					newY = (int)(newY * (100 * factor) / 256 + y);
					
					// Targets failing this check leave the destination pixel at 0.
					if(newX >= 0 && newX < w && newY >= 0 && newY < h){
						desPixels[y * w + x] = srcPixels[newY * w + newX];
					}
				}else {
					desPixels[y * w + x] = srcPixels[y * w + x];
				}
			}
		}
		dstBitmap.setPixels(desPixels, 0, w, 0, 0, w, h);
		return dstBitmap;
	}
}
