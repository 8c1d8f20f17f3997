package com.privaria.zuimei.filter;

/**
 * Small arithmetic helpers shared by the pixel filters.
 */
public final class PixelMath {
	private PixelMath() {
	}

	/**
	 * Limits a colour channel to 0..255.
	 */
	public static int clamp(int value) {
		if (value < 0) {
			return 0;
		}
		return value > 255 ? 255 : value;
	}
}
