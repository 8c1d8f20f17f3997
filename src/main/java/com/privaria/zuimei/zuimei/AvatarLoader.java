package com.privaria.zuimei.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.image.ImageCacheLoader;
import com.privaria.zuimei.zuimei.image.ImageDownloaderImpl;

import java.io.File;

/**
 * Loads the small pictures of the social lists (avatars, gift and photo thumbnails) from the
 * server into ImageViews, through a downloader with its own disk cache. Placeholder mode 1 shows
 * the portrait placeholder while loading, mode 2 the empty picture.
 */
public final class AvatarLoader {

	private static AvatarLoader instance;
	private static int imageSize = 100;

	private final Context context;
	private final ImageDownloaderImpl downloader;

	public AvatarLoader(Context context) {
		this.context = context.getApplicationContext();
		downloader = new ImageDownloaderImpl(this.context, imageSize, imageSize);
		String dir = new File(this.context.getCacheDir(), "avatars").getPath();
		downloader.setImageCache(new ImageCacheLoader(this.context, new ImageCacheLoader.DiskImageCache(dir)));
		setPlaceholderMode(1);
	}

	/** The loader shared by the app's screens. */
	public static synchronized AvatarLoader getInstance() {
		if (instance == null) {
			instance = new AvatarLoader(BestGirlApp.getAppContext());
		}
		return instance;
	}

	/** The size that loaders made from now on decode their pictures to. */
	public static void setImageSize(int width, int height) {
		imageSize = Math.max(width, height);
	}

	public static Bitmap decodeResource(int resId) {
		return BitmapFactory.decodeResource(BestGirlApp.getAppContext().getResources(), resId);
	}

	public void setPlaceholderMode(int mode) {
		downloader.setLoadingImage(mode == 2 ? R.drawable.empty_photo : R.drawable.bestgirl_user_edit_portrait);
	}

	public void display(String url, ImageView imageView) {
		downloader.loadImage(url, imageView, null, false);
	}
}
