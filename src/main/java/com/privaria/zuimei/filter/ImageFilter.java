package com.privaria.zuimei.filter;

import android.graphics.Bitmap;

/**
 * Base of the kernel filters: a Gaussian kernel built from the radius, and a convolution pass that
 * blurs each row and writes it transposed, so two passes blur rows and then columns.
 */
public abstract class ImageFilter {
	/** Edge pixels are repeated past the border. */
	public static final byte EDGE_CLAMP = 0;
	/** The image wraps around at the border. */
	public static final byte EDGE_WRAP = 1;
	/** Pixels past the border count as transparent black. */
	public static final byte EDGE_ZERO = 2;

	protected float radius;
	protected Kernel kernel;
	protected boolean preserveAlpha = true;
	protected boolean clamp = true;
	protected byte edgeMode;

	protected ImageFilter(byte edgeMode) {
		this.edgeMode = edgeMode;
		setRadius(2.0f);
	}

	/**
	 * Sets the blur radius and rebuilds the kernel from it.
	 */
	public final void setRadius(float radius) {
		this.radius = radius;
		this.kernel = makeKernel(radius);
	}

	public abstract Bitmap process(Bitmap img);

	/**
	 * A normalised one-row Gaussian kernel of 2*ceil(radius)+1 taps, sigma radius/3.
	 */
	static Kernel makeKernel(float radius) {
		int r = (int) Math.ceil(radius);
		int rows = r * 2 + 1;
		float[] matrix = new float[rows];
		float sigma = Math.max(radius / 3.0f, 0.01f);
		float sigma22 = 2.0f * sigma * sigma;
		float total = 0.0f;
		for (int row = -r; row <= r; row++) {
			float distance = row * row;
			matrix[row + r] = distance > radius * radius ? 0.0f : (float) Math.exp(-distance / sigma22);
			total += matrix[row + r];
		}
		for (int i = 0; i < rows; i++) {
			matrix[i] /= total;
		}
		return new Kernel(rows, 1, matrix);
	}

	/**
	 * Convolves each row of in with the kernel and writes the row as a column of out (out is
	 * height x width). With premultiply the colours are weighted by alpha before summing, and with
	 * unpremultiply the sums are divided by alpha again; alpha false keeps the source alpha.
	 */
	protected final void convolvePass(Kernel kernel, int[] in, int[] out, int width, int height,
			boolean alpha, boolean premultiply, boolean unpremultiply, byte edgeMode) {
		float[] matrix = kernel.getData();
		int cols = kernel.getWidth();
		int half = cols / 2;
		for (int y = 0; y < height; y++) {
			int index = y;
			int rowStart = y * width;
			for (int x = 0; x < width; x++) {
				float a = 0, r = 0, g = 0, b = 0;
				for (int col = -half; col <= half; col++) {
					float f = matrix[half + col];
					if (f == 0) {
						continue;
					}
					int ix = x + col;
					int rgb;
					if (ix < 0 || ix >= width) {
						if (edgeMode == EDGE_CLAMP) {
							ix = ix < 0 ? 0 : width - 1;
						} else if (edgeMode == EDGE_WRAP) {
							ix = (ix + width) % width;
						} else {
							continue;
						}
					}
					rgb = in[rowStart + ix];
					int pa = rgb >>> 24;
					int pr = rgb >> 16 & 0xff;
					int pg = rgb >> 8 & 0xff;
					int pb = rgb & 0xff;
					if (premultiply) {
						float a255 = pa * (1.0f / 255.0f);
						pr *= a255;
						pg *= a255;
						pb *= a255;
					}
					a += f * pa;
					r += f * pr;
					g += f * pg;
					b += f * pb;
				}
				if (unpremultiply && a != 0 && a != 255) {
					float f = 255.0f / a;
					r *= f;
					g *= f;
					b *= f;
				}
				int ia = alpha ? PixelMath.clamp((int) (a + 0.5f)) : in[rowStart + x] >>> 24;
				out[index] = (ia << 24) | (PixelMath.clamp((int) (r + 0.5f)) << 16)
						| (PixelMath.clamp((int) (g + 0.5f)) << 8) | PixelMath.clamp((int) (b + 0.5f));
				index += height;
			}
		}
	}
}
