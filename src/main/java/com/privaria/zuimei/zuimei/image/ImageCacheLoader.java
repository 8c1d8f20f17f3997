package com.privaria.zuimei.zuimei.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * The image workers' two caches: decoded bitmaps in memory (an eighth of the heap) and the
 * downloaded files in DiskImageCache's folder.
 */
public final class ImageCacheLoader {

	private final LruCache<String, Bitmap> memory;
	private final DiskImageCache disk;

	public ImageCacheLoader(Context context, DiskImageCache disk) {
		this.disk = disk;
		int size = (int) (Runtime.getRuntime().maxMemory() / 8);
		memory = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memory.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		memory.put(key, bitmap);
	}

	File getDiskFile(String url) {
		return disk.fileFor(url);
	}

	/** A folder holding one file per URL, named by the URL's hash. */
	public static final class DiskImageCache {

		private final File dir;

		public DiskImageCache(String path) {
			dir = new File(path);
		}

		File fileFor(String url) {
			return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
		}
	}
}
