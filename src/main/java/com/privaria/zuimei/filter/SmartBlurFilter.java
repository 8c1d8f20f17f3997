/*
 * Edge-preserving blur for Android bitmaps. blur builds a normalised one-dimensional Gaussian
 * kernel from radius and runs convolvePass twice, so the image is blurred along rows and then
 * along columns. Within a pass, a neighbour's channel joins the weighted average only when it lies
 * within threshold of the centre pixel's same channel, so strong colour edges stay sharp. radius
 * and threshold are read on each call.
 */
package com.privaria.zuimei.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class SmartBlurFilter
{
	/**
	 * The filter radius.
	 */
	private int	radius		= 5;
	/**
	 * Affects the extent of pixels to which the blur filter will be applied. This is the
	 * number of pixels away from neighboring pixels with a similar color that the filter
	 * should be applied.
	 */
	private int	extent		= 5;
	/**
	 * Ignore pixels with a color difference greater than the threshold.
	 */
	private int	threshold	= 10;

	/**
	 * Limits a channel to 0..255, so 300 becomes 255 and -4 becomes 0, keeping each packed channel
	 * within one byte.
	 */
	private static int clamp( int value )
	{
		int v = value;
		if( v < 0 )
			v = 0;
		else if( v > 255 )
			v = 255;
		return v;
	}

	/**
	 * Blurs each row with the kernel and writes the result transposed into _out.
	 */
	private void convolvePass( Kernel kernel, int[] _in, int[] _out, int width, int height )
	{
		float[] matrix = kernel.getData();
		// The kernel is a single row of odd length 2*half+1, so taps run from -half to +half.
		int size = kernel.getWidth(); // 卷积核大小
		int half = size / 2;
		for( int y = 0; y < height; y++ )
		{
			int index = y * width;
			// Output is written transposed: outIndex starts at row y and advances by height per
			// pixel, so pixel (x, y) lands at x*height + y.
			int outIndex = y;
			for( int x = 0; x < width; x++ )
			{
				float dAlpha = 0.0f;
				float dRed = 0.0f;
				float dGreen = 0.0f;
				float dBlue = 0.0f;

				float wAlpha = 0.0f;
				float wRed = 0.0f;
				float wGreen = 0.0f;
				float wBlue = 0.0f;

				int pAlpha = 0;
				int pRed = 0;
				int pGreen = 0;
				int pBlue = 0;
				int pixel = _in[x + index];
				pAlpha = Color.alpha( pixel );
				pRed = Color.red( pixel );
				pGreen = Color.green( pixel );
				pBlue = Color.blue( pixel );
				for( int col = -half; col <= half; col++ )
				{
					float f = matrix[half + col];

					if( f != 0.0f )
					{
						int c = x + col;
						// Taps past either end of the row reuse the centre pixel instead.
						if( c < 0 || c >= width )
						{
							c = x;
						}
						int rgb = _in[c + index];
						int a3 = Color.alpha( rgb );
						int r3 = Color.red( rgb );
						int g3 = Color.green( rgb );
						int b3 = Color.blue( rgb );

						// 确定中心点的受影响的颜色
						boolean bAlpha = a3 >= pAlpha - threshold && a3 <= pAlpha + threshold;
						// Each channel is tested separately and inclusively: with threshold 10 and
						// a centre red of 100, neighbour reds 90 through 110 count and 111 does
						// not.
						if( bAlpha )
						{
							wAlpha += f;
							dAlpha += a3 * f;
						}
						boolean bRed = r3 >= pRed - threshold && r3 <= pRed + threshold;
						if( bRed )
						{
							wRed += f;
							dRed += r3 * f;
						}
						boolean bGreen = g3 >= pGreen - threshold && g3 <= pGreen + threshold;
						if( bGreen )
						{
							wGreen += f;
							dGreen += g3 * f;
						}
						boolean bBlue = b3 >= pBlue - threshold && b3 <= pBlue + threshold;
						if( bBlue )
						{
							wBlue += f;
							dBlue += b3 * f;
						}

					}
				}

				// Each channel divides by the weights it actually used, which renormalises the
				// partial kernel; if none qualified, the centre value is kept. Adding 0.5 then
				// rounds to nearest.
				dAlpha = wAlpha == 0.0f ? ( float ) pAlpha : dAlpha / wAlpha;
				dRed = wRed == 0.0f ? ( float ) pRed : dRed / wRed;
				dGreen = wGreen == 0.0f ? ( float ) pGreen : dGreen / wGreen;
				dBlue = wBlue == 0.0f ? ( float ) pBlue : dBlue / wBlue;
				pAlpha = clamp( ( int ) ( dAlpha + 0.5 ) );
				pRed = clamp( ( int ) ( dRed + 0.5 ) );
				pGreen = clamp( ( int ) ( dGreen + 0.5 ) );
				pBlue = clamp( ( int ) ( dBlue + 0.5 ) );
				_out[outIndex] = Color.argb( pAlpha, pRed, pGreen, pBlue );
				outIndex += height;
			}
		}

	}

	public final Bitmap blur( Bitmap img )
	{

		int width = img.getWidth();
		int height = img.getHeight();
        Bitmap blurInput = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		int[] tmpPixels = new int[width * height];
		int[] blurredPixels = new int[width * height];
		img.getPixels( tmpPixels, 0, width, 0, 0, width, height );

		float radius1 = radius;
		// With radius 5 there are 11 taps, sigma is about 1.67 and 2*sigma² is about 5.56; because
		// radius is an integer, no tap exceeds radius² and none is zeroed.
		int matrixSize = ( int ) Math.ceil( radius1 ) * 2 + 1;
		float[] matrix = new float[matrixSize];
		float sigma = radius1 / 3.0f;
		float sigma22 = 2.0f * sigma * sigma;
		float sigmaPi2 = 2.0f * ( float ) Math.PI * sigma;
		float sqrtSigmaPi2 = ( float ) Math.sqrt( sigmaPi2 );
		float radius2 = radius1 * radius1;
		float total = 0.0f;
		int index = 0;
		for( int col = -( ( int ) Math.ceil( radius1 ) ); col <= ( ( int ) Math.ceil( radius1 ) ); col++ )
		{
			float distance = ( float ) ( col * col );
			if( distance > radius2 )
				matrix[index] = 0.0f;
			else
				matrix[index] = ( float ) Math.exp( -( distance ) / sigma22 ) / sqrtSigmaPi2;
			total += matrix[index];

			index++;
		}
		for( int i = 0; i < matrixSize; i++ )
			matrix[i] /= total;

		Kernel kernel = new Kernel( matrixSize, 1, matrix );

		// The second call swaps width and height, so blurring its rows blurs the original columns,
		// and its transposed write restores width-wide rows in tmpPixels.
		this.convolvePass( kernel, tmpPixels, blurredPixels, width, height );
		this.convolvePass( kernel, blurredPixels, tmpPixels, height, width );
		blurInput.setPixels( tmpPixels, 0, width, 0, 0, width, height );
		return blurInput;
	}

	/**
	 * Reset the blur radius to the default.
	 */
	public final void resetRadius()
	{
		this.radius = 5;
	}

	/**
	 * Reset the extent to the default.
	 */
	public final void resetExtent()
	{
		this.extent = 5;
	}

	/**
	 * Reset the threshold to the default.
	 */
	public final void resetThreshold()
	{
		this.threshold = 10;
	}

	/**
	 * @return the name of this filter
	 */
	@Override
	public final String toString()
	{
		return "Blur/Smart Blur...";
	}
}
