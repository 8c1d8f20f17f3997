package com.privaria.zuimei.filter;

import android.graphics.Bitmap;

/**
 * Sharpens an image by amplifying its difference from a blurred version of itself.
 */

public final class UnsharpMaskFilter extends ImageFilter {
	/**
	 * The minimum difference between a pixel and its blurred value before
	 * sharpening will be applied.
	 */
	private int threshold = 1;
	/**
	 * The amount of sharpening to be applied - the weight of the difference between a blurred and
	 * unblurred version of the image.
	 */
	private float amount = 0.5f;

	public UnsharpMaskFilter() {
		super((byte) 0);
		this.radius = 2.0f;
	}

	/**
	 * processes the image
	 * 
	 * @param img
	 *            the image
	 * @return the processed image
	 */
	@Override
	public final Bitmap process(Bitmap img) {
		int width = img.getWidth();
		int height = img.getHeight();
		// The result goes into a new bitmap. The input bitmap is left unchanged.
		Bitmap blurInput = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		int[] tmpPixels = new int[width * height];
		int[] blurredPixels = new int[width * height];
		img.getPixels(tmpPixels, 0, width, 0, 0, width, height);
		// With radius 0 or less, tmpPixels still holds the source, so every difference is 0 and
		// the output keeps the source colours.
		if (radius > 0.0f) 
		{
			boolean uv = preserveAlpha && clamp;
			// Horizontal pass.
			this.convolvePass(this.kernel, tmpPixels, blurredPixels, width, height,
					preserveAlpha, uv, false, this.edgeMode);

			// Vertical pass.
			this.convolvePass(this.kernel, blurredPixels, tmpPixels, height, width,
					preserveAlpha, false, uv, this.edgeMode);
		}
		// blur result is put into tmpPixels, the source pixels into blurredPixels
		img.getPixels(blurredPixels, 0, width, 0, 0, width, height);

		// With amount 0.5 the factor is 2, so a difference is multiplied by 3. For source 120 and
		// blur 100 this gives 20*3+100 = 160.
		float _scaleFactor = 4.0f * this.amount;

		// sharpen each source pixel against its blurred value,
		// put result into tmpPixels
		int pixel = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Get the rgb value
				int src = blurredPixels[pixel];
				int blur = tmpPixels[pixel];
				int sr = src >> 16 & 0xff;
				int sg = src >> 8 & 0xff;
				int sb = src & 0xff;
				int br = blur >> 16 & 0xff;
				int bg = blur >> 8 & 0xff;
				int bb = blur & 0xff;

				// With threshold 1, any channel that differs at all from its blurred value gets
				// sharpened.
				if (Math.abs(sr - br) >= threshold) {
					sr = PixelMath.clamp((int) ((sr - br) * (1.0f + _scaleFactor) + br));
				}
				if (Math.abs(sg - bg) >= threshold) {
					sg = PixelMath.clamp((int) ((sg - bg) * (1.0f + _scaleFactor) + bg));
				}

				if (Math.abs(sb - bb) >= threshold) {
					sb = PixelMath.clamp((int) ((sb - bb) * (1.0f + _scaleFactor) + bb));
				}
				// Alpha is always taken from the source pixel, never from the blur.
				tmpPixels[pixel] = (sr << 16) | (src & 0xff000000) | (sg << 8) | sb;
				pixel++;
			}
		}
		blurInput.setPixels(tmpPixels, 0, width, 0, 0, width, height);
		return blurInput;
	}

	/**
	 * sets the amount of sharpening
	 * 
	 * @param amount
	 *            the amount of sharpening
	 */
	public final void setAmount(final float amount) {
		this.amount = amount;
	}

	@Override
	public final String toString() {
		return "Blur/Unsharp Mask...";
	}
}
