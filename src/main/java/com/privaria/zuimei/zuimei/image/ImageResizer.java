/*
 * Decodes bitmaps scaled down toward a requested size, either from an app resource ID via
 * processBitmap or from a file path via the static decodeSampledBitmapFromFile. Both first read
 * only the image bounds, pick a power-of-two ratio with calculateInSampleSize, and then decode for
 * real with that ratio. The file path adds fallback decodes with larger ratios after out-of-memory
 * errors and returns null when every attempt fails.
 */
package com.privaria.zuimei.zuimei.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 同步执行加载bitmap的类。
 * 辅助类，根据输入的resId或文件路径加载bitmap的代码。
 */
public class ImageResizer extends BaseImageWorker{

	/**
	 * Target size used by processBitmap; the static file decoder takes its own width and height
	 * instead.
	 */
	protected int reqWidth;  // the desired scale for the bitmap. 
	protected int reqHeight;

	/**
	 * 设置期望的bitmap大小大小，用于bitmap加载大小的缩放。
	 *
	 * @param width 期望的像素的宽度
	 * @param height 期望的像素的高度
	 */
	public ImageResizer(Context context, int width, int height) {
		super(context);
		setImageSize(width, height);
	}

	/**
	 * 更改期望的bitmap大小，用于bitmap加载时的大小缩放。
	 *
	 * @param width 期望的像素的宽度
	 * @param height 期望的像素的高度
	 */
	public final void setImageSize(int width, int height) {
		reqWidth = width;
		reqHeight = height;
	}


	/**
	 * Halves both sides while each half still reaches the target, doubling the ratio each time.
	 * For 4000x3000 toward 800x600 this gives 2000x1500 (2), then 1000x750 (4), then stops because
	 * 500 is below 800, so it returns 4. A failed bounds read leaves -1 sizes, so the ratio stays
	 * 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int width = options.outWidth; // 获取原始宽、高
		int height = options.outHeight;

		Log.d("ImageWorker", "original width:"+width);
		Log.d("ImageWorker", "original height:"+height);

		int inSampleSize = 1;

		while (width/2 >= reqWidth && height/2 >= reqHeight) {
			width   /= 2;
			height  /= 2;
			inSampleSize *= 2;
		}

		if(inSampleSize <= 0){
			inSampleSize = 1; //至少等于1
		}

		Log.d("ImageWorker", "inSampleSize:"+inSampleSize);
		return inSampleSize;
	}


	/**
	 * 从文件缓存解码图片。 对于来自SD卡的图片，在后台线程调用这个方法。
	 *
	 * @param filename 包含一个文件系统中图片的指针
	 * @param reqWidth 期望的图片宽度
	 * @param reqHeight 期望的图片高度
	 * @return 对给定的本地图片文件解码并且伸缩到合适的大小后返回bitmap
	 */
	public static synchronized Bitmap decodeSampledBitmapFromFile(String filename,
			int reqWidth, int reqHeight) {
		// Static synchronized, so decodes through this method run one at a time for all callers.
		// This first pass fills only outWidth and outHeight, without allocating pixels.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = new FileInputStream(filename);

			try {
				bitmap = BitmapFactory.decodeStream(stream, null, options);
			} catch(OutOfMemoryError e){
				Log.d("ImageWorker", "oom");
				e.printStackTrace();

				try {
					//第一次OOM把采样比例放大为原来的2倍
					options.inSampleSize *= 2;
					bitmap = BitmapFactory.decodeStream(stream, null, options);
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
					bitmap = null;
				}
			}

			// Reached with null after the earlier attempts; the file is reopened so the next
			// decode starts from the first byte.
			if(bitmap == null){
				// 解码失败时重新打开文件再解码一次
				Log.d("ImageWorker", "TODO retry decode Once More for skia decode failed case.");
				stream.close();
				stream = new FileInputStream(filename);
				try {
					bitmap = BitmapFactory.decodeStream(stream, null, options);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();

					// 按文件大小估算采样比例
					File f = new File(filename);
					Log.d("ImageWorker", "f.length():"+f.length());
					int SRAM_SIZE = 8192000;
					// The estimated ratio is 2 raised to the number of whole multiples of this
					// size in the file. A 20,000,000-byte file gives k 2 and ratio 4, and a
					// smaller file than this size gives ratio 1.
					long k = (f.length() / SRAM_SIZE);
					Log.d("ImageWorker", "k:"+k);
					int inSampleSize = (int) Math.pow(2, k);
					Log.d("ImageWorker", "inSampleSize in calculateInSampleSizeByMemory:"+ inSampleSize);

					options.inSampleSize = inSampleSize;
					stream.close();
					stream = new FileInputStream(filename);

					try {
						bitmap = BitmapFactory.decodeStream(stream, null, options);
					} catch (OutOfMemoryError e2) {
						e2.printStackTrace();
					}
				}

				if(bitmap == null){
					Log.d("ImageWorker", "TODO retry still return null, damn it!");
				} else {
					Log.d("ImageWorker", "TODO retry success!");
				}
			} else {
				Log.d("ImageWorker", "TODO decode from local file success!");
			}
		}
		catch (Exception e) {
			// Any other failure, such as a missing file, is printed and leaves bitmap null.
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {

			}
		}

		return bitmap;
	}


	@Override
	protected Bitmap processBitmap(String data, boolean isLocal) {
		// data must be a decimal resource ID; parseInt throws NumberFormatException otherwise.
		final int resId = Integer.parseInt(data);
		Log.d("ImageWorker", "processBitmap - " + resId);
		final Resources res = context.getResources();

		// step1 首先解码图片的大小，而不解码它
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// step2 计算缩放的比例
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// step3 最后解码为bitmap
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

}
