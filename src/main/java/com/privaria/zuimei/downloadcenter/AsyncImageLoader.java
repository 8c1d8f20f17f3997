/*
 * Decodes images for FlowViewVertical views on a thread pool shared by all instances and hands
 * each result back to the UI thread. A FlowLoadTask captures the view's DownloadConfig and context
 * when it is built. run tries the cached file at fileName first, then a raw resource when resId is
 * nonzero, and otherwise downloads from the URL. The bitmap is stored in the task and an
 * ImageScaleRunnable is posted through runOnUiThread. The pool size is CPU count times
 * threadsPerCpu; for example, 4 cores give 20 threads.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader {
	private static ExecutorService executor;
	private final int threadsPerCpu = 5;// 每个CPU分配的线程个数

	public AsyncImageLoader() {
		// The executor is static, so only the first instance creates it and later ones reuse it.
		if (executor == null) {
			executor = Executors.newFixedThreadPool(Runtime.getRuntime()
					.availableProcessors()
					* threadsPerCpu);
		}
	}

	// 在线程池中为该视图加载图片
	public final void loadImage(FlowViewVertical imageView) {
		FlowLoadTask task = new FlowLoadTask(
				imageView);
		if (executor == null) {
			executor = Executors.newFixedThreadPool(Runtime.getRuntime()
					.availableProcessors()
					* threadsPerCpu);
		}
		executor.submit(task);
	}

	final class FlowLoadTask implements Runnable {
		Bitmap bitmap;
		private AsyncImageLoader loader = AsyncImageLoader.this;
		FlowViewVertical view;
		DownloadConfig info;
		private Context context;

		FlowLoadTask(FlowViewVertical v) {
			this.view = v;
			this.info = view.getCacheSource();
			this.context = view.getContext();
		}

	  /**
	   * The first decode only reads bounds; bytes with no valid width or height return null before
	   * a full decode.
	   */
	  private Bitmap fetchBitmap(String url) {
		        Bitmap bitmap = null;
		        byte[] data = downloadBytes(url.trim());
		        if (data != null) {

			            BitmapFactory.Options options = new BitmapFactory.Options();
			            options.inJustDecodeBounds = true;
			            BitmapFactory.decodeByteArray(data, 0, data.length, options);
			            int imageHeight = options.outHeight;
			            int imageWidth = options.outWidth;
			            if (imageHeight <= 0 || imageWidth <= 0) return null;
					options.inScaled = true;
					options.outHeight = 152;
					options.outWidth = 172;
			            options.inJustDecodeBounds = false;// 使用 decode bitmap把图片加载到内存。
			            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			        }
		        return bitmap;
		    }

	    /**
	     * Reads the whole stream into memory in 1 KB chunks. An IOException mid-read returns null.
	     */
	    private byte[] readStream(InputStream inputStream) {
		        byte[] buffer = new byte[1024];
		        int len = -1;
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        try {
			            while ((len = inputStream.read(buffer)) != -1) {
				                baos.write(buffer, 0, len);
				            }
			            baos.flush();
			        } catch (IOException e) {
			            e.printStackTrace();
			            return null;
			        }
		        // Both streams are closed only after a full read; the error path returns earlier.
		        byte[] data = baos.toByteArray();
		        try {
			            inputStream.close();
			            baos.close();
		        } catch (IOException e) {
			            e.printStackTrace();
			        }
		        return data;
		    }

	    /**
	     * 获得图片 from 指定的网址
	     *
	     * @param urlStr 网址
	     * @return 图片数据，失败时为null
	     */
	  private byte[] downloadBytes(String urlStr) {
		        HttpURLConnection urlConn = null;
		        InputStream inputStream = null;
		        byte[] bytes = null;
		        try {
			            URL url = new URL(urlStr);
			            urlConn = (HttpURLConnection) url.openConnection();
			            urlConn.setDoInput(true);
			            urlConn.setRequestMethod("GET");
			            urlConn.setConnectTimeout(6*1000);
			            inputStream = urlConn.getInputStream();
			            // 获得返回码
			            int responseCode = urlConn.getResponseCode();
			            // Any status other than 200 leaves bytes null, which the caller treats as
			            // no image.
			            if (responseCode == HttpURLConnection.HTTP_OK) {
				                // 读取数据流
				                bytes = readStream(inputStream);
				            }else {
				                System.out.println("getImageFromURL error");
				            }
			        } catch (MalformedURLException e) {
			            e.printStackTrace();
			        } catch (IOException e) {
			            e.printStackTrace();
			        } finally {
			            // 断开网络连接
			            if (urlConn != null) {
				                // The finally block disconnects and closes the stream again, even
				                // though readStream may already have closed it.
				                urlConn.disconnect();
				            }
			            if (inputStream != null) {
			                try {
				                    inputStream.close();
				                } catch (IOException e) {
				                    e.printStackTrace();
				                }
				            }
			        }
		        return bytes;
		    }

		@Override
		public final void run() {
			// With no config nothing is decoded and no UI update is posted.
			if (info == null) {
				return;
			}

			boolean fileDecoded = false;
			if (info.getFileName() != null) {
				String filename = info.getFileName();
				File f = new File(filename);
				if (f.exists()) {
					Log.v("theme", "flowTag.getFileName() ="
							+ info.getFileName());
					// 获取图片的原始宽度和高度，不占用内存
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(info.getFileName(),
							options);
					int imageHeight = options.outHeight;
					int imageWidth = options.outWidth;
					// Positive bounds mean the file is a readable image; otherwise the resource or
					// URL path runs instead.
					if (imageHeight > 0 && imageWidth > 0) {
						fileDecoded = true;
						// scale the images in skia
						options.inScaled = true;

						// Width keeps the aspect ratio: a 600x400 file with scaleHeight 200 gives
						// 600*200/400 = 300. Integer division truncates.
						options.outHeight = info.getScaleHeight();
						options.outWidth = imageWidth * info.getScaleHeight()
								/ imageHeight;

						options.inJustDecodeBounds = false;// 使用 decode bitmap把图片加载到内存。
						bitmap = BitmapFileLoader.decodeFile(
								info.getFileName(), options);
					}
				}
			}

			// Reached when there is no fileName, the file is missing, or its bounds were invalid.
			if (!fileDecoded) {
				if (info != null && info.getResId() != 0) {
					InputStream rawStream = info.getResources()
							.openRawResource(info.getResId());
					try {
						bitmap = BitmapFactory.decodeStream(rawStream);
					} finally {
						try {
							rawStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// The network result may be null, and it is still posted to the UI runnable.
					bitmap = fetchBitmap(info.getUrl());
				}
			}
			((Activity) context).runOnUiThread(new ImageScaleRunnable(this));

		}
	}
}
