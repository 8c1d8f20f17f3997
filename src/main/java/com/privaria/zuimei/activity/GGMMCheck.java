/*
 * Sends a module id and an info string to a server check endpoint and reports the outcome to a
 * listener as a boolean plus a message. A progress dialog is shown while the request runs.
 * isCheckGGMM tells callers whether a function id needs this check, and checkGGMM sends the
 * request. The HTTP callbacks then turn the JSON reply, a parse error or a network failure into a
 * GGMMCheckResult call. The constructor creates the dialog once, and every request reuses it.
 */
package com.privaria.zuimei.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;

import gcg.org.debug.JLog;

import org.json.JSONObject;

public class GGMMCheck {
	private Context mContext;
	private GGMMCheckListener mListener;
	private Dialog mDialog;

	public GGMMCheck(Context context, GGMMCheckListener listener) {
		mContext = context;
		mListener = listener;
		mDialog = new MyProgressDialog(mContext, R.style.CustomProgressDialog,
				PublicUtils.getResourceString(mContext, R.string.reloading_));
	}

	/**
	 * Returns true for exactly three hard-coded function ids; any other id, including 0 or a
	 * negative one, gives false.
	 */
	public boolean isCheckGGMM(int funid) {
		boolean result = false;
		if (funid == 2002863 || funid == 2002864 || funid == 1023760) {
			result = true;
		}
		return result;
	}

	/**
	 * funcId is sent as its decimal string under "moduleId" and info is sent as given. Any
	 * exception while building or posting the request is printed and swallowed, so the listener is
	 * not called in that case.
	 */
	public void checkGGMM(int funcId, String info) {
		try {
			String url = UrlInfo.getUrlCheckGGMM(mContext);
			RequestParams params = new RequestParams();
			params.put("moduleId", String.valueOf(funcId));
			params.put("info", info);
			GcgHttpClient.getInstance(mContext).post(url, params,
					new HttpResponseListener() {
						@Override
						public void onStart() {
							// The isShowing check keeps an overlapping request from showing the
							// shared dialog a second time.
							if (mDialog != null && !mDialog.isShowing()) {
								mDialog.show();
							}
						}

						@Override
						public void onSuccess(int statusCode, String result) {
							JLog.d("jishen", result);
							try {
								JSONObject jo = new JSONObject(result);
								String resultcode = jo.getString("resultcode");
								String content = null;
								if(jo.has("content")) {
									content = jo.getString("content");
								}								
								// A "0000" code with missing or empty content counts as passed:
								// {"resultcode":"0000"} gives true with a null message. "0000"
								// with some text gives false and passes that text on as the
								// message.
								if ("0000".equals(resultcode)) {
									if (TextUtils.isEmpty(content)) {
										mListener.GGMMCheckResult(true, content);
									} else {
										mListener.GGMMCheckResult(false, content);
									}
								} else {
									mListener.GGMMCheckResult(
											false,
											PublicUtils
													.getResourceString(
															mContext,
															R.string.data_ex));
								}
							} catch (Exception e) {
								// If parsing fails, for example when "resultcode" is missing, the
								// listener gets a failure with the generic data error text.
								e.printStackTrace();
								mListener.GGMMCheckResult(false,
										PublicUtils.getResourceString(mContext, R.string.data_ex));
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A network failure ignores the server's content and reports a
							// localized retry message instead.
							mListener.GGMMCheckResult(false, PublicUtils.getResourceString(mContext, R.string.retry_net_exception));
						}

						@Override
						public void onFinish() {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Package-private callback. The first argument is false on every failure path, and the second
	 * carries either the server's content or a localized error text.
	 */
	interface GGMMCheckListener {
		void GGMMCheckResult(boolean isWentFor, String result);
	}
}
