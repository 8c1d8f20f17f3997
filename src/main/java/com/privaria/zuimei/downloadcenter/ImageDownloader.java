/*
 * Downloads an image with HTTP GET and decodes it at a reduced size. loadScaledBitmap fetches the
 * bytes through downloadBytes, which hands the response body to readAll, then probes the image
 * bounds and decodes again with a sample size based on the height. Network errors, non-200
 * statuses and undecodable bytes all yield null instead of an exception.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageDownloader {

    public static Bitmap loadScaledBitmap(String url, Context context) {
        // The URL is trimmed first, so a null url throws here.
        byte[] data = downloadBytes(url.trim());

        if (data == null) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the header, so no pixels are allocated. A size of zero or
            // less means the bytes are not a decodable image.
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeByteArray(data, 0, data.length, options);

            if (options.outHeight <= 0 || options.outWidth <= 0) {
                return null;
            }

            options.inScaled = true;
            options.inJustDecodeBounds = false;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Set to DENSITY_DEFAULT (160) times the display density factor; for example, 160 ×
            // 2.0 = 320 on a device with density 2.0.
            options.inDensity = (int) (DisplayMetrics.DENSITY_DEFAULT
                    * context.getApplicationContext()
                            .getResources().getDisplayMetrics().density);

            // Integer division of height by 280. A 1000-pixel-tall image gives 3.57, truncated to
            // 3, while anything under 280 pixels gives 0, which the next check raises to 1.
            options.inSampleSize = (int) (options.outHeight / 280f);
            if (options.inSampleSize <= 0) {
                options.inSampleSize = 1;
            }

            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and closes it. On a read error null is returned.
     */
    private static byte[] readAll(InputStream in) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // read returns -1 only at the end of the stream, and each write copies only the len
            // bytes actually read.
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the stream is left open here; the finally block in downloadBytes
            // closes it.
            return null;
        }
        byte[] dest = bos.toByteArray();
        try {
            in.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dest;

    }

    private static byte[] downloadBytes(String strurl) {
        byte[] b = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        try {
            URL imgurl = new URL(strurl);
            conn = (HttpURLConnection) imgurl
                    .openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            // Six seconds to connect. A timeout raises an IOException that is caught below, so the
            // method returns null.
            conn.setConnectTimeout(6 * 1000);
            in = conn.getInputStream();
            // Only status 200 is read. Any other status that gets this far is printed, and null is
            // returned.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                b = readAll(in);
            } else {
                System.out.println("getImageFromURL error");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path. Closing the stream again after readAll has already closed it is
            // harmless.
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }
}
