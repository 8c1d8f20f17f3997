/*
 * Loads one page of forum messages in the background and merges it into the owning
 * BBSMessageListActivity, reading and writing that activity's list view, item list, adapter,
 * loading flag and refresh widgets directly. The caller should set the POST fields with
 * setParamMap and the mode with setIsReflash before execute, because onPreExecute and
 * doInBackground read them. The response is parsed into BbsInformationItem objects, which are
 * appended when paging or replace the list when refreshing. The footer switches between a loading
 * bar and a click-to-load row, and is removed once a page holds fewer than 20 items.
 */
package com.privaria.zuimei.module.bbs;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.BbsInformationItem;
import com.privaria.zuimei.parser.BBSParse;
import com.privaria.zuimei.utility.HttpHelper;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.HashMap;
import java.util.List;

/**
 * 获取消息 异步线程
 **/
public class BBSGetMessage extends AsyncTask<String, Integer, String> {
	private String TAG = "BBSGetMessage";
	/**
	 * True means a refresh, which replaces the list and uses the activity's refresh progress and
	 * icon. False (the default) appends a page and relies on the footer.
	 */
	private boolean isReflash = false;
	/**
	 * Sent as the POST body by connectPost; it stays null unless setParamMap is called before
	 * execute.
	 */
	private HashMap<String, String> paramMap;
	private LinearLayout loadLayout;
	private LinearLayout cliclLayout;
	private TextView loadTv;
	private HttpHelper httpHelper;
	private Context context;
	private BBSMessageListActivity messageList;
	private View footView;

	/**
	 * The context must be a BBSMessageListActivity, or the cast throws ClassCastException. Its
	 * footView must already be inflated, because the footer children are looked up here and the
	 * loading state is shown at once.
	 */
	public BBSGetMessage(Context context) {
		this.context = context;
		messageList = (BBSMessageListActivity) context;
		httpHelper = new HttpHelper(context);
		footView = messageList.footView;
		loadTv = (TextView) footView.findViewById(R.id.bbs_start_tv);
		cliclLayout = (LinearLayout) footView
				.findViewById(R.id.bbs_startload_ll);
		loadLayout = (LinearLayout) footView
				.findViewById(R.id.bbs_loading_ll);
		loadingFooder();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The footer is added only for paging and only if none is attached, so starting several
		// loads does not stack footers.
		if (!isReflash
				&& messageList.msgList.getFooterViewsCount() == 0) {
			messageList.msgList
					.addFooterView(footView);
		}
	}

	protected String doInBackground(String... params) {
		// Only params[0], the URL, is used.
		String url = params[0];
		String data = httpHelper.connectPost(
				url, getParamMap());
		JLog.d(TAG, "data==>" + data);
		// On SDK below 16 this queues the same string for mHandler before the framework gets the
		// return value.
		isContinue(data);
		return data;
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Below SDK 16 mHandler has already received the result, so returning here keeps it from
		// being handled twice.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}
		if (TextUtils.isEmpty(result)) {
			loadFail();
		} else {
			// A result equal to the literal HTTP_RESPONSE_ERROR counts as a failure, the same as
			// an empty one.
			if (result.equals("HTTP_RESPONSE_ERROR")) {
				loadFail();
			} else {
				// Clearing the flag lets the activity start the next page load.
				if (messageList.isLoadind) {
					messageList
							.isLoadind = false;
				}
				if (isReflash) {
					messageList.reflastPb
							.setVisibility(View.GONE);
					messageList.refalseIv
							.setVisibility(View.VISIBLE);
				}
				try {
					// Parsing errors and any failure in the steps below are caught at the end and
					// reported through loadFail.
					List<BbsInformationItem> newList = new BBSParse()
							.parseInformation(result);
					// 如果返回数据小于20，就删除footview；
					if (newList != null && newList.size() < 20) {
						messageList.msgList
								.removeFooterView(footView);
					}
					// When paging onto an existing list, items are appended. Otherwise (a refresh
					// or no list yet) the parsed list object itself becomes the activity's list.
					if (newList != null && !newList.isEmpty()) {
						if (messageList.informationList != null
								&& isReflash == false) {
							messageList.informationList
									.addAll(newList);
						} else {
							messageList.informationList = newList;
						}
						// The footer goes back to click-to-load. If fewer than 20 items came back,
						// it was already removed above.
						cliclLayout.setVisibility(View.VISIBLE);
						loadLayout.setVisibility(View.GONE);
						messageList.messageAdapter
								.setInformationList(messageList.informationList);
						messageList.messageAdapter
								.notifyDataSetChanged();
					} else {
						// A null or empty page drops the footer and shows a long toast instead of
						// changing the list.
						messageList.msgList
								.removeFooterView(footView);
						ToastOrder
								.makeText(
										context,
										setString(R.string.bbs_info_09),
										Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadFail();
				}
			}
		}
	}

	/**
	 * Handler() with no Looper argument binds to the looper of the thread that builds this task.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// obj holds the response string that isContinue put there.
			String result = (String) msg.obj;
			if (TextUtils.isEmpty(result)) {
				loadFail();
			} else {
				if (result.equals("HTTP_RESPONSE_ERROR")) {
					loadFail();
				} else {
					if (messageList.isLoadind) {
						messageList
								.isLoadind = false;
					}
					if (isReflash) {
						messageList.reflastPb
								.setVisibility(View.GONE);
						messageList.refalseIv
								.setVisibility(View.VISIBLE);
					}
					try {
						List<BbsInformationItem> newList = new BBSParse()
								.parseInformation(result);
						// 如果返回数据小于20，就删除footview；
						if (newList != null && newList.size() < 20) {
							messageList.msgList
									.removeFooterView(footView);
						}
						if (newList != null && !newList.isEmpty()) {
							if (messageList.informationList != null
									&& isReflash == false) {
								messageList.informationList
										.addAll(newList);
							} else {
								messageList.informationList = newList;
							}
							cliclLayout.setVisibility(View.VISIBLE);
							loadLayout.setVisibility(View.GONE);
							messageList.messageAdapter
									.setInformationList(messageList.informationList);
							messageList.messageAdapter
									.notifyDataSetChanged();
						} else {
							messageList.msgList
									.removeFooterView(footView);
							ToastOrder
									.makeText(context,
											setString(R.string.bbs_info_09),
											Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						loadFail();
					}
				}
			}
		}
	};

	/**
	 * On SDK below 16, the result is posted to mHandler, whose handler does the handling in
	 * place of onPostExecute.
	 */
	private void isContinue(String result) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// obtainMessage sets mHandler as the target, so sendToTarget queues the message back
			// to it.
			Message message = mHandler.obtainMessage();
			message.obj = result;
			message.sendToTarget();
		}
	}

	/**
	 * On a refresh, this shows a toast and restores the refresh icon; when paging, it clears the
	 * loading flag. Either way the footer then shows the click row with the failure text.
	 */
	private void loadFail() {
		if (isReflash) {
			ToastOrder.makeText(context, setString(R.string.bbs_info_08),
					Toast.LENGTH_LONG).show();
			messageList.reflastPb.setVisibility(View.GONE);
			messageList.refalseIv.setVisibility(View.VISIBLE);
		} else {
			messageList
					.isLoadind = false;
		}
		unLoadFooder();
		loadTv.setText(context.getResources().getString(
				R.string.BBS_LOAD_FAIL));
	}

	public HashMap<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(HashMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public void setIsReflash(boolean isReflash) {
		this.isReflash = isReflash;
	}

	/**
	 * Also clears the loading flag, so it is reset on every failure path.
	 */
	private void unLoadFooder() {
		messageList
				.isLoadind = false;
		loadLayout.setVisibility(View.GONE);
		cliclLayout.setVisibility(View.VISIBLE);
	}

	private void loadingFooder() // 加载中
	{
		cliclLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Despite its name, this only looks up a string resource by its id.
	 */
	private String setString(int data) {
		return context.getResources().getString(data);
	}
}
