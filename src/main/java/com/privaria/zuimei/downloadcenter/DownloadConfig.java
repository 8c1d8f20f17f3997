/*
 * Holds the settings for one image load: source URL, raw resource id, cached file path, target
 * height and item position. setFileName turns a bare name into a full path under tempDir.
 * AsyncImageLoader reads these to choose between file, resource and network.
 */
package com.privaria.zuimei.downloadcenter;

import android.content.res.Resources;
import android.os.Environment;

public final class DownloadConfig
{
    private String url;
    private String label;
    private Resources resources;
    private int iconSize;
    private int sampleSize = 1;
    private int scaleHeight;
    private String fileName;
    private int position;
    private int resId;

    /**
     * The external storage root is read once, when the class loads.
     */
    private static String externalDir = Environment.getExternalStorageDirectory().toString();
    public static final String tempDir = externalDir + "/yylauncher2/.download_temp/";
    private String filePath;

    @Override
    public final String toString() {
        return super.toString();
           }

    public DownloadConfig() {
        super();
          }


    public static String getTempDir() {
        return tempDir;
    }

        public final String getUrl() {
        return url;
    }
	public final void setPosition(int position){this.position = position;};
	public final void setUrl(String url) {
        this.url = url;
    }
        public final int getPosition() {
        	return position;
        }

    public final void setLabel(String label) {
        this.label = label;
    }

        public final String getFileName() {
        return fileName;
    }

    /**
     * For example, "abc" becomes tempDir + "abc.jpg"; fileName and filePath both hold this full
     * path, so getFileName never returns the bare name.
     */
    public final void setFileName(String fileName) {
        this.filePath = tempDir + fileName+".jpg";
        this.fileName = filePath;
    }

        /**
         * Zero means no raw resource, and AsyncImageLoader then downloads the URL instead.
         */
        public final int getResId() {
        	return resId;
        }


        public final String getFilePath() {
        return filePath;
    }

        public final int getIconSize() {
        return iconSize;
    }

        public final void resetIconSize() {
        this.iconSize = 72;
    }

        /**
         * AsyncImageLoader uses this as the decode height and derives the width from it.
         */
        public final int getScaleHeight() {
        return this.scaleHeight;
    }

        public final Resources getResources() {
        return this.resources;
    }

}
