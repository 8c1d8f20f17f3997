package com.privaria.zuimei.http.download.apk;

/**
 * How far the download of url into file has come.
 */
public class DownloadInfo {
	private final String url;
	private final String file;
	private int completeSize;

	public DownloadInfo(String url, String file, int completeSize) {
		this.url = url;
		this.file = file;
		this.completeSize = completeSize;
	}

	public String getUrl() {
		return url;
	}

	public String getFile() {
		return file;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}
}
