/*
 * Shows two lists of followed items, topics and notices, on one screen, and lets the user open an
 * entry or unfollow it. Both lists are read from the local databases in onCreate and again in
 * onStart, then given to the two inner adapters, while the tab listener switches which list is
 * visible. Each row is wrapped in a SlideView whose back-button click posts an unfollow request.
 * On a "0000" result the record's follow flag is cleared locally, the list is queried again and
 * pushed to its adapter through refreshTopicList or refreshNoticeList. The fields topicList and
 * noticeList are always replaced together with the adapter's list, so click positions match the
 * rows shown.
 */
package com.privaria.zuimei.wechat.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.approval.ApprovalActivity;
import com.privaria.zuimei.wechat.bo.Group;
import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.db.GroupDB;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.exchange.ExchangeActivity;
import com.privaria.zuimei.wechat.survey.SurveyActivity;
import com.privaria.zuimei.wechat.view.NoticeView;
import com.privaria.zuimei.wechat.view.SlideView;
import com.privaria.zuimei.wechat.view.TopictView;
import com.privaria.zuimei.wechat.view.WeChatListView;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusActivity extends AbsBaseActivity {

	private WeChatListView lv_topic;
	private TextView tv_topic;
	private TextView tv_notice;
	private TextView tv_focus_return;
	/**
	 * Notices currently shown. Item-click and delete callbacks index into this by row position, so
	 * it must always be the same list the notice adapter holds.
	 */
	private List<Notification> noticeList;
	/**
	 * Topics currently shown, read with the topic query called with 1. Click and delete callbacks
	 * index into it by row position.
	 */
	private List<Topic> topicList;
	private NotiAdapter notiAdapter;
	private TopAdapter topictAdapter;
	private TopicDB topicDB;
	private GroupDB groupDB;
	private NotificationDB notificationDB;
	/**
	 * Shared ImageLoader singleton that TopAdapter uses to draw each topic's group logo.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private WeChatListView lv_notice;
	
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.wechat_focus);
            // The options must exist before any row is drawn. The default group header is shown
            // while loading, for an empty URI and on failure, and images are cached in memory and
            // on disc with corners rounded by 10.
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.wechat_moren_group_header).showImageForEmptyUri(R.drawable.wechat_moren_group_header)
    				.showImageOnFail(R.drawable.wechat_moren_group_header).cacheInMemory()
    				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(10)).build();
            topicDB = new TopicDB(this);
    		groupDB = new GroupDB(this);
    		notificationDB = new NotificationDB(this);
    		// The lists are loaded here because initView builds the adapters from them and
    		// getCount reads their size. onStart reloads both right after.
    		noticeList = notificationDB.findNotifacationListByIsNoticed();
    		topicList = topicDB.findNotifacationListByIsTopic(1);
            initView();
        }

		/**
		 * Looks up the views and wires the tab, return and row listeners, then builds both
		 * adapters. It must run after the database helpers and both lists are set.
		 */
		private void initView() {
			lv_topic = (WeChatListView) findViewById(R.id.lv_topic);
			lv_notice = (WeChatListView) findViewById(R.id.lv_notice);
			tv_topic = (TextView) findViewById(R.id.tv_topic);
			tv_notice = (TextView) findViewById(R.id.tv_notice);
			tv_focus_return = (TextView) findViewById(R.id.tv_focus_return);
			tv_topic.setOnClickListener(listener);
			tv_notice.setOnClickListener(listener);
			tv_focus_return.setOnClickListener(listener);
			lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position indexes noticeList, the same list the notice adapter draws.
					Notification no = noticeList.get(position);
					if (no != null) {
						Intent intent = new Intent(FocusActivity.this,
								WechatNoticeActivity.class);
						intent.putExtra("noticeId", no.getNoticeId());
						startActivity(intent);
					}
				}
			});
			lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Topic topic = topicList
							.get(position);
					if (topic != null) {
						// isHistory is passed as 0 to every detail screen opened from here.
						int isHistory = 0;
						// The topic type picks the screen: "1" opens ExchangeActivity, "2" opens
						// SurveyActivity and "3" opens ApprovalActivity. Any other type opens
						// nothing.
						if (topic.getType().equals("1")) {
							// 转移联系单
							Intent intent = new Intent(FocusActivity.this,
									ExchangeActivity.class);
							intent.putExtra("topicId", topic.getTopicId());
							intent.putExtra("isHistory", isHistory);
							startActivity(intent);
						} else if (topic.getType().equals("2")) {
							// 调查问卷
							Intent intent = new Intent(FocusActivity.this,
									SurveyActivity.class);
							intent.putExtra("topicId", topic.getTopicId());
							intent.putExtra("isHistory", isHistory);
							startActivity(intent);
						} else if (topic.getType().equals("3")) {
							// 审批
							Intent intent = new Intent(FocusActivity.this,
									ApprovalActivity.class);
							intent.putExtra("topicId", topic.getTopicId());
							intent.putExtra("isHistory", isHistory);
							startActivity(intent);
						}
					}

				}
			});
			// childPosition is the row index that getView stored with setPostion(0, position), so
			// it indexes topicList directly.
			topictAdapter = new TopAdapter(this, topicList,
					new SlideView.ExpendListViewOnlick() {
						
						@Override
						public void expendOnclick(int groupPosition, int childPosition) {
							Topic topic = topicList.get(childPosition);
							if (topic != null) {
								deleteTopic(topic);
							}
						}
					});
			// As for topics, childPosition is the row index stored by getView and indexes
			// noticeList.
			notiAdapter = new NotiAdapter(this, noticeList, new SlideView.ExpendListViewOnlick() {
				
				@Override
				public void expendOnclick(int groupPosition, int childPosition) {
					Notification no = noticeList.get(
							childPosition);
					if (no != null) {
						deleteNoticed(no);
					}
				}
			});
			lv_topic.setAdapter(topictAdapter);
			lv_notice.setAdapter(notiAdapter);
		}
		
		/**
		 * Posts an unfollow request for the topic. On success it sets the attention flag to 0,
		 * saves the topic, queries the followed topics again and refreshes the list. A result code
		 * other than "0000", a missing resultcode or unparsable content, and a network failure all
		 * end in the same wechat_content20 toast.
		 */
		private void deleteTopic(final Topic topic) {
			String url = UrlInfo.doWeChatFollowInfo(this);
			GcgHttpClient.getInstance(this).post(url, params(topic),
					new HttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							JLog.d("alin", "content:" + content);
							try {
								JSONObject json = new JSONObject(content);
								String resultcode = json.getString("resultcode");
								if ("0000".equals(resultcode)) {
									topic.setIsAttention(0);
									topicDB.updateTopic(topic);
									topicList = topicDB.findNotifacationListByIsTopic(1);
									refreshTopicList(topicList);
								} else {
									// Thrown only to reach the catch, so server-side failures
									// share the parse-error toast.
									throw new Exception();
								}
							} catch (Exception e) {
								ToastOrder.makeText(FocusActivity.this,
										R.string.wechat_content20,
										Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							JLog.d("alin", "failure");
							ToastOrder.makeText(FocusActivity.this,
									R.string.wechat_content20,
									Toast.LENGTH_LONG).show();
						}
					});
		}
		
		/**
		 * Builds a single form field "data" holding a JSON string with followId set to the topic
		 * id, type "1" and action "d". The notice builder differs only in the id source and type
		 * "2".
		 */
		private RequestParams params(Topic topic) {
			RequestParams params = new RequestParams();
			JSONObject dObject = new JSONObject();
			try {
				dObject.put("followId", topic.getTopicId());
				dObject.put("type", "1");
				dObject.put("action", "d");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = dObject.toString();
			params.put("data", json);
			JLog.d("alin", "params:" + params.toString());
			return params;
		}

		/**
		 * Same flow as deleteTopic for a notice. On a "0000" result isNoticed is set to the string
		 * "0", the record is saved and the noticed list is queried again before refreshing.
		 */
		private void deleteNoticed(final Notification no) {
			String url = UrlInfo.doWeChatFollowInfo(this);
			GcgHttpClient.getInstance(this).post(url, params(no),
					new HttpResponseListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							JLog.d("alin", "content:" + content);
							try {
								JSONObject json = new JSONObject(content);
								String resultcode = json.getString("resultcode");
								if ("0000".equals(resultcode)) {
									no.setIsNoticed("0");
									notificationDB.updateNotification(no);
									noticeList = notificationDB.findNotifacationListByIsNoticed();
									refreshNoticeList(noticeList);
								} else {
									throw new Exception();
								}
							} catch (Exception e) {
								ToastOrder.makeText(FocusActivity.this,
										R.string.wechat_content20,
										Toast.LENGTH_LONG).show();
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {
							JLog.d("alin", "failure");
							ToastOrder.makeText(FocusActivity.this,
									R.string.wechat_content20,
									Toast.LENGTH_LONG).show();
						}
					});
		}
		
		/**
		 * Same request shape as the topic version, with followId taken from the notice id and type
		 * "2".
		 */
		private RequestParams params(Notification notification) {
			RequestParams params = new RequestParams();
			JSONObject dObject = new JSONObject();
			try {
				dObject.put("followId", notification.getNoticeId());
				dObject.put("type", "2");
				dObject.put("action", "d");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = dObject.toString();
			params.put("data", json);
			JLog.d("alin", "params:" + params.toString());
			return params;
		}

		/**
		 * Handles the return label and the two tab labels. The selected tab gets the
		 * near_by_search_btn background with white text, and the other tab gets a white background
		 * with wechat_chat_item text.
		 */
		private View.OnClickListener listener = new View.OnClickListener() {

			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_focus_return:
					finish();
					break;
				case R.id.tv_topic:
					lv_notice.setVisibility(View.GONE);
					lv_topic.setVisibility(View.VISIBLE);
					// View.setBackground exists only from API 16, so older devices use
					// setBackgroundDrawable with the same drawable.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						tv_topic.setBackground(getResources().getDrawable(
								R.color.near_by_search_btn));
						tv_notice.setBackground(getResources().getDrawable(
								R.color.white));
					} else {
						tv_topic.setBackgroundDrawable(getResources()
								.getDrawable(R.color.near_by_search_btn));
						tv_notice.setBackgroundDrawable(getResources()
								.getDrawable(R.color.white));
					}
					Resources resource = getBaseContext()
							.getResources();
					ColorStateList csl = resource
							.getColorStateList(R.color.white);
					// The text color is applied only when the color state list resolves to
					// non-null.
					if (csl != null) {
						tv_topic.setTextColor(csl);
					}
					ColorStateList csl1 = resource
							.getColorStateList(R.color.wechat_chat_item);
					if (csl1 != null) {
						tv_notice.setTextColor(csl1);
					}
					break;
				// Mirror of the topic tab: it shows the notice list, hides the topic list and
				// swaps the two labels' colors.
				case R.id.tv_notice:
					lv_notice.setVisibility(View.VISIBLE);
					lv_topic.setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						tv_notice.setBackground(getResources().getDrawable(
								R.color.near_by_search_btn));
						tv_topic.setBackground(getResources().getDrawable(
								R.color.white));
					} else {
						tv_notice.setBackgroundDrawable(getResources()
								.getDrawable(R.color.near_by_search_btn));
						tv_topic.setBackgroundDrawable(getResources()
								.getDrawable(R.color.white));
					}
					Resources resource1 = getBaseContext()
							.getResources();
					ColorStateList csl13 = resource1
							.getColorStateList(R.color.white);
					if (csl13 != null) {
						tv_notice.setTextColor(csl13);
					}
					ColorStateList csl12 = resource1
							.getColorStateList(R.color.wechat_chat_item);
					if (csl12 != null) {
						tv_topic.setTextColor(csl12);
					}
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Each row is a TopictView wrapped in a SlideView. As an inner class it reads the
		 * activity's topicDB, groupDB, imageLoader and options. getItem returns null and getItemId
		 * returns 0, so the click handlers read rows from the activity's lists by position.
		 */
		class TopAdapter extends BaseAdapter {
			private Context context;
			SlideView.ExpendListViewOnlick mExpendListViewOnlick;
			private List<Topic> topList;
			private ReplyDB replyDb;

			public TopAdapter(Context context, List<Topic> topList, SlideView.ExpendListViewOnlick  mExpendListViewOnlick) {
				this.context = context;
				this.topList = topList;
				this.mExpendListViewOnlick = mExpendListViewOnlick;
				// The ReplyDB is created once per adapter and passed to every row's initData.
				replyDb = new ReplyDB(context);
			}

			@Override
			public int getCount() {
				return topList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TopictView view = null;
				// A new TopictView and SlideView are built only when no recycled row is given. The
				// TopictView is kept as the SlideView's tag and reused afterwards.
				if (convertView == null) {
					view = new TopictView(context);
					View v = view.getView();
					convertView = new SlideView(context, context.getResources(), v, true,
							mExpendListViewOnlick);
					convertView.setTag(view);
				} else {
					view = (TopictView) convertView.getTag();
				}
				((SlideView) convertView).getBack().setText(
						R.string.wechat_content32);
				((SlideView) convertView).setPostion(0, position);
				// By this point the back button is labelled wechat_content32 and setPostion has
				// stored 0 and the row index, which the delete callback later receives. The topic
				// is then read again from topicDB by id, so the row shows the stored record. If no
				// record is found, initData is skipped and the row is left as it was.
				Topic topic = topicDB.findTopicById(topList.get(position)
						.getTopicId());
				if (topic != null) {
					try {
						view.initData(topic, replyDb);
					Group group = groupDB
							.findGroupByGroupId(topic.getGroupId());
					// The logo is loaded only when the group exists and its logo string is
					// non-empty. Otherwise the image view is not touched.
					if (group != null && !TextUtils.isEmpty(group.getLogo())) {
						JLog.d("aaa", "url = " + group.getLogo());
						imageLoader.displayImage(group.getLogo(), view.getImageView(), options, null);
					}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				return convertView;
			}
			/**
			 * Replaces the adapter's list reference and redraws. Callers pass the same list they
			 * store in topicList.
			 */
			public void refresh(List<Topic> topic) {
				topList = topic;
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Same SlideView row wrapping as TopAdapter, but it binds the list entry directly with no
		 * database lookup and no image.
		 */
		class NotiAdapter extends BaseAdapter {
			private Context context;
			SlideView.ExpendListViewOnlick mExpendListViewOnlick;
			private List<Notification> notList;

			public NotiAdapter(Context context, List<Notification> notList, SlideView.ExpendListViewOnlick  mExpendListViewOnlick) {
				this.context = context;
				this.notList = notList;
				this.mExpendListViewOnlick = mExpendListViewOnlick;
			}

			@Override
			public int getCount() {
				return notList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				NoticeView view = null;
				if (convertView == null) {
					view = new NoticeView(context);
					View v = view.getView();
					convertView = new SlideView(context, context.getResources(), v, true,
							mExpendListViewOnlick);
					convertView.setTag(view);
				} else {
					view = (NoticeView) convertView.getTag();
				}
				((SlideView) convertView).getBack().setText(
						R.string.wechat_content32);
				((SlideView) convertView).setPostion(0, position);
				try {
					view.initData(notList.get(position));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return convertView;
			}
			public void refresh(List<Notification> topic) {
				notList = topic;
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Keeps the activity field and the adapter pointing at one list, so click positions stay
		 * in step with the rows.
		 */
		public void refreshNoticeList(List<Notification> list) {
			this.noticeList = list;
			notiAdapter.refresh(noticeList);
		}

		public void refreshTopicList(List<Topic> list) {
			this.topicList = list;
			topictAdapter.refresh(topicList);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Reloads both lists every time the screen becomes visible, for example on return from a
		 * detail screen, so changes made there appear.
		 */
		@Override
		protected void onStart() {
			super.onStart();
			noticeList = notificationDB.findNotifacationListByIsNoticed();
			topicList = topicDB.findNotifacationListByIsTopic(1);
			refreshNoticeList(noticeList);
			refreshTopicList(topicList);
		}
}
