package com.privaria.zuimei.http;

import android.content.Context;

import com.privaria.zuimei.http.listener.ResponseListener;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.UrlInfo;

/**
 * Query requests of a screen: the reply, or on a failure the error's message, goes to the
 * screen's ResponseListener unless the request was released first.
 */
public class CoreHttpHelper {
	public static final int REQUEST_QUERY = 1;

	private Context context;
	private ResponseListener responseListener;
	private boolean openedHttp = false;
	private int requestSeq = 0;

	public CoreHttpHelper() {
	}

	public CoreHttpHelper(Context context) {
		this.context = context;
	}

	public void setResponseListener(ResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/** GETs url and hands the reply to the listener. */
	public void performQueryRequest(String url) {
		openedHttp = true;
		final int seq = ++requestSeq;
		GcgHttpClient.getInstance(context).get(url, null, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				deliver(seq, content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				deliver(seq, error.getMessage());
			}

			@Override
			public void onFinish() {
				if (seq == requestSeq) {
					openedHttp = false;
				}
			}
		});
	}

	private void deliver(int seq, String data) {
		if (openedHttp && seq == requestSeq && responseListener != null) {
			responseListener.receive(REQUEST_QUERY, data);
		}
	}

	/** True while a request waits for its reply. */
	public boolean isOpenedHttp() {
		return openedHttp;
	}

	/** Drops the pending reply. */
	public void releaseHttp() {
		openedHttp = false;
	}

	/** Queues a form submission in the submit manager and starts sending. */
	public int performJustSubmit(Context context, PendingRequestVO vo) {
		SubmitWorkManager manager = SubmitWorkManager.getInstance(context);
		int reqID = manager.performJustSubmit(vo);
		manager.commit();
		return reqID;
	}

	/** Queues an upload of the files of a chat message in the submit manager and starts sending. */
	public int performWehatUpload(Context context, PendingRequestVO vo) {
		vo.setUrl(UrlInfo.doWeChatFileInfo(context));
		SubmitWorkManager manager = SubmitWorkManager.getInstance(context);
		int reqID = manager.performFileUpload(vo);
		manager.commit();
		return reqID;
	}
}
