/*
 * Stand-in for the Baidu cloud storage SDK's answers (com.baidu.pcs.BaiduPCSActionInfo), which
 * can't be had here: the status of a call (error code 0 when it worked) and the stored file.
 */
package com.baidu.pcs;

import java.util.ArrayList;
import java.util.List;

public final class BaiduPCSActionInfo {

	private BaiduPCSActionInfo() {
	}

	public static final class PCSStatus {
		public int errorCode;
		public String message = "";
	}

	public static final class PCSCommonFileInfo {
		public String path = "";
		public long size;
		/** The MD5 of each block of the file. */
		public List<String> blockList = new ArrayList<String>();
	}

	public static final class PCSFileInfoResponse {
		public final PCSStatus status = new PCSStatus();
		public final PCSCommonFileInfo commonFileInfo = new PCSCommonFileInfo();
	}
}
