package com.privaria.zuimei.weibo.renren;

import android.content.Context;
import android.util.Log;

import com.privaria.zuimei.BitmapStore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts a picture with its caption to the Renren account that is bound (photos.upload of the
 * REST server), as the camera app's Renren share screen does.
 */
public final class RenrenShare {
	private final Context context;

	public RenrenShare(Context context) {
		this.context = context;
	}

	/** The server's answer, or "" when the picture can't be read or the post fails. */
	public String share(String picPath, String caption) {
		RenrenAccountCleaner accounts = new RenrenAccountCleaner(context);
		String accessToken = accounts.getAccessToken();
		accounts.close();
		List<String> paraList = new ArrayList<String>();
		paraList.add("method=photos.upload");
		paraList.add("v=1.0");
		paraList.add("access_token=" + accessToken);
		paraList.add("format=JSON");
		paraList.add("caption=" + caption);
		Map<String, String> map = new TreeMap<String, String>();
		map.put("sig", BitmapStore.computeSignature(paraList, "YOUR_RENREN_SECRET_KEY"));
		map.put("method", "photos.upload");
		map.put("v", "1.0");
		map.put("access_token", accessToken);
		map.put("format", "JSON");
		map.put("caption", caption);
		try {
			String content = HttpUtil.uploadFile("http://api.renren.com/restserver.do", map, "upload",
					BitmapStore.getFileName(picPath), "multipart/form-data", readFile(picPath));
			Log.d("RenrenShare", "content = " + content);
			return content;
		} catch (IOException e) {
			Log.e("RenrenShare", picPath, e);
			return "";
		}
	}

	private static byte[] readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
