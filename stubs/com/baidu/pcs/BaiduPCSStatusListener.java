/*
 * Stand-in for the Baidu cloud storage SDK's progress listener (com.baidu.pcs), which can't be had
 * here: told the bytes sent so far, at most once every progressInterval() milliseconds.
 */
package com.baidu.pcs;

public abstract class BaiduPCSStatusListener {

	public abstract void onProgress(long bytes, long total);

	public long progressInterval() {
		return 1000L;
	}
}
