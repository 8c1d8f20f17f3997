package com.privaria.zuimei.filter;

/**
 * A convolution kernel. Simply a wrapper around a matrix of floats.
 */
public final class Kernel implements Cloneable {
	/**
	 * The height of the kernel.
	 */
	private int height;
	/**
	 * The width of the kernel.
	 */
	private int width;
	/**
	 * The data for the kernel.
	 */
	private float[] data;
	/**
	 * The x origin of the kernel.
	 */
	private int xOrigin;
	/**
	 * The y origin of the kernel.
	 */
	private int yOrigin;

	/**
	 * Initialise.
	 * 
	 * @param width
	 *            The data array width
	 * @param height
	 *            The data array height
	 * @param data
	 *            The data of the kernel
	 */
	public Kernel(int width, int height, float[] data) {
		this.width = width;
		this.height = height;
		// Subtraction happens before the shift, so width 5 gives origin 2 and width 4 gives 1.
		this.xOrigin = width - 1 >> 1;
		this.yOrigin = height - 1 >> 1;
		int size = width * height;
		// Longer arrays are accepted. Only the first width*height values are copied.
		if (data.length < size) {
			throw new IllegalArgumentException(
					"Data array too small (is " + data.length
							+ " and should be " + size);
		}
		this.data = new float[size];
		System.arraycopy(data, 0, this.data, 0, size);
	}

	/**
	 * @return Obtain the width of this kernel.
	 */
	public final int getWidth() {
		return this.width;
	}

	/**
	 * @return Obtain the height of this kernel.
	 */
	public final int getHeight() {
		return this.height;
	}

	/**
	 * @return Obtain a copy of the data array.
	 */
	public final float[] getData() {
		float[] dataReturn = new float[this.data.length];
		System.arraycopy(this.data, 0, dataReturn, 0, this.data.length);
		return dataReturn;
	}

	/**
	 * @return A copy of this kernel.
	 */
	@Override
	public final Object clone() {
		try {
			// Object.clone copies fields shallowly, so the clone shares this kernel's data array.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Can't happen
			throw new InternalError();
		}
	}
}
