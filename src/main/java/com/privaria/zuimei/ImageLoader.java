package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The picture pickers' and editors' file helpers: decoding pictures at a size, thumbnails, saving
 * results (through BitmapStore's folders) and whether storage is ready or a save is running.
 */
public final class ImageLoader {
    /** Pictures wider than this are scaled down before editing. */
    public static int maxWidth = 640;
    /** False while an editor writes its result. */
    public static volatile boolean ready = true;
    /** False while a layout's picture is written. */
    public static volatile boolean saveFlag = true;
    /** Path of the last result saved. */
    public static String lastSavedUri;

    private static final int THUMBNAIL_SIZE = 110;

    private ImageLoader() {
    }

    public static boolean isBusy() {
        return !ready || !saveFlag;
    }

    public static boolean hasStorage() {
        return BitmapStore.isStorageReady();
    }

    /** Whether a picked selection can be handed on: the pictures' storage must be ready. */
    public static boolean begin() {
        return BitmapStore.isStorageReady();
    }

    public static Bitmap decodeBitmap(String uri) {
        return BitmapStore.load(uri);
    }

    public static Bitmap decodeSampledBitmap(String uri, int width, int height) {
        return BitmapStore.loadScaledBitmap(uri, width, height);
    }

    public static Bitmap loadBitmap(String uri, int width, int height) {
        return BitmapStore.loadScaledBitmap(uri, width, height);
    }

    /** A square thumbnail of the picture, or null when it can't be decoded. */
    public static Bitmap decodeThumbnail(String path) {
        Bitmap bitmap = BitmapStore.loadScaledBitmap(path, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /** Side of a cell of the three-column picture grid. */
    public static int computeImageSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 3;
    }

    /** Orders a folder's pictures newest first. */
    public static void prepareFiles(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                long diff = b.lastModified() - a.lastModified();
                return diff > 0 ? 1 : diff < 0 ? -1 : 0;
            }
        });
    }

    /** Saves an edited result in the picture folder and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        Uri uri = BitmapStore.save(bitmap);
        lastSavedUri = uri == null ? null : uri.toString();
        return lastSavedUri;
    }

    /** Saves a layout's picture in the picture folder (as JPEG) and returns its URI. */
    public static Uri saveBitmap(Bitmap bitmap, String format) {
        Uri uri = BitmapStore.save(bitmap);
        lastSavedUri = uri == null ? null : uri.toString();
        return uri;
    }

    public static void saveStaticBitmap(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap);
    }

    /** Writes an editor's undo step as a temporary picture. */
    public static Uri saveTempBitmap(Bitmap bitmap) {
        return BitmapStore.saveBitmap(bitmap, "step_" + System.nanoTime());
    }

    /** Drops the pictures shown in a view tree; with recycle their bitmaps are recycled too. */
    public static void releaseViews(View view, boolean recycle) {
        BitmapStore.recursiveRecycle(view, recycle);
    }
}
