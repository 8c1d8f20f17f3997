/*
 * Streams a URL to a local file on the calling thread and reports to a handler with message codes:
 * 1 after each chunk written, 2 when the stream ends without a cancel, and 3 on an open, length or
 * I/O failure. The destination is the path given to the constructor, not the URL passed to
 * download. Paths under the app's files directory are written through openFileOutput; other paths
 * through a FileOutputStream after their parent directories are created. cancel may be called from
 * another thread to stop the read loop between chunks, and the getters read back the sizes.
 */
package com.privaria.zuimei;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloader {
    private Handler handler;
    private Context context;
    private InputStream inputStream;
    /**
     * Content length reported by the server for the current download, or -1 when it is unknown.
     */
    private int totalSize;
    /**
     * Bytes written so far; progress observers read it through getDownloadedSize.
     */
    private int downloadedSize = 0;
    private URLConnection connection;
    private String savePath = "";
    /**
     * Volatile so that a cancel called from another thread is seen by the read loop.
     */
    private volatile boolean cancelled = false;
    /**
     * Holds the constructor's third argument, which is the destination path and not the download
     * address.
     */
    private String url = "";

    public FileDownloader(Context context, Handler handler, String url) {
        this.url = url;
        this.context = context;
        this.handler = handler;
        // The same string serves as the destination file here and as the files-directory test at
        // the start of the write branch.
        savePath = url;
    }

    public final int getTotalSize() {
        return totalSize;
    }

    /** The download centre asks for the total size under this name. */
    public final int getFileSize() {
        return totalSize;
    }

    public final void download(String urlStr) {
        // Reset so that a reused downloader counts progress from zero again.
        this.downloadedSize = 0;

        try {
            final URL url = new URL(urlStr);
            this.connection = url.openConnection();
            this.inputStream = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);

            return;
        }

        File savePathObj = new File(savePath);
        // Any existing file at the destination is removed before writing starts.
        if (savePathObj.exists()) {
            savePathObj.delete();
        }

        FileOutputStream os = null;
        try {
            // Read timeout of 10 × 1000 = 10 000 ms.
            this.connection.setReadTimeout(1000 * 10);
            this.totalSize = this.connection.getContentLength();

            // An unknown length of -1 ends the download with code 3 and nothing written; the
            // finally block still closes the input stream.
            if (this.totalSize == -1) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
                return;
            }

            // openFileOutput takes a bare file name, so for a path such as /data/x/files/a.apk
            // only a.apk is passed.
            if (this.url.startsWith(this.context.getFilesDir().getPath())) {
                String fileName = this.url.substring(this.url
                        .lastIndexOf(File.separator) + 1);
                os = this.context.openFileOutput(fileName,
                        Context.MODE_WORLD_READABLE);
            } else {
                // Splits at the last separator: /sdcard/d/a.apk gives directory /sdcard/d/ and
                // file name a.apk.
                String directory = url.substring(0, url
                        .lastIndexOf(File.separator) + 1);
                String fileName = this.url.substring(this.url
                        .lastIndexOf(File.separator) + 1);

                File directoryDir = new File(directory);
                if (!directoryDir.exists()) {
                    directoryDir.mkdirs();
                }

                File file = new File(directoryDir, fileName);
                os = new FileOutputStream(file);
            }

            // Each non-empty read sends one code-1 message, so a 1 048 576-byte file posts at
            // least 1 048 576 / 512 = 2048 progress messages.
            byte[] buffer = new byte[512];
            // The cancel flag is checked only between reads, so a cancel during a blocking read
            // takes effect after that read returns.
            while (!this.cancelled) {
                int len = this.inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                os.write(buffer, 0, len);
                this.downloadedSize += len;

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);

            }

            // A cancelled download sends no completion message and leaves the partly written file
            // in place.
            if (!this.cancelled) {
                os.flush();

                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }

            os.close();
            this.inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        } finally {
            // Runs on every path after the connection opened, including the early return for an
            // unknown length.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                this.inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final int getDownloadedSize() {
        return downloadedSize;
    }

    /**
     * Only sets the flag; the downloading thread exits at its next loop check.
     */
    public final void cancel() {
        cancelled = true;
    }
}
