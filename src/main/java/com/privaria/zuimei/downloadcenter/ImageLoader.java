/*
 * Supplies images for ImageViews through a three-level lookup: a soft-reference memory cache, then
 * files in a .ImageCache directory on external storage, then a background ImageLoadTask on a fixed
 * pool of five threads. loadImage returns a drawable at once when memory or disk has it, copying
 * disk hits into memory. On a miss it records the URL in pendingRequests, hands the callback to
 * the task and returns null. downloadImage fetches a URL over HTTP, writes the body to the cache
 * file named by toCacheFileName and decodes it from there. memCache and pendingRequests are each
 * locked on their own monitor in loadImage.
 */
package com.privaria.zuimei.downloadcenter;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageLoader {

    /**
     * Lazily created by getInstance. The public constructor also allows separate loaders, each
     * with its own caches and pool.
     */
    private static ImageLoader instance;

    private static final String baseDirPath = Environment.getExternalStorageDirectory() + "/zuimei";
    private static String cacheDirPath = baseDirPath + "/.ImageCache";

    // cache map
    SoftReferenceCache memCache = new SoftReferenceCache();
    /**
     * URLs whose background load is already queued. The value is a placeholder object; only the
     * key matters.
     */
    Hashtable pendingRequests;

    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * loader.
     */
    Handler handler;
    private ExecutorService executor;

    private File baseDirFile;
    private File cacheDirFile;

    public ImageLoader() {
        super();
        pendingRequests = new Hashtable();
        executor = Executors.newFixedThreadPool(5);
        handler = new Handler();

        baseDirFile = new File(baseDirPath);
        cacheDirFile = new File(cacheDirPath);
    }

    /**
     * get instance of image loader use static factory method
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    static String toCacheFileName(String url) {
        if (url == null) {
            return null;
        }

        String subPath = url.substring(0, url.lastIndexOf("/"));
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String dirName = subPath.substring(subPath.lastIndexOf("/") + 1);
        return new StringBuffer(dirName).append("_").append(fileName).toString();
    }

    /**
     * Full path of the cache file for url; it is the same file that downloadImage writes and
     * readCachedDrawable looks for.
     */
    static String cachePathFor(String url) {
        return cacheDirPath + "/" + toCacheFileName(url);
    }

    private Drawable readCachedDrawable(String url) {
        String cacheFileName = toCacheFileName(url);
        File cacheFile = null;
        // Finds the file by listing the directory and comparing names. listFiles gives null if the
        // directory is missing, which leaves cacheFile null.
        File[] files = cacheDirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(cacheFileName)) {
                    cacheFile = file;
                    break;
                }
            }
        }

        // A file that exists but fails to decode also yields null, so loadImage goes on to a fresh
        // download.
        if (cacheFile != null) {
            Drawable drawable = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(cacheFile);
                drawable = Drawable.createFromStream(fis, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (drawable != null) {
                return drawable;
            }
        }

        return null;
    }

    /**
     * Downloads the image into the cache directory and decodes it.
     * 
     * @param url
     *            image address
     * @return the decoded drawable, or null
     */
    final Drawable downloadImage(String url) {
        String cacheFileName = toCacheFileName(url);
        Drawable drawable = null;

        // request the image over HTTP
        HttpClient client = null;
        InputStream in = null;
        FileOutputStream os = null;

        try {
            client = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(url);
            HttpResponse getResponse = client.execute(getRequest);
            final HttpEntity getResponseEntity = getResponse.getEntity();

            in = getResponseEntity.getContent();

            // The body stream is opened before the status check. A non-200 status writes nothing
            // and returns null.
            int statusCode = getResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                // create the file in the cache directory
                File cacheFile = new File(cacheDirFile, cacheFileName);
                // Passing false truncates any older file with the same name.
                os = new FileOutputStream(cacheFile, false);

                // write image to local file
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }

                // Decodes from the file just written rather than from the network stream, so the
                // cached copy and the returned drawable come from the same bytes.
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(cacheFile);
                    drawable = Drawable.createFromStream(fis, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // if image download error then delete cache file
            File cacheFile = new File(cacheDirFile, cacheFileName);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Shutting down the connection manager releases the connections of this per-call
            // client.
            if (client != null && client.getConnectionManager() != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return drawable;
    }

    /**
     * Returns the cached drawable or starts loading it in the background.
     * 
     * @param imageView
     *            target view
     * @param url
     *            image address
     * @param callback
     *            called when a background load finishes
     * @return the cached drawable, or null
     */
    public final Drawable loadImage(ImageView imageView, String url, ImageCallback callback) {
        // The base and cache directories are checked on every call, and a plain file in their
        // place is replaced. The cache directory must exist before a download writes into it.
        if (!baseDirFile.exists()) {
            baseDirFile.mkdir();
        } else {
            // 如果不是目录, 删除之, 重新创建
            if (!baseDirFile.isDirectory()) {
                baseDirFile.delete();
                baseDirFile.mkdir();
            }
        }

        if (!cacheDirFile.exists()) {
            cacheDirFile.mkdir();
        } else {
            if (!cacheDirFile.isDirectory()) {
                cacheDirFile.delete();
                cacheDirFile.mkdir();
            }
        }

        // 从内存中获取缓存
        Drawable cachedDrawable = null;
        synchronized (memCache) {
            cachedDrawable = (Drawable) memCache.get(url);
        }

        if (cachedDrawable == null) {
            // 从文件中获取缓存
            cachedDrawable = readCachedDrawable(url);

            if (cachedDrawable != null) {
                // put into memcache
                synchronized (memCache) {
                    memCache.put(url, cachedDrawable);
                }
            } else {
                // 缓存中都没有找到图片
                synchronized (pendingRequests) {
                    // A second request for a URL that is still pending returns null without
                    // queueing another task. The entry is not removed here.
                    if (pendingRequests.containsKey(url)) {
                        return null;
                    }
                    pendingRequests.put(url, new Object());
                }

                // loadImage itself returns null for this miss; any image arrives later through the
                // task.
                executor.execute(new ImageLoadTask(this, url, callback, imageView));
            }
        }

        return cachedDrawable;
    }

    // 回调函数, 调用类必须实现此接口
    public interface ImageCallback {
        public void onImageLoaded(ImageView imageView, Drawable drawable);
    }
}
