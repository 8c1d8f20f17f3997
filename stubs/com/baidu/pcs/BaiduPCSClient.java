/*
 * Stand-in for the Baidu cloud storage client (com.baidu.pcs.BaiduPCSClient), which can't be had
 * here. A small working replacement: an upload with an access token copies the file to this
 * machine, under the folder set by -Dbaidu.pcs.dir (java.io.tmpdir/baidu-pcs unless set), at the
 * remote path, and answers with the stored path, its real size and the MD5 of each 4 MB block.
 * Without a token it answers error 110 and stores nothing.
 */
package com.baidu.pcs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaiduPCSClient {

	private static final int BLOCK_SIZE = 4 * 1024 * 1024;
	private String accessToken;

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public BaiduPCSActionInfo.PCSFileInfoResponse uploadFile(String localPath, String remotePath,
			BaiduPCSStatusListener listener) {
		BaiduPCSActionInfo.PCSFileInfoResponse response = new BaiduPCSActionInfo.PCSFileInfoResponse();
		if (accessToken == null || accessToken.length() == 0) {
			response.status.errorCode = 110;
			response.status.message = "access token invalid or no longer valid";
			return response;
		}
		File source = new File(localPath);
		File target = new File(System.getProperty("baidu.pcs.dir",
				new File(System.getProperty("java.io.tmpdir"), "baidu-pcs").getPath()), remotePath);
		target.getParentFile().mkdirs();
		long total = source.length();
		long sent = 0;
		long lastReport = 0;
		byte[] buffer = new byte[64 * 1024];
		try {
			InputStream in = new FileInputStream(source);
			OutputStream out = new FileOutputStream(target);
			try {
				MessageDigest block = MessageDigest.getInstance("MD5");
				long blockBytes = 0;
				int read;
				while ((read = in.read(buffer, 0, (int) Math.min(buffer.length, BLOCK_SIZE - blockBytes))) > 0) {
					out.write(buffer, 0, read);
					block.update(buffer, 0, read);
					blockBytes += read;
					sent += read;
					if (blockBytes == BLOCK_SIZE) {
						response.commonFileInfo.blockList.add(hex(block.digest()));
						blockBytes = 0;
					}
					long now = System.currentTimeMillis();
					if (listener != null && now - lastReport >= listener.progressInterval()) {
						listener.onProgress(sent, total);
						lastReport = now;
					}
				}
				if (blockBytes > 0 || sent == 0) {
					response.commonFileInfo.blockList.add(hex(block.digest()));
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (IOException e) {
			response.status.errorCode = 31062;
			response.status.message = String.valueOf(e.getMessage());
			return response;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		if (listener != null) {
			listener.onProgress(sent, total);
		}
		response.commonFileInfo.path = remotePath;
		response.commonFileInfo.size = target.length();
		return response;
	}

	private static String hex(byte[] digest) {
		return String.format("%032x", new BigInteger(1, digest));
	}
}
