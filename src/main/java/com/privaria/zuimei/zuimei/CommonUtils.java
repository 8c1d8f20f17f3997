/*
 * Static helpers for image decoding and caching on external storage, date and zodiac text, storage
 * and network checks, and freeing bitmaps held by views. Images flow through loadCachedBitmap: a
 * cached file under downloadPath is decoded by decodeFileScaled. If that file is missing or yields
 * no bitmap, downloadBitmap fetches the URL, writes it to that same path and decodes it the same
 * way. Most file decoders make a bounds-only pass first to pick inSampleSize, then a second full
 * decode. The path fields are built once when the class loads, from the external storage root and
 * the package name of BestGirlApp.getAppContext().
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 通用功能工具类
 */
public final class CommonUtils {
    /**
     * 缓存路径
     */
    public static String cachePath = Environment.getExternalStorageDirectory().toString() + "/android/data/" + BestGirlApp.getAppContext().getPackageName() + "/cache/";
    /**
     * 下载缓存路径
     */
    public static String downloadPath = CommonUtils.cachePath + ".download/";
    /**
     * 回收目录
     */
    public static String recyclePath = CommonUtils.cachePath + ".recycle/";
    /**
     * 最大宽度(像素单位)
     */
    public static int maxWidth = 640;
    /**
     * 最大高度(像素单位)
     */
    private static int maxHeight = 480;
    public static String currentPath = null;
    /**
     * 居中裁剪时去除的边界宽度(像素单位)
     */
    private static int cropMargin = 60;
    private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    /**
     * sdcard根目录
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().toString();
    /**
     * 图片目录
     */
    private static String cameraPath = storageRoot + "/DCIM/Camera";
    /**
     * 图片数据库路径
     */
    private static final Uri imageContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * 星座数据列表
     */
    private static String[] zodiacNames = new String[]{"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座"
            , "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    /**
     * Day of the month on which each sign in zodiacNames begins, indexed by the month that sign
     * starts in (0 = January). getZodiac pairs the two arrays by the same index.
     */
    private static int[] zodiacStartDays = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /**
     * 获取SD卡剩余空间
     *
     * @return 剩余空间的粗略值，以1.5M字节为单位，出现异常返回负值,-1为SD卡未挂载,-2为其他异常
     */
    public static int getSdcardFreeSpace() {
        try {
            if (!isSdcardAvailable()) return -1;
            String sdcard = Environment.getExternalStorageDirectory().toString();
            StatFs statFs = new StatFs(sdcard);
            // Both counts are held as float so their product cannot overflow an int. For example,
            // 100000 free blocks of 4096 bytes give 409600000 / 1500000 = 273 after truncation.
            float freeBlocks = statFs.getAvailableBlocks();
            float blockSize = statFs.getBlockSize();
            int megAvailable = (int) (freeBlocks * blockSize / 1500000F);
            return megAvailable;
        } catch (Exception e) {
            Log.e("BestGirlUtilities", "Fail to access sdcard", e);
        }
        return -2;

    }

    /**
     * 按宽度适应自动缩放图片
     *
     * @param context     所在Activity
     * @param pictureSize 图片原始宽度
     * @return 图片适应宽度（像素为单位）
     */
    public static int getScaledWidth(Context context, int pictureSize) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        display.getHeight();
        // Scales pictureSize by the screen width against a 480-pixel baseline. A 720-pixel-wide
        // display with pictureSize 200 gives 720 * 200 / 480 = 300. The context must be an
        // Activity, or the cast above throws ClassCastException.
        int width = display.getWidth();
        return width * pictureSize / 480;
    }

    /**
     * 计算图像缩放级别
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image that fits inside both requested sides keeps a sample size of 1. Otherwise the
        // first guess divides the shorter image side by its requested counterpart. A 4000x3000
        // image against 640x480 gives round(3000 / 480) = round(6.25) = 6.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            // The guess is then raised until the decoded pixel count is at most twice the
            // requested area. For the 4000x3000 example, the cap is 640 * 480 * 2 = 614400, and
            // 12000000 / 36 = 333333 is already under it, so 6 stands.
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * 旋转图像
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        // Returns a new filtered, rotated copy and leaves the input bitmap as it is; a null input
        // gives null.
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Bitmaps from decodeRaw calls made without options, keyed by raw resource id. Entries are
     * only ever added here, never removed. Each caller gets the same object, so recycling it
     * affects every holder. A null decode result is stored too, but it fails the non-null check,
     * so the next call decodes again.
     */
    private static final SparseArray<Bitmap> rawBitmaps = new SparseArray<Bitmap>();

    /**
     * Decodes a raw resource (options may be null); its stream is closed after decoding. Without
     * options it is decoded once and that bitmap is shared, as by the list rows' sex icons.
     */
    public static Bitmap decodeRaw(Context context, int id, BitmapFactory.Options options) {
        if (options == null && rawBitmaps.get(id) != null) {
            return rawBitmaps.get(id);
        }
        InputStream in = context.getResources().openRawResource(id);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (options == null) {
                rawBitmaps.put(id, bitmap);
            }
            return bitmap;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 按比例缩放
     *
     * @param filePath  文件路径
     * @param reqWidth  期望宽度(像素为单位)
     * @param reqHeight 期望高度(像素为单位)
     */
    public static Bitmap decodeScaledFile(String filePath, int reqWidth, int reqHeight) {
        // Two streams are opened because the bounds pass consumes boundsIn. fip stays unread for
        // the real decode below. If the bounds pass cannot read the image, outWidth and outHeight
        // stay at -1, orgSize / destSize becomes 0, and the scale falls back to 1.
        try {
            FileInputStream fip = new FileInputStream(filePath);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;

            Log.d("BestGirlUtilities", "opt.outWidth:" + opt.outWidth);
            Log.d("BestGirlUtilities", "opt.outHeight:" + opt.outHeight);
            FileInputStream boundsIn = new FileInputStream(filePath);
            Bitmap retVal = BitmapFactory.decodeStream(boundsIn, null, opt);
            boundsIn.close();
            Log.d("BestGirlUtilities", "opt.outWidth:" + opt.outWidth);
            Log.d("BestGirlUtilities", "opt.outHeight:" + opt.outHeight);
            Log.e("BestGirlUtilities", "w:" + reqWidth + " h:" + reqHeight);
            // Compares the longer requested side with the longer image side, so orientation does
            // not matter.
            int destSize = reqWidth > reqHeight ? reqWidth : reqHeight;
            int orgSize = (opt.outWidth > opt.outHeight ? opt.outWidth : opt.outHeight);
            // The largest power of two within the ratio, so the longest side stays at least the
            // target. A 3000-pixel longest side against 640 gives 3000/640 = 4, so scale 4. Any
            // image smaller than the target gets 0, made 1 below.
            int scale = Integer.highestOneBit(orgSize / destSize);

            if (scale <= 0) {
                scale = 1;
                Log.e("BestGirlUtilities", "scale:" + scale);
            }
            Log.e("BestGirlUtilities", "scale:" + scale);
            opt.inSampleSize = scale;
            opt.inJustDecodeBounds = false;

            // fip has not been read yet, so this full decode starts at the file's first byte with
            // the chosen inSampleSize.
            retVal = BitmapFactory.decodeStream(fip, null, opt);
            fip.close();
            return retVal;
        } catch (FileNotFoundException fielNE) {
            fielNE.printStackTrace();
            return null;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 读取缓存位图，本地没有有效缓存时从网络下载
     *
     * @param url
     *            位图url
     * @param useCacheFile
     *            缓存文件名，为null时由url生成
     * @return 位图
     */
    public static Bitmap loadCachedBitmap(String url, String useCacheFile) {
        // Without an explicit name, the cache file is named after the last URL segment minus its
        // extension. A URL ending in "img/abc.jpg" caches as "abc".
        String fileName = useCacheFile != null ? useCacheFile
                : getFileNameWithoutExt(url);

        Bitmap bitmap = null;

        Log.d("BestGirlUtilities", "SSS detail imageurl" + url);
        File cacheDir = new File(downloadPath);
        // Creates the directory up front so that downloadBitmap can open its output file inside
        // it.
        if (!cacheDir.exists()) {
            Log.d("BestGirlUtilities", "dir is not exist");
            cacheDir.mkdirs();
        }
        String path = downloadPath + fileName;
        File file = new File(path);

        // Only a non-empty regular file is treated as a cache hit. An empty or directory entry
        // falls through to a download.
        if (file.exists() && !file.isDirectory() && (file.length() > 0)) {
            Log.d("BestGirlUtilities", "file exist in local cache: filePath is " + path);
            bitmap = decodeFileScaled(path);
        }

        // A failed or zero-sized decode of the cached file also triggers a download, which
        // overwrites that file.
        if (bitmap == null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0) {
            bitmap = CommonUtils.downloadBitmap(url, fileName);
        }

        return bitmap;
    }

    /**
     * 解码字节缓存为位图
     *
     * @param mImageData   byte字节缓存
     * @param cropPortrait 是否居中裁剪
     * @return 可显示的位图（需要裁剪时去除较长边两侧的边界）
     */
    public static Bitmap decodeBytes(byte[] mImageData, boolean cropPortrait) {
        if (cropPortrait == false) {
            return BitmapFactory.decodeByteArray(mImageData, 0,
                    mImageData.length);
        } else {
            // Cropping removes cropMargin (60) pixels from both ends of the longer side. A
            // portrait 480x800 image uses the source rect (0, 60, 480, 740) and yields 480x680. A
            // square image takes the else branch and is trimmed left and right. If the longer side
            // is 120 pixels or less, the result size is zero or negative and Bitmap.createBitmap
            // throws IllegalArgumentException.
            int rem = cropMargin;
            Rect rect = new Rect();
            Bitmap retVal = BitmapFactory.decodeByteArray(mImageData, 0, mImageData.length);
            int w = retVal.getWidth();
            int h = retVal.getHeight();
            Log.d("BestGirlUtilities", "retVal.getWidth()" + retVal.getWidth());
            Log.d("BestGirlUtilities", "retVal.getHeight()" + retVal.getHeight());
            if (w < h) {
                rect.left = 0;
                rect.top = rem;
                rect.right = w;
                rect.bottom = h - rem;
            } else {

                rect.left = rem;
                rect.top = 0;
                rect.right = w - rem;
                rect.bottom = h;
            }
            int width = rect.width();
            int height = rect.height();
            // The cropped pixels are drawn into a new ARGB_8888 bitmap. The full decode in retVal
            // is not recycled here.
            Bitmap bimg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bimg);
            canvas.drawBitmap(retVal, rect, new Rect(0, 0, width, height), null);

            return bimg;
        }
    }

    /**
     * 格式化日期显示
     *
     * @param seconds 以秒为单位
     * @return 如"2012-12-19 21:07:11"
     */
    public static String formatDate(long seconds) {
        String retVal;
        // Zero seconds means no date and returns null. Any other value is converted to
        // milliseconds and formatted in the device's default time zone.
        if (seconds == 0)
            retVal = null;
        else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(seconds * 1000);
            retVal = format.format(date);
            Log.d("BestGirlUtilities", "formateDate:" + retVal);
        }
        return retVal;
    }

    /**
     * 得到下载路径
     */
    public static String getDownloadPath(String imageUrl) {
        // Derives the name the same way loadCachedBitmap does when given no explicit name. The
        // result is therefore the file that loadCachedBitmap(imageUrl, null) reads and writes.
        String fileName = getFileNameWithoutExt(imageUrl);
        return downloadPath + fileName;
    }

    /**
     * 显示对话框
     *
     * @param title   标题
     * @param message 提示文字
     */
    public static void showAlertDialog(Activity activity, String title, String message) {
        FinishDialogListener listener = new FinishDialogListener(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Because the dialog is not cancelable, neither the back key nor an outside touch closes
        // it. The neutral button's click goes to the FinishDialogListener built on the activity.
        builder.setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton(R.string.details_ok, listener).show();
    }


    /**
     * bitmap回收图像内存
     */
    private static void recycleDrawable(BitmapDrawable bitmapDrawable) {
        if (bitmapDrawable != null) {
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // Skips bitmaps that are already recycled, so calling this twice on the same drawable
            // is harmless.
            if (bitmap != null && !bitmap.isRecycled()) {
                Log.e("BestGirlUtilities", "rceycleBitmap");
                bitmap.recycle();
            }
        }
    }

    /**
     * 回收视图位图内存
     */
    public static void recycleViewBitmaps(ViewGroup parentView,
                                          boolean recycleForeground) {
        if (parentView == null) {
            return;
        }
        // Walks the view tree depth-first. Only ImageView leaves are touched: the drawable set on
        // each one is always recycled, and its background only when recycleForeground is true. A
        // null drawable passes through the cast and is ignored. A drawable that is not a
        // BitmapDrawable makes the cast throw ClassCastException.
        int count = parentView.getChildCount();
        for (int index = 0; index < count; index++) {
            View childView = parentView.getChildAt(index);
            if (childView instanceof ViewGroup) {
                recycleViewBitmaps((ViewGroup) childView, recycleForeground);
            } else if (childView instanceof ImageView) {
                if (childView instanceof ImageView) {
                    ImageView imgView = (ImageView) childView;
                    if (imgView != null)
                        recycleDrawable((BitmapDrawable) (imgView.getDrawable()));
                }
                // 回收背景资源
                if (recycleForeground) {
                    ImageView imgView = (ImageView) childView;
                    if (imgView != null)
                        recycleDrawable((BitmapDrawable) (imgView.getBackground()));
                }
            }
        }
    }

    /**
     * 根据出生日期计算年龄
     *
     * @param birthDate 出生日期
     * @param ageView   显示年龄的控件，如"21岁"
     */
    public static void showAge(String birthDate, TextView ageView) {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The age is the difference of calendar years only, ignoring month and day. A birth
            // year 20 years before the current year gives 20 even if the birthday has not yet come
            // this year. Results outside 1 to 99 show the "unknown" string. If parsing fails, the
            // exception is logged and ageView keeps its old text.
            int nbirthYear = Integer.valueOf(yearFormat.format(format.parse(birthDate)));
            int nnowYear = Integer.valueOf(yearFormat.format(Long.valueOf(System.currentTimeMillis())));
            int age = nnowYear - nbirthYear;
            if ((age > 0) && (age < 100)) {
                ageView.setText(age + "岁");
            } else {
                ageView.setText(R.string.bestgirl_age_unkonw);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * 按照最近修改过的日期排序
     */
    public static void sortFilesByModified(File[] fileEntries) {
        // Sorts the given array in place, newest first, using FileModifiedComparator.
        Arrays.sort(fileEntries, new FileModifiedComparator());
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) { // 检查网络

        ConnectivityManager conxMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conxMgr.getActiveNetworkInfo();
        // A network still connecting is counted as available.
        if ((activeNetwork != null) && activeNetwork.isConnectedOrConnecting())
            return true;
        else {
            Log.e("BestGirlUtilities", "checkConnection - no connection found");
            return false;
        }
    }

    /**
     * 比较文件修改日期
     */
    static final class FileModifiedComparator implements Comparator {
        @Override
        public final int compare(Object file1, Object file2) {
            // Orders by descending lastModified. A file that does not exist reports 0, so it sorts
            // after every existing file.
            long time1 = ((File) file1).lastModified();
            long time2 = ((File) file2).lastModified();
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * The method is static synchronized, so decodes through it run one at a time, locked on
     * CommonUtils.class. The requested size goes to computeSampleSize after a bounds-only
     * decodeFile pass. If the full decode returns null, it is retried once on a freshly opened
     * stream with the same options. Any exception is printed and yields null, and the last stream
     * opened is closed in finally.
     */
    public static synchronized Bitmap loadBitmapFromFile(String filePath,
                                                         int offsetWidth, int offsetHeight) {

        Bitmap retVal = null;
        InputStream in = null;
        try {

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, o);

            o.inSampleSize = computeSampleSize(o, offsetWidth, offsetHeight);

            o.inJustDecodeBounds = false;

            in = new FileInputStream(filePath);
            retVal = BitmapFactory.decodeStream(in, null, o);

            // 解码失败时重新打开文件再试一次
            if (retVal == null) {
                Log.d("BestGirlUtilities", "TODO retry decode Once More for skia decode failed case.");
                in.close();
                in = new FileInputStream(filePath);
                retVal = BitmapFactory.decodeStream(in, null, o);
                if (retVal != null) {
                    Log.d("BestGirlUtilities", "TODO retry success!");
                } else {
                    Log.d("BestGirlUtilities", "TODO retry still return null, damn it!");
                }
            } else {
                Log.d("BestGirlUtilities", "TODO decode from local file success!");
            }

            return retVal;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {

                try {
                    in.close();

                } catch (IOException e) {

                }
            }
        }
        return retVal;
    }

    /**
     * 压缩文件
     *
     * @param filePath 原始文件路径
     */
    public static void compressToCache(String filePath) {
        // Only files larger than 900 KiB (921600 bytes) are processed; smaller files cause no
        // output. The result is not returned. It is written as downloadPath plus the source's file
        // name.
        String compressFilePath = null;
        //超过900K压缩
        if (new File(filePath).length() > (900L * 1024L)) {
            //压缩文件存放目录
            String preCompressDir = filePath.substring(0, filePath.lastIndexOf("/") + 1);

            compressFilePath = filePath.replace(preCompressDir, CommonUtils.downloadPath);

            File file = new File(filePath);
            File compressFile = new File(compressFilePath);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                FileInputStream boundsIn = new FileInputStream(file);
                Bitmap btp = BitmapFactory.decodeStream(boundsIn, null, options);
                boundsIn.close();
                int w = options.outWidth;
                int h = options.outHeight;
                Log.e("BestGirlUtilities", "w:" + w + " h:" + h);
                int orgSize = w > h ? w : h;
                // A 3264-pixel longest side gives 3264/1024 = 3, so scale 2. Anything under 1024
                // pixels gets 0, which the decoder takes as 1.
                int scale = Integer.highestOneBit(orgSize / 1024);
                Log.e("BestGirlUtilities", "scale:" + scale);
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                FileInputStream dataIn = new FileInputStream(file);
                btp = BitmapFactory.decodeStream(dataIn, null, options);
                dataIn.close();
                // 以下将制定大小的图片写入sdcard
                FileOutputStream out = new FileOutputStream(compressFile);
                try {
                    // Re-encodes the downsampled image as JPEG at quality 100 and recycles the
                    // bitmap afterwards.
                    btp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                btp.recycle();
                btp = null;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveAsJpeg(String srcFile, String defFile) {
        FileOutputStream out = null;
        File file = new File(srcFile);
        File dstFile = new File(defFile);
        try {
            FileInputStream in = new FileInputStream(file);
            // Decodes at full resolution with no sampling, then writes a JPEG at quality 100 to
            // defFile, replacing any existing file.
            Bitmap btp = BitmapFactory.decodeStream(in);
            in.close();
            // 以下将制定大小的图片写入sdcard
            out = new FileOutputStream(dstFile);

            int quality = 100;

            btp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
            btp.recycle();
            btp = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * sd卡是否可用（已挂载且DCIM目录可写）
     *
     * @return true表示可用，false表示不可用
     */
    public static boolean isSdcardAvailable() {
        // Being mounted is not enough. The storage must also pass the write probe in canWriteDcim.
        boolean available = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (available) {
            available = canWriteDcim();
            Log.d("BestGirlUtilities", "SDCard writable?:" + available);
        }
        return available;
    }

    /**
     * 按比例缩放文件
     *
     * @param filePath 文件路径
     */
    public static Bitmap decodeFileScaled(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath, options);

        int multiple = 1;

        if (options.outWidth > maxWidth || options.outHeight > maxHeight) {
            // The formula computes exp = round(log2(longestSide / maxWidth)), which makes the
            // sample size the power of two nearest to that ratio. A 2560-pixel longest side gives
            // round(log2(4)) = 2, so 4, and decodes to 640. A 1000-pixel side gives round(0.64) =
            // 1, so 2. A 600x500 image passes the check (500 > 480), but round(log2(600 / 640)) =
            // 0, so it stays at 1.
            int exp = (int) Math.round(Math.log((double) maxWidth
                    / (double) Math.max(options.outHeight, options.outWidth))
                    / Math.log(0.5));
            multiple = (int) Math.pow(2, exp);
        }

        Log.d("BestGirlUtilities", multiple + " scale");

        options.inJustDecodeBounds = false;
        options.inSampleSize = multiple;
        options.inInputShareable = true;
        options.inPurgeable = true;
        // RGB_565 uses two bytes per pixel instead of four. inPurgeable and inInputShareable ask
        // the platform to let it reclaim the pixel memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        File file = new File(filePath);
        InputStream in = null;
        // The wrapper makes skip requests from the decoder advance the full amount instead of
        // stopping short in the buffered file stream.
        try {
            in = new FullySkippingInputStream(new BufferedInputStream(new FileInputStream(
                    file), 8192));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    /**
     * 下载位图
     */
    private static Bitmap downloadBitmap(String url, String fileName) {

        HttpURLConnection urlConnection = null;
        URL uri;
        BufferedOutputStream out = null;
        try {
            uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            final InputStream inputStream = urlConnection.getInputStream();
            final BufferedInputStream in = new BufferedInputStream(inputStream,
                    8192);
            File file = new File(downloadPath, fileName);
            Log.d("BestGirlUtilities", "file PATH:" + file.getPath());
            // Writes to downloadPath/fileName, replacing any earlier cache file of that name.
            out = new BufferedOutputStream(new FileOutputStream(file), 8192);
            int c;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            // Flushing here puts every byte on disk before decodeFileScaled reads the file back.
            // The stream itself is closed only in finally, after decoding.
            out.flush();

            Log.d("BestGirlUtilities", "download log:load image from net");

            String path = downloadPath + fileName;

            Log.v("BestGirlUtilities", "path is " + path);
            Bitmap bitmap = decodeFileScaled(path);


            return bitmap;
        } catch (IOException e) {
            Log.e("BestGirlUtilities", "Error in downloadBitmap - " + e + "," + fileName);
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("BestGirlUtilities", "Error in downloadBitmap - " + e);
                }
            }
        }

        return null;
    }

    private static boolean canWriteDcim() {
        boolean canWrite = false;
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File dir = new File(path);
        // Creates DCIM if it is missing, then tests writability by creating and deleting a probe
        // file.
        if (dir.isDirectory() || dir.mkdirs()) {
            File probe = new File(path, ".probe");
            try {
                // A leftover probe is removed first, because createNewFile returns false for an
                // existing file and would then report the storage as unwritable.
                if (probe.exists()) {
                    probe.delete();
                }
                if (probe.createNewFile()) {
                    probe.delete();
                    canWrite = true;
                }
            } catch (IOException e) {
            }
        }
        return canWrite;
    }

    /**
     * 获取星座信息
     *
     * @param birthDate 出生日期
     * @return 星座名称，如"魔羯座"
     */
    public static String getZodiac(String birthDate) {
        Date time;

        // Null, unparsable input and any date at or before the epoch all give a value of 0 or
        // less, and return null.
        if (parseDateMillis(birthDate) <= 0) {
            return null;
        } else {
            time = new Date(parseDateMillis(birthDate));
        }

        // getMonth is 0-based. A day before the current month's start day belongs to the previous
        // sign. The 10th of month 1 is below its start day of 19, so month becomes 0 (水瓶座). A
        // January day before the 20th gives -1, which maps to index 11.
        int month = time.getMonth();
        if (time.getDate() < zodiacStartDays[month]) {
            month--;
        }
        return (month >= 0) ? zodiacNames[month] : zodiacNames[11];
    }

    /**
     * 获取无扩展名的文件名
     *
     * @param url 文件url
     * @return 文件路径的无扩展名的无路径文件名
     */
    private static String getFileNameWithoutExt(String url) {
        // Returns the text between the last '/' and the last '.'. For "img/abc.jpg" this is "abc".
        // If the URL has no '.', or its last '.' comes before its last '/', substring throws
        // StringIndexOutOfBoundsException.
        String extExcludeName = url.substring(url.lastIndexOf("/") + 1, url
                .lastIndexOf("."));
        return extExcludeName;
    }


    /**
     * 解析日期
     */
    private static long parseDateMillis(String iso8601string) {
        if (iso8601string == null)
            return 0L;
        // The date is parsed as local midnight. Text after a leading yyyy-MM-dd is ignored by
        // parse, and a parse failure leaves dt2 null, so the method returns 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date dt2 = null;
        try {
            dt2 = format.parse(iso8601string);
            Log.d("BestGirlUtilities", "formateDate:" + dt2.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dt2 == null ? 0L : dt2.getTime();
    }

    /**
     * 不间断skip流
     */
    static final class FullySkippingInputStream extends FilterInputStream {
        /**
         * Used by decodeFileScaled so that skip requests from the bitmap decoder are not cut short
         * by the buffered file stream.
         */
        public FullySkippingInputStream(InputStream in) {
            super(in);
        }

        /**
         * Loops until n bytes are skipped. It returns fewer than n only when the stream ends, and
         * returns 0 at once when n is 0 or negative.
         */
        @Override
        public final long skip(long n) throws IOException {
            long m = 0L;
            while (m < n) {
                long _m = in.skip(n - m);
                if (_m == 0L) {
                    // skip未前进时读取一个字节，到达流末尾则结束
                    if (read() < 0) {
                        return m;
                    }
                    _m = 1L;
                }
                m += _m;
            }
            return m;
        }
    }
}
