package com.privaria.zuimei.http.download.apk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into localfile on a background thread, going on from the stored progress. The
 * handler hears what 1 with the bytes done in arg1 after each part (arg2 -1 at the end), or what
 * 0 when the connection fails.
 */
public class Downloader {
	private final String url;
	private final String localfile;
	private final Handler handler;
	private final Dao dao;

	public Downloader(String url, String md5, String localfile, int threadcount, Context context, Handler handler) {
		this.url = url;
		this.localfile = localfile;
		this.handler = handler;
		this.dao = new Dao(context);
	}

	public DownloadInfo getDownloaderInfo() {
		return new DownloadInfo(url, localfile, dao.getCompleteSize(url));
	}

	public void download(final DownloadInfo info) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int done = info.getCompleteSize();
				InputStream in = null;
				RandomAccessFile out = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
					connection.setConnectTimeout(30 * 1000);
					connection.setRequestProperty("Range", "bytes=" + done + "-");
					in = connection.getInputStream();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
						done = 0;
					}
					File file = new File(info.getFile());
					file.getParentFile().mkdirs();
					out = new RandomAccessFile(file, "rwd");
					out.seek(done);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
						done += n;
						dao.saveCompleteSize(info.getUrl(), done);
						Message.obtain(handler, 1, done, 0).sendToTarget();
					}
					out.close();
					in.close();
					Message.obtain(handler, 1, done, -1).sendToTarget();
				} catch (Exception e) {
					Message.obtain(handler, 0, done, 0).sendToTarget();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException ignored) {
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException ignored) {
					}
				}
			}
		}).start();
	}
}
