package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Reads and writes the pictures on external storage: captured photos, edited results and the
 * editors' temporary snapshots. A URI here is the parsed absolute path of the file.
 */
public final class BitmapStore {
    private static final String TAG = "BitmapStore";
    /** Average size of one saved picture, used to count how many more fit. */
    private static final long PICTURE_BYTES = 400 * 1024;

    /** Width of the picture size the camera is set to. */
    public static int targetPictureWidth = 640;
    /** The camera's picture-format parameter. */
    public static String pictureFormat;
    /** Set while a capture is being written. */
    public static boolean savingInProgress = false;
    /** Set while the crop screen writes its result. */
    public static boolean busy = false;
    /** The last picture saved, and the file that sharing sends. */
    public static Uri lastImageUri;
    public static String mFilePath;

    /** Folder of the editors' undo snapshots. */
    public static final String historyDir = new File(tempDir(), "history").getAbsolutePath();
    /** Set while an editing screen works on currentBitmap. */
    public static boolean inEditMode = false;
    static Bitmap currentBitmap;

    private static final Map<Bitmap, Uri> savedUris = Collections.synchronizedMap(new WeakHashMap<Bitmap, Uri>());

    private BitmapStore() {
    }

    /** Folder of the saved pictures. */
    static File imageDir() {
        return new File(Environment.getExternalStorageDirectory(), "DCIM/Zuimei");
    }

    /** Folder of the editors' temporary files. */
    static File tempDir() {
        return new File(Environment.getExternalStorageDirectory(), "Zuimei/.tmp");
    }

    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * -1 without storage, -2 when the picture folder can't be made, else how many more pictures
     * fit (0 or less when full).
     */
    public static int getStorageStatus() {
        if (!isStorageReady()) {
            return -1;
        }
        File dir = imageDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return -2;
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return (int) Math.min(Integer.MAX_VALUE, stat.getAvailableBytes() / PICTURE_BYTES);
        } catch (IllegalArgumentException e) {
            return -2;
        }
    }

    /** The display rotation in degrees. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_90:
            return 90;
        case Surface.ROTATION_180:
            return 180;
        case Surface.ROTATION_270:
            return 270;
        default:
            return 0;
        }
    }

    /**
     * Turns the preview upright for the display rotation and the camera's mounting, plus the
     * user's adjustment in degrees.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera, int adjust) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation(activity);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation((result + adjust) % 360);
    }

    /** Shows an error that closes the activity when acknowledged. */
    public static void showErrorDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title).setMessage(message)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    /** Decodes camera JPEG data; with square the centre square is cut out. */
    public static Bitmap decodeJpeg(byte[] data, boolean square) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || !square || bitmap.getWidth() == bitmap.getHeight()) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /** Saves a captured picture as JPEG in the picture folder. */
    public static Uri saveImage(Context context, Bitmap bitmap) {
        savingInProgress = true;
        try {
            Uri uri = write(bitmap, new File(imageDir(), "IMG_" + System.currentTimeMillis() + ".jpg"));
            lastImageUri = uri;
            return uri;
        } finally {
            savingInProgress = false;
        }
    }

    /** Saves an edited result in the picture folder; getBitmapUri finds it again. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        save(bitmap);
    }

    public static Uri getBitmapUri(Bitmap bitmap) {
        return savedUris.get(bitmap);
    }

    /** Saves an edited result in the picture folder and returns its URI. */
    public static Uri save(Bitmap bitmap) {
        Uri uri = write(bitmap, new File(imageDir(), "ZM_" + System.currentTimeMillis() + ".jpg"));
        if (uri != null) {
            lastImageUri = uri;
            mFilePath = uri.toString();
            savedUris.put(bitmap, uri);
        }
        return uri;
    }

    /** Writes a temporary PNG under the given name. */
    public static Uri saveBitmap(Bitmap bitmap, String name) {
        return write(bitmap, new File(tempDir(), name + ".png"));
    }

    public static Uri storeTempImage(Bitmap bitmap, String name) {
        try {
            return saveBitmap(bitmap, name);
        } finally {
            busy = false;
        }
    }

    private static Uri write(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return null;
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 95, out);
            return Uri.parse(file.getAbsolutePath());
        } catch (IOException e) {
            Log.w(TAG, "can't write " + file, e);
            return null;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }

    public static void setCurrentBitmap(Context context, Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /** The rotation in degrees that the picture's EXIF data asks for; 0 without it. */
    public static int getExifOrientation(String path) {
        try {
            switch (new ExifInterface(toPath(path)).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Path of a file URI or a plain path. */
    static String toPath(String uri) {
        return uri != null && uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
    }

    public static Bitmap load(String uri) {
        return uri == null ? null : decode(uri, null);
    }

    /** Decodes the file through a stream; null when it can't be read. */
    private static Bitmap decode(String uri, BitmapFactory.Options options) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(toPath(uri));
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static Bitmap loadBitmap(String uri) {
        return load(uri);
    }

    public static Bitmap decodeUri(String uri) {
        return load(uri);
    }

    public static BitmapFactory.Options getImageSize(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        return options;
    }

    /** Decodes with the largest power-of-two sampling that keeps the picture at least w x h. */
    public static Bitmap loadScaledBitmap(String uri, int width, int height) {
        BitmapFactory.Options options = getImageSize(uri);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return decode(uri, options);
    }

    public static Bitmap decodeSampled(String uri, int width, int height) {
        return loadScaledBitmap(uri, width, height);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Drops the drawables of a view tree; with recycleBitmaps their bitmaps are recycled too.
     */
    public static void recursiveRecycle(View view, boolean recycleBitmaps) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        view.setBackgroundDrawable(null);
        if (recycleBitmaps && background instanceof BitmapDrawable) {
            recycle(((BitmapDrawable) background).getBitmap());
        }
        if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            ((ImageView) view).setImageDrawable(null);
            if (recycleBitmaps && d instanceof BitmapDrawable) {
                recycle(((BitmapDrawable) d).getBitmap());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i), recycleBitmaps);
            }
        }
    }

    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** MD5 (hex) of the sorted parameters joined, followed by the secret. */
    public static String computeSignature(List<String> params, String secret) {
        List<String> sorted = new ArrayList<String>(params);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String p : sorted) {
            sb.append(p);
        }
        sb.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
