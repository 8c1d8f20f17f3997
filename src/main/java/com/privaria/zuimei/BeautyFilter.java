package com.privaria.zuimei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.privaria.zuimei.filter.PixelMath;
import com.privaria.zuimei.filter.SmartBlurFilter;
import com.privaria.zuimei.filter.UnsharpMaskFilter;

import java.util.ArrayList;

/**
 * The images picked for editing and the editor's filter settings, kept in static fields that the
 * camera, the albums and the editing screens share, and the filters that the editor applies.
 */
public final class BeautyFilter {
    /** Paths of the captured or picked images, in order; the editor opens the first. */
    public static final ArrayList<String> cachedResults = new ArrayList<String>();
    /** The same list under the name the editing screens read it by. */
    public static final ArrayList<String> imagePaths = cachedResults;
    /** Thumbnails, index-aligned with cachedResults. */
    public static final ArrayList<Bitmap> cachedFilters = new ArrayList<Bitmap>();
    /** Full-size bitmaps the editor holds; released by clearBitmaps. */
    public static final ArrayList<Bitmap> bmpItems = new ArrayList<Bitmap>();
    /** URI strings of saved images. */
    public static final ArrayList<String> imageList = new ArrayList<String>();
    public static final ArrayList<String> imageUris = imageList;
    /** URI of the last captured image. */
    public static Uri imageUri;

    /** Beautify levels 0..255, and their values when the last slider drag started. */
    public static int skinLevel = 0;
    public static int whiteningLevel = 0;
    public static int detailsLevel = 0;
    public static int hueLevel = 0;
    public static int savedSkinLevel = 0;
    public static int savedWhiteningLevel = 0;
    public static int savedDetailsLevel = 0;
    public static int savedHueLevel = 0;

    /** Liquify settings: slider progress 0..100, radius progress+10 and strength progress/100. */
    public static int rangeProgress = 50;
    public static int strengthProgress = 50;
    public static float radius = 60f;
    public static float strength = 0.5f;

    /** The bordered copies that free drawing lays out. */
    public static final ArrayList<Uri> borderedUris = new ArrayList<Uri>();

    /** Whitening curve, built by prepare from whiteningLevel. */
    private static int[] whiteningCurve = new int[256];

    private BeautyFilter() {
    }

    /**
     * Drops the picked images and puts the settings back to their defaults.
     */
    public static void reset() {
        clearCaches();
        clearBitmaps();
        imageList.clear();
        borderedUris.clear();
        skinLevel = whiteningLevel = detailsLevel = hueLevel = 0;
        savedSkinLevel = savedWhiteningLevel = savedDetailsLevel = savedHueLevel = 0;
        rangeProgress = strengthProgress = 50;
        radius = 60f;
        strength = 0.5f;
    }

    /** Drops the captured image list and recycles its thumbnails. */
    public static void clearCaches() {
        for (Bitmap b : cachedFilters) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        cachedFilters.clear();
        cachedResults.clear();
    }

    /** Recycles and drops the editor's full-size bitmaps. */
    public static void clearBitmaps() {
        for (Bitmap b : bmpItems) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        bmpItems.clear();
    }

    /**
     * Builds the whitening curve for the current whiteningLevel: a log curve that lifts the mid
     * tones more the higher the level is.
     */
    public static void prepare() {
        double beta = 1 + whiteningLevel / 255.0 * 4;
        for (int i = 0; i < 256; i++) {
            whiteningCurve[i] = whiteningLevel == 0 ? i
                    : PixelMath.clamp((int) (255 * Math.log(i / 255.0 * (beta - 1) + 1) / Math.log(beta)));
        }
    }

    /**
     * Applies the beautify levels: skin smoothing (a smart blur blended in by skinLevel),
     * whitening (the curve from prepare), details (unsharp mask) and hue (a hue rotation).
     */
    public static Bitmap applyBeauty(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        if (skinLevel > 0) {
            int[] blur = new int[w * h];
            new SmartBlurFilter().blur(src).getPixels(blur, 0, w, 0, 0, w, h);
            float k = skinLevel / 255f;
            for (int i = 0; i < px.length; i++) {
                px[i] = mix(px[i], blur[i], k);
            }
        }
        if (whiteningLevel > 0) {
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                px[i] = (c & 0xff000000) | whiteningCurve[c >> 16 & 0xff] << 16
                        | whiteningCurve[c >> 8 & 0xff] << 8 | whiteningCurve[c & 0xff];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        if (detailsLevel > 0) {
            UnsharpMaskFilter sharpen = new UnsharpMaskFilter();
            sharpen.setAmount(detailsLevel / 255f * 0.5f);
            result = sharpen.process(result);
        }
        if (hueLevel > 0) {
            result = applyMatrix(result, hueMatrix(hueLevel / 255f * 360f));
        }
        return result;
    }

    /** Natural: a little more brightness and contrast. */
    public static Bitmap naturalFilter(Bitmap src) {
        return applyMatrix(src, contrast(1.1f, 10));
    }

    /** Pure: lighter and a little less saturated. */
    public static Bitmap pureFilter(Bitmap src) {
        return applyMatrix(src, multiply(saturation(0.8f), contrast(1.0f, 30)));
    }

    /** Countryside: warm tones, red and green up, blue down. */
    public static Bitmap countrysideFilter(Bitmap src) {
        return applyMatrix(src, new float[] { 1.1f, 0, 0, 0, 10, 0, 1.05f, 0, 0, 5, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0 });
    }

    /** Sweet: a pink tint. */
    public static Bitmap displayFilter(Bitmap src) {
        return applyMatrix(src, new float[] { 1, 0, 0, 0, 30, 0, 0.95f, 0, 0, 5, 0, 0, 1, 0, 20, 0, 0, 0, 1, 0 });
    }

    /** Slight: somewhat more saturated colours. */
    public static Bitmap saveFilter(Bitmap src) {
        return applyMatrix(src, saturation(1.3f));
    }

    /** Hazy: a soft blur blended with a lightened copy. */
    public static Bitmap nebulatedFilter(Bitmap src) {
        Bitmap blurred = new SmartBlurFilter().blur(src);
        return applyMatrix(blurred, contrast(0.9f, 25));
    }

    /** Sexy: strong contrast and saturation. */
    public static Bitmap sexyFilter(Bitmap src) {
        return applyMatrix(src, multiply(saturation(1.5f), contrast(1.3f, -20)));
    }

    /** Black and white: the luminance of each pixel. */
    public static Bitmap blackWhiteFilter(Bitmap src) {
        return applyMatrix(src, saturation(0f));
    }

    /** Lomo capture style: boosted saturation and contrast. */
    public static Bitmap applyColorMatrixBoost(Bitmap src) {
        return applyMatrix(src, multiply(saturation(1.4f), contrast(1.2f, -10)));
    }

    /** Mirrors the bitmap left to right. */
    public static Bitmap flipHorizontal(Bitmap src) {
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /** Turns the bitmap a quarter turn clockwise. */
    public static Bitmap rotate(Bitmap src) {
        Matrix m = new Matrix();
        m.setRotate(90);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public static Bitmap scale(Bitmap src, int width, int height) {
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /** Shrinks both sides by the given whole factor; a factor below 2 keeps the bitmap. */
    public static Bitmap scaleBitmap(Bitmap src, int factor) {
        if (factor < 2) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, src.getWidth() / factor, src.getHeight() / factor, true);
    }

    /** Scales both sides by the given factor. */
    public static Bitmap scaleBitmap(Bitmap src, float factor) {
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * factor)),
                Math.max(1, Math.round(src.getHeight() * factor)), true);
    }

    /** Decodes a drawable by id; id 0 (no frame or card) gives null. */
    public static Bitmap loadBitmap(Context context, Integer resId) {
        if (resId == null || resId.intValue() == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId.intValue());
    }

    private static int mix(int a, int b, float k) {
        int r = (int) ((a >> 16 & 0xff) * (1 - k) + (b >> 16 & 0xff) * k);
        int g = (int) ((a >> 8 & 0xff) * (1 - k) + (b >> 8 & 0xff) * k);
        int bl = (int) ((a & 0xff) * (1 - k) + (b & 0xff) * k);
        return (a & 0xff000000) | r << 16 | g << 8 | bl;
    }

    private static float[] saturation(float s) {
        float lr = 0.213f * (1 - s), lg = 0.715f * (1 - s), lb = 0.072f * (1 - s);
        return new float[] { lr + s, lg, lb, 0, 0, lr, lg + s, lb, 0, 0, lr, lg, lb + s, 0, 0, 0, 0, 0, 1, 0 };
    }

    private static float[] contrast(float c, float brightness) {
        float t = 128 * (1 - c) + brightness;
        return new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 };
    }

    private static float[] hueMatrix(float degrees) {
        double a = Math.toRadians(degrees);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new float[] {
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0 };
    }

    /** The 4x5 colour matrix that applies b, then a. */
    private static float[] multiply(float[] a, float[] b) {
        float[] r = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                float v = col == 4 ? a[row * 5 + 4] : 0;
                for (int k = 0; k < 4; k++) {
                    v += a[row * 5 + k] * b[k * 5 + col];
                }
                r[row * 5 + col] = v;
            }
        }
        return r;
    }

    /** Applies a 4x5 colour matrix (as ColorMatrix lays it out) to every pixel. */
    private static Bitmap applyMatrix(Bitmap src, float[] m) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
            int nr = PixelMath.clamp((int) (m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]));
            int ng = PixelMath.clamp((int) (m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]));
            int nb = PixelMath.clamp((int) (m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
            int na = PixelMath.clamp((int) (m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]));
            px[i] = na << 24 | nr << 16 | ng << 8 | nb;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }
}
