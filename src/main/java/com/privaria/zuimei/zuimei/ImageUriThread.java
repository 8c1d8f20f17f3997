/*
 * Appends the given image URI, as a string, to the shared static BeautyFilter.imageList on its own
 * thread, then logs the list's new size.
 */
package com.privaria.zuimei.zuimei;

import android.net.Uri;
import android.util.Log;

import com.privaria.zuimei.BeautyFilter;

final class ImageUriThread extends Thread {

  private CameraApp.ImageSaveHandler holder;
  private Uri uri;
  
  ImageUriThread(CameraApp.ImageSaveHandler holder, Uri uri) {
    this.holder = holder;
    this.uri = uri;
  }
  @Override
  public final void run() {
    BeautyFilter.imageList.add(uri.toString());
    Log.d("CameraApp", "ImageHandler.mImageList.size():"
        + BeautyFilter.imageList.size());
  }

}
