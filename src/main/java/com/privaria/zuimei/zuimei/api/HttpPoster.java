/*
 * Sends one form-encoded POST whose body is "content=" followed by the given data, and folds every
 * outcome into an HttpResult instead of throwing. Each call creates a new client, and its
 * connection manager is shut down in finally, even after errors.
 */
package com.privaria.zuimei.zuimei.api;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpPoster {
	 public static HttpResult post(String url, String postdata) {
		 HttpResult result = new HttpResult();
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpPost post = new HttpPost(url);
		 try {
			 StringEntity entity = new StringEntity("content=" + postdata, "UTF-8");
			 Log.d("postdata", "content=" + postdata);
			 entity.setContentType("application/x-www-form-urlencoded");
			 post.setEntity(entity);
			 HttpResponse resp = httpClient.execute(post);
			 int status = resp.getStatusLine().getStatusCode();
			 String body = EntityUtils.toString(resp.getEntity());
			 switch (status) {
			 case 200:
				result.success = true;
				result.body = body;
				break;

			 default:
				Log.e("error", status + body);
				result.success = false;
				// A 404 with body "Not Found" yields "404Not Found".
				result.body = status + body;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				// Network or encoding failures give the JSON body {"err":"unknown"}.
				JSONObject error = new JSONObject();
				error.put("err", "unknown");
				result.body = error.toString();
				result.success = false;
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		 Log.e("hjtest", result.body + ":" + Boolean.toString(result.success));
		 return result;
	 }
}
