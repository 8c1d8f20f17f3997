/*
 * Decodes a bitmap from a file path with the caller's BitmapFactory options and closes the stream
 * afterwards. A missing file is logged rather than thrown.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 本地加载Bitmap
 */
public final class BitmapFileLoader {
    
    public static Bitmap decodeFile(String path, BitmapFactory.Options opts) {
        File file = new File(path);
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // When opts.inJustDecodeBounds is set, BitmapFactory only fills the size fields of opts
        // and returns null, so callers can also use this method to probe an image's dimensions.
        Bitmap bmp = BitmapFactory.decodeStream(fin, null, opts);
        if (fin != null) {
            try {
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

}
