/*
 * Shows one discussion topic as a pull-to-refresh chat list, lets the user post replies with text,
 * photos and attachments, and keeps a local reply database in step with the server. onCreate
 * registers a broadcast receiver and wires the widgets. initData then loads the topic and calls
 * getData, which shows the local replies and calls search to fetch replies from the server.
 * submitReply appends a new reply to the list at once and stores the server-assigned id later,
 * while photos and attachment files are uploaded separately. The attachment dialog fragment hands
 * its chosen paths back through confrimMessage, and a global layout listener switches between the
 * main send bar and the per-comment bar as the soft keyboard opens and closes.
 */
package com.privaria.zuimei.wechat.exchange;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.android.pulltorefresh.library.PullToRefreshBase;
import com.privaria.android.pulltorefresh.library.PullToRefreshListView;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.MD5Helper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;
import com.privaria.zuimei.wechat.Util.WechatUtil;
import com.privaria.zuimei.wechat.approval.ApprovalDialog;
import com.privaria.zuimei.wechat.bo.Comment;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.bo.TopicNotify;
import com.privaria.zuimei.wechat.content.ContentFragments;
import com.privaria.zuimei.wechat.content.ContentPhotoView;
import com.privaria.zuimei.wechat.content.FileView;
import com.privaria.zuimei.wechat.content.VideoView;
import com.privaria.zuimei.wechat.content.VoiceView;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.pic.PhotoAlbumActivity;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives every click from the widgets wired in initWidget through onClick, and acts as the
 * listener for the adapter, the approval dialog and the content fragment through the four
 * implemented interfaces.
 */
public class ExchangeActivity extends AbsBaseActivity implements
		KeyboardControllListener, CommentSelectListener,
		ApprovalDialog.ApprovalGetUser, ContentFragments.ContentFragmentSelectCheck {

	private Button btn_exchange_notice;
	public Button btn_exchange_property;
	public TextView tv_topic_name;
	private Button btn_exchange_submit;
	private Button btn_exchange_sound;
	public PullToRefreshListView lv_exchange_chat;
	public EditText ed_exchange_comment;
	public ExchangeAdapter exchangeAdapter;
	public Button btn_exchange_add;
	private Button btn_topic_back;
	private LinearLayout ll_btn_container;
	private LinearLayout more;

	private ImageView btn_take_picture;
	private ImageView btn_file;
	private ImageView btn_picture;
	private ImageView btn_voice;

	public Topic topic;
	public LinearLayout ll_send;
	private LinearLayout ll_all_send;
	private PopupWindow window;
	private MyViewFilpper viewFlipper;
	/**
	 * Taken from the launching intent, 0 when absent; it keys every database query and server
	 * request made here.
	 */
	private int topicId;
	/**
	 * Cursor sent to the server as repliesId. getData sets it to the newest local reply id, a pull
	 * from the start sets it to the oldest shown reply id, and a pull from the end resets it to 0.
	 */
	private int replyLastId;
	private String notifyContent;
	private String voiceFileName;
	private WechatVoicePopupWindow recordPopupWindow;
	final int RESULT_CODE = 101;
	final int REQUEST_CODE = 1;
	private List<TopicNotify> notifyList = new ArrayList<TopicNotify>();
	private TopicNotify topicNotify = new TopicNotify();
	/**
	 * Replies backing the adapter; several paths replace this reference with a fresh database
	 * result and then hand it to the adapter through setReplyList.
	 */
	public List<Reply> replyListAll = new ArrayList<Reply>();
	public ReplyDB replyDB;
	public TopicDB topicDB;
	/**
	 * 1 when the screen is opened with isHistory 1, which hides the whole send area; it is also
	 * forwarded to PropertyActivity.
	 */
	public int isHistory = 0;
	/**
	 * "on" is sent for the first load and for a pull from the end, "off" for a pull from the
	 * start; only "on" results update the topic's recent summary.
	 */
	public String loadType = "on";
	public int replyId;
	/**
	 * Group of the topic, 0 when the topic is missing; it is passed to GroupUserActivity when a
	 * user is picked for a mention.
	 */
	public int groupId = 0;

	private Button btn_exchange_cancel_2;
	private Button btn_exchange_submit_2;
	private LinearLayout ll_send_2;
	public EditText ed_exchange_comment_2;
	/**
	 * JSON object text that maps each attachment file name to its local path; confrimMessage
	 * builds it and submitAtachment reads it, and it is empty when there are no attachments.
	 */
	public String atachmentPath;
	/**
	 * Comma-separated photo file names such as "1.jpg,2.jpg", built by confrimMessage;
	 * submitReplyPhoto clears it after queueing the uploads.
	 */
	public String replyPhoto;
	public List<String> photoPathList = new ArrayList<String>();
	public List<String> voicePathList = new ArrayList<String>();
	public List<String> filePathList = new ArrayList<String>();
	public List<String> videoPathList = new ArrayList<String>();
	public List<ContentPhotoView> photoViewList = new ArrayList<ContentPhotoView>();
	public List<VoiceView> voiceViewList = new ArrayList<VoiceView>();
	public List<FileView> fileViewList = new ArrayList<FileView>();
	public List<VideoView> videoViewList = new ArrayList<VideoView>();
	/**
	 * Reply view whose comment bar is open; null means typed text goes to the main reply box. The
	 * layout listener uses it to decide which bar to show.
	 */
	public WechatView currentWechatView;
	public LinearLayout ll_b;
	public ContentFragments contentFragments;
	/**
	 * User picked for an @ mention, where 0 means none; submitReplyData resets it together with
	 * authUserName when a reply starts sending.
	 */
	public int authUserId;
	public String authUserName;
	/**
	 * Becomes true when onActivityResult receives result code 1, at the same time as the send area
	 * is hidden.
	 */
	public boolean isCloseTopic = false;
	public boolean isApproval;
	public boolean isPersonalWechat;
	

	/**
	 * When a "BROADCAST_WECHAT_REPLY" broadcast arrives, reloads the topic's replies from the
	 * database, marks each one read and saves it, then redraws the list and scrolls to the newest
	 * reply.
	 */
	private BroadcastReceiver wechat_broadcast_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if ("BROADCAST_WECHAT_REPLY".equals(intent.getAction())) {
				replyListAll.clear();
				replyListAll = replyDB.findReplyListByTopicId(topicId);
				for (int i = 0; i < replyListAll.size(); i++) {
					Reply reply = replyListAll.get(i);
					if (reply != null) {
						reply.setIsRead(1);
						replyDB.updateReply(reply);
					}
				}
				exchangeAdapter.setReplyList(replyListAll);
				exchangeAdapter.refresh(replyListAll);
				scrollToBottom();
			}
		}
	};
	private ListView cListView;
	/**
	 * Static, so every instance shares it. scrollToBottom stores the last row index here, and a
	 * pull from the end jumps back to that row before reloading.
	 */
	private static int msgPosition;
	/**
	 * True when the list should jump to its last row once a search finishes; a pull from the end
	 * sets it and a pull from the start clears it.
	 */
	private boolean isBottom = false;
	/**
	 * Edit box handed over through setEditTextContent; a result code of 1100 writes the chosen
	 * mention into it.
	 */
	private EditText contentFragmentEdit;
	/**
	 * Used both as the request code for the main-box mention picker and as the result code
	 * onActivityResult matches for that picker's answer.
	 */
	static final int GROUPUSER_CODE = 123;
	/**
	 * Passed as the getUser extra for the main-box picker; the other picker flows pass 110 and
	 * 1100.
	 */
	static final int GETUSER_FLAG = 124;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_wechat);
		// Registered here and unregistered in onDestroy, so reply broadcasts are handled for the
		// whole life of the screen.
		registSubmitSuccessReceiver();
		// initWidget must run before initData, because initData configures lv_exchange_chat and
		// the other views that initWidget looks up.
		initWidget();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 hides the send area and marks the topic closed, whichever request it
		// answers.
		if (1 == resultCode) {
			ll_all_send.setVisibility(View.GONE);
			isCloseTopic = true;
		}
		
		// Answer from the picker started by the text watcher. It stores the chosen user and fills
		// the main box with "@", the name and two spaces, cursor at the end: for name "A" the text
		// is "@A  " and the cursor sits at 4.
		if (resultCode==GROUPUSER_CODE) {
			authUserId = data.getIntExtra("userId", 0);
			authUserName = data.getStringExtra("userName");
			ed_exchange_comment.setText("@"+authUserName + "  ");
			ed_exchange_comment.setSelection(ed_exchange_comment.getText().length());
		}
		

		// 从通知回复的@返回值
		if (resultCode == 110) {
			// The id and name are stored even when the name is null, but the registered box only
			// receives text when a name came back.
			authUserId = data.getIntExtra("userId", 0);
			authUserName = data.getStringExtra("userName");
			if(authUserName != null){
				et.setText("@" + authUserName + "  ");
			}
		}

		// 从内容中的@回复
		if (resultCode == 1100) {
			authUserId = data.getIntExtra("userId", 0);
			authUserName = data.getStringExtra("userName");
			// contentFragmentEdit stays null until setEditTextContent is called; before that the
			// mention is stored but nothing is shown.
			if (contentFragmentEdit != null) {
				contentFragmentEdit.setText("@" + authUserName + "  ");
				contentFragmentEdit.setSelection(contentFragmentEdit.getText().length());
			}
		}

		// A photo taken (500) or picked from the album (100) is attached to the message.
		if (resultCode == RESULT_OK && data != null && data.hasExtra("path")) {
			// add creates and shows the content fragment when needed, so the photo is added to the
			// fragment's lists rather than straight to the reply.
			add();
			contentFragments.photoForResult(data.getStringExtra("path"));
		}
	}

	/**
	 * Finds the per-comment send bar and hooks the main box: gaining focus drops any open comment
	 * target, and typing a lone "@" opens the user picker.
	 */
	private void initCommentSendView() {
		ll_send_2 = (LinearLayout) findViewById(R.id.ll_send_2);
		ed_exchange_comment_2 = (EditText) findViewById(R.id.ed_exchange_comment_2);
		btn_exchange_cancel_2 = (Button) findViewById(R.id.btn_exchange_cancel_2);
		btn_exchange_submit_2 = (Button) findViewById(R.id.btn_exchange_submit_2);
		btn_exchange_submit_2.setOnClickListener(this);
		btn_exchange_cancel_2.setOnClickListener(this);
		ll_b = (LinearLayout) findViewById(R.id.ll_b);
		ed_exchange_comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// With the target cleared, the layout listener shows the main send bar on the
					// next layout pass.
					currentWechatView = null;
				}
			}
		});
		ed_exchange_comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {// 设置@提醒
				// count is the number of characters just inserted, so deletions are ignored and
				// the string is known to be non-empty when arr[0] is read.
				if (count != 0) {
					String result = s.toString();
					char arr[] = result.toCharArray();
					// Fires only when the whole box holds exactly "@"; typing "@" after other
					// text, or pasting "@A", does not open the picker.
					if (("" + arr[0]).equals("@") && arr.length < 2) {
						
						if (!isApproval) {
							return;
						}
						Intent intent = new Intent(ExchangeActivity.this,
								GroupUserActivity.class);
						intent.putExtra("groupId", groupId);
						intent.putExtra("getUser", GETUSER_FLAG);
						startActivityForResult(intent, GROUPUSER_CODE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Looks up every widget, sends their clicks to onClick and installs the keyboard layout
	 * listener; initCommentSendView must run after ed_exchange_comment is found, because it adds
	 * listeners to that box.
	 */
	public void initWidget() {
		btn_exchange_notice = (Button) findViewById(R.id.btn_exchange_notice);
		btn_exchange_property = (Button) findViewById(R.id.btn_exchange_property2);
		tv_topic_name = (TextView) findViewById(R.id.tv_topic_name);
		btn_exchange_submit = (Button) findViewById(R.id.btn_exchange_submit);
		btn_exchange_sound = (Button) findViewById(R.id.btn_exchange_sound);
		lv_exchange_chat = (PullToRefreshListView) findViewById(R.id.lv_exchange_chat);
		ed_exchange_comment = (EditText) findViewById(R.id.ed_exchange_comment);
		btn_exchange_add = (Button) findViewById(R.id.btn_exchange_add);
		btn_topic_back = (Button) findViewById(R.id.btn_topic_back);
		ll_btn_container = (LinearLayout) findViewById(R.id.ll_btn_container);
		more = (LinearLayout) findViewById(R.id.more);
		btn_take_picture = (ImageView) findViewById(R.id.btn_take_picture);
		btn_file = (ImageView) findViewById(R.id.btn_file);
		btn_picture = (ImageView) findViewById(R.id.btn_picture);
		btn_voice = (ImageView) findViewById(R.id.btn_voice);
		ll_send = (LinearLayout) findViewById(R.id.ll_send);
		ll_all_send = (LinearLayout) findViewById(R.id.ll_all_send);
		initCommentSendView();

		btn_picture.setOnClickListener(this);
		btn_voice.setOnClickListener(this);
		btn_file.setOnClickListener(this);
		btn_take_picture.setOnClickListener(this);
		ed_exchange_comment.setOnClickListener(this);
		btn_topic_back.setOnClickListener(this);
		btn_exchange_notice.setOnClickListener(this);
		btn_exchange_property.setOnClickListener(this);
		btn_exchange_submit.setOnClickListener(this);
		btn_exchange_sound.setOnClickListener(this);
		btn_exchange_add.setOnClickListener(this);
		keyBoardState();
	}

	/**
	 * Reads the topic from the intent and the database, sets up pull-to-refresh, hides the send
	 * area for history or closed topics, then calls getData. If no topic row matches the id, it
	 * shows a toast and finishes before getData runs.
	 */
	public void initData() {
		Intent intent = getIntent();
		replyDB = new ReplyDB(this);
		topicDB = new TopicDB(this);
		topicId = intent.getIntExtra("topicId", 0);
		// Every stored reply of the topic is marked read on opening, before any list is shown.
		replyDB.updateAllReplyToIsRead(topicId);
		isHistory = intent.getIntExtra("isHistory", 0);

		topic = topicDB.findTopicById(topicId);
		groupId = topic != null ? topic.getGroupId() : 0;

		// The pull header's last-updated label is set to the time the screen opened and is not
		// changed by later refreshes.
		String label = DateUtils.formatDateTime(this.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		lv_exchange_chat.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// BOTH allows pulling at either end; onRefresh tells the two apart by the current mode.
		lv_exchange_chat.setMode(PullToRefreshBase.Mode.BOTH);
		lv_exchange_chat.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isBottom = true;
				// A pull from the end clears the list and sets the cursor to 0. search then runs
				// with repliesId 0 and loadType "on", and onFinish scrolls to the last row.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					if (replyListAll.size() > 0) {
						replyLastId = replyListAll.get(replyListAll.size() - 1)
								.getReplyId();
					}
					loadType = "on";
					replyListAll.clear();
					replyLastId = 0;
					isBottom = true;
					if (cListView != null) {
						// Jumps to the last row index saved by scrollToBottom while the request is
						// in flight.
						cListView.setSelection(msgPosition);
					}
					search();
				}

				// A pull from the start sends the id of the oldest shown reply with loadType "off"
				// and leaves the scroll position alone once the request ends.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					if (replyListAll.size() > 0) {
						replyLastId = replyListAll.get(0).getReplyId();
					}
					isBottom = false;
					loadType = "off";
					search();
				}
			}
		});

		// This check comes after the refresh listener is set, so the listener exists even when the
		// screen finishes here.
		if (topic == null) {
			ToastOrder.makeText(this, R.string.wechat_content17, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		} else {
			tv_topic_name.setText(topic.getTitle());
		}
		if (1 == isHistory) {
			ll_all_send.setVisibility(View.GONE);
		}

		// String.valueOf of an int is never empty, so the outer test always passes and only an
		// isClose of 1 hides the send area.
		if (!TextUtils.isEmpty(String.valueOf(topic.getIsClose()))) {
			int isClose = topic.getIsClose();
			if (1 == isClose) {
				ll_all_send.setVisibility(View.GONE);
			}
		}
		// getData uses topic directly; the return above ensures it is non-null here.
		getData();
	}

	/**
	 * Builds the form for search from the phone number, the replyLastId cursor, topicId and
	 * loadType.
	 */
	private RequestParams paramsSearch() {
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		params.put("repliesId", replyLastId);
		params.put("topicId", topicId);
		params.put("loadType", loadType);
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}

	/**
	 * Posts paramsSearch to the replies endpoint and merges the answer into the local database.
	 * Each returned reply is marked read and inserted or updated by its replyId. When the topic
	 * has getReplyReview() == 1, a reply is stored only if the current user wrote it or created
	 * the topic. For an "on" load, the last reply of the batch also sets the topic's recent time
	 * and summary under the same rule. The list is then reloaded from the database.
	 */
	private void search() {
		String url = UrlInfo.weChatRepliesInfo(this);
		GcgHttpClient.getInstance(this).post(url, paramsSearch(),
				new HttpResponseListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "content:" + content);
						try {
							JSONObject obj = new JSONObject(content);
							String resultcode = obj.getString("resultcode");
							JLog.d("abby", resultcode);
							// A result code other than "0000", a missing field or a parse failure
							// drops into the catch, which only prints the trace, so local data
							// stays unchanged.
							if (!"0000".equals(resultcode)) {
								throw new Exception();
							}

							JSONArray array = obj.getJSONArray("replies");
							WechatUtil wechatUtil = new WechatUtil(
									getApplicationContext());
							List<Reply> newReply = wechatUtil
									.parserSearchListItem(array);

							// A null or empty answer leaves replyListAll and the adapter as they
							// were.
							if (newReply != null && !newReply.isEmpty()
									&& newReply.size() > 0) {
								for (int i = 0; i < newReply.size(); i++) {
									Reply reply = newReply.get(i);
									Reply r = replyDB.findReplyByReplyId(reply
											.getReplyId());
									reply.setIsRead(1);

									// Read for each reply; topic is non-null here because initData
									// finishes the screen otherwise.
									int reviewAuth = topic.getReplyReview();

									// r is the stored copy, if any. It only chooses between insert
									// and update; the server's version is what gets written.
									if (null == r) {
										if (reviewAuth == 1) {
											if (reply.getUserId() == SharedPreferencesUtil
													.getInstance(getApplicationContext())
													.getUserId()
													|| topic.getCreateUserId() == SharedPreferencesUtil
															.getInstance(getApplicationContext())
															.getUserId()) {
												replyDB.insert(reply);
											}
										} else {
											replyDB.insert(reply);
										}
									} else {
										if (reviewAuth == 1) {
											if (reply.getUserId() == SharedPreferencesUtil
													.getInstance(getApplicationContext())
													.getUserId()
													|| topic.getCreateUserId() == SharedPreferencesUtil
															.getInstance(getApplicationContext())
															.getUserId()) {
												replyDB.updateReply(reply);
											}
										} else {
											replyDB.updateReply(reply);
										}
									}

									// Only the last entry of the batch feeds the summary, so in a
									// batch of 3 only index 2 is used.
									if (i == newReply.size() - 1 
											&& "on".equals(loadType)) {
										if (reviewAuth == 1) {
											if (reply.getUserId() == SharedPreferencesUtil
													.getInstance(getApplicationContext())
													.getUserId()
													|| topic.getCreateUserId() == SharedPreferencesUtil
															.getInstance(getApplicationContext())
															.getUserId()) {
												Reply replyLast = newReply
														.get(i);
												topic.setRecentTime(replyLast
														.getDate());

												// The summary is name, colon, text, e.g. "A:ok".
												// With no text it uses the photo label, otherwise
												// the attachment label; with neither, the old
												// summary text stays but the time still changes.
												if (TextUtils.isEmpty(replyLast
														.getContent())) {
													if (!TextUtils
															.isEmpty(replyLast
																	.getPhoto())) {
														topic.setRecentContent(replyLast.getReplyName()
																+ ":"
																+ PublicUtils
																		.getResourceString(
																				ExchangeActivity.this,
																				R.string.wechat_content75));
													} else if (!TextUtils
															.isEmpty(replyLast
																	.getAttachment())) {
														topic.setRecentContent(replyLast.getReplyName()
																+ ":"
																+ PublicUtils
																		.getResourceString(
																				ExchangeActivity.this,
																				R.string.wechat_content74));

													}
												} else {
													topic.setRecentContent(replyLast
															.getReplyName()
															+ ":"
															+ replyLast
																	.getContent());
												}
												topicDB.updateTopic(topic);
											}
										} else {
											Reply replyLast = newReply.get(i);
											topic.setRecentTime(replyLast
													.getDate());

											if (TextUtils.isEmpty(replyLast
													.getContent())) {
												if (!TextUtils.isEmpty(replyLast
														.getPhoto())) {
													topic.setRecentContent(replyLast.getReplyName()
															+ ":"
															+ PublicUtils
																	.getResourceString(
																			ExchangeActivity.this,
																			R.string.wechat_content75));
												} else if (!TextUtils
														.isEmpty(replyLast
																.getAttachment())) {
													topic.setRecentContent(replyLast.getReplyName()
															+ ":"
															+ PublicUtils
																	.getResourceString(
																			ExchangeActivity.this,
																			R.string.wechat_content74));

												}
											} else {
												topic.setRecentContent(replyLast
														.getReplyName()
														+ ":"
														+ replyLast
																.getContent());
											}
											topicDB.updateTopic(topic);
										}
									}
								}
								// Unlike getData and the broadcast receiver, which call
								// findReplyListByTopicId, this reload uses
								// findAllReplyListByTopicId.
								replyListAll = replyDB
										.findAllReplyListByTopicId(topicId);
								exchangeAdapter.setReplyList(replyListAll);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						// Runs after both success and failure. It stops the pull spinner and, when
						// isBottom is set, selects the last row of replyListAll: for 20 replies
						// that is index 19. cListView was set by the scrollToBottom call in
						// getData.
						lv_exchange_chat.onRefreshComplete();
						if (isBottom && replyListAll != null) {
							cListView.setSelection(replyListAll.size() - 1);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}
				});
	}

	/**
	 * Shows local replies before the network answer arrives. It loads the topic's replies,
	 * refreshes the topic summary from the newest one, keeps that reply's id as the cursor,
	 * creates the adapter, scrolls down and then calls search. With no local replies the cursor
	 * keeps its default of 0.
	 */
	private void getData() {
		replyListAll = replyDB.findReplyListByTopicId(topicId);
		if (replyListAll.size() > 0) {
			Reply reply = replyListAll.get(replyListAll.size() - 1);
			topic.setRecentTime(reply.getDate());
			if (TextUtils.isEmpty(reply.getContent())) {
				if (!TextUtils.isEmpty(reply.getPhoto())) {
					topic.setRecentContent(reply.getReplyName() + ":"
							+ PublicUtils.getResourceString(ExchangeActivity.this,
									R.string.wechat_content75));
				} else if (!TextUtils.isEmpty(reply.getAttachment())) {
					topic.setRecentContent(reply.getReplyName() + ":"
							+ PublicUtils.getResourceString(ExchangeActivity.this,
									R.string.wechat_content74));

				}
			} else {
				topic.setRecentContent(reply.getReplyName() + ":"
						+ reply.getContent());
			}
			topicDB.updateTopic(topic);

			// search reads this id, so it has to be set before the search call below.
			replyLastId = reply.getReplyId();
		}

		exchangeAdapter = new ExchangeAdapter(this, replyListAll);
		exchangeAdapter.setRepliesAuth(topic);
		exchangeAdapter.setListener(this);
		exchangeAdapter.setCommentSelectListener(this);
		lv_exchange_chat.setAdapter(exchangeAdapter);
		scrollToBottom();
		search();
	}

	private void submitComment() {
		// Sends the comment bar's text to the reply view that opened it, and does nothing when no
		// view is selected. Empty text shows a toast and keeps the bar open. Otherwise the
		// keyboard is hidden, and the layout listener then switches back to the main bar.
		if (null != currentWechatView) {
			String commentStr = ed_exchange_comment_2.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(commentStr)) {
				currentWechatView.submitComment(commentStr);
			} else {
				ToastOrder.makeText(ExchangeActivity.this, R.string.wechat_content77,
						Toast.LENGTH_LONG).show();
				return;
			}
			cancelSendComment();
		}
	}

	/**
	 * Puts the phone number and the JSON from submitRepliesJson into the request; if building the
	 * JSON throws, the request carries only the phone number.
	 */
	private RequestParams replyParams(Topic topic, Reply reply) {
		RequestParams params = new RequestParams();
		try {
			params.put("phoneno", PublicUtils.receivePhoneNO(this));
			WechatUtil wechatUtil = new WechatUtil(this);
			JLog.d("abby", "data" + wechatUtil.submitRepliesJson(topic, reply));
			params.put("data", wechatUtil.submitRepliesJson(topic, reply));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JLog.d(TAG, "params:" + params.toString());
		return params;
	}

	/**
	 * 提交回复
	 */
	public void submitReply() {
		// At least one of text, photos or attachments is needed; text is trimmed first, so
		// whitespace-only input counts as empty.
		String replyContent = ed_exchange_comment.getText().toString().trim();
		if (TextUtils.isEmpty(replyContent) && TextUtils.isEmpty(replyPhoto)
				&& TextUtils.isEmpty(atachmentPath)) {
			ToastOrder.makeText(ExchangeActivity.this, R.string.wechat_content76,
					Toast.LENGTH_LONG).show();
			return;
		}

		// The reply starts with isSend 0 and isRead 1 and gets its server id only when
		// submitReplyData succeeds.
		String date = DateUtil.getCurDateTime();
		Reply reply = new Reply();
		reply.setMsgKey(PublicUtils.chatMsgKey(this));
		reply.setDate(date);
		reply.setTopicId(topicId);
		reply.setContent(replyContent);
		reply.setReplyName(SharedPreferencesUtil.getInstance(this).getUserName());
		reply.setIsSend(0);
		reply.setIsRead(1);
		reply.setUserId(SharedPreferencesUtil.getInstance(this).getUserId());
		reply.setPhoto(replyPhoto);
		reply.setAttachment(atachmentPath);
		
		// A mention is attached only when isApproval is set and both a user id and a name have
		// been picked.
		if (isApproval) {
			if (authUserName != null && authUserId != 0) {
				reply.setAuthUserId(authUserId);
				reply.setAuthUserName(authUserName);
			}
		}

		// submitReplyData builds its request from the reply's photo and attachment when it is
		// called, so those values are sent before the later steps clear replyPhoto and
		// atachmentPath; the Reply object itself keeps them.
		submitReplyData(reply);
		submitReplyPhoto(reply);
		submitAtachment(reply);
		atachmentPath = "";
		if (contentFragments != null) {
			contentFragments.setWechatMsg("");// 发送完毕之后，清空键盘上的输入框
		}
		// Clearing these lists in place leaves them empty for the next message.
		videoPathList.clear();
		videoViewList.clear();
		voicePathList.clear();
		voiceViewList.clear();

		photoPathList.clear();
		photoViewList.clear();
		filePathList.clear();
		fileViewList.clear();

	}

	/**
	 * Posts the reply and updates the screen in onStart, before any answer arrives: the main box
	 * is cleared, the keyboard hidden, the reply appended to the list and the mention reset. On
	 * success the server's repliesId and pathCode are set on the reply, which is then inserted or
	 * updated and becomes the topic summary. On failure only a toast is shown, and the reply stays
	 * in the list without being saved.
	 */
	private void submitReplyData(final Reply reply) {
		String url = UrlInfo.doWebRepliesInfo(this);
		GcgHttpClient.getInstance(this).post(url, replyParams(topic, reply),
				new HttpResponseListener() {
					@Override
					public void onStart() {

						if (null != ed_exchange_comment) {
							ed_exchange_comment.setText("");
							ed_exchange_comment.setHint("");
							PublicUtils.hideKeyboard(ExchangeActivity.this);
						}

						replyListAll.add(reply);
						exchangeAdapter.setReplyList(replyListAll);
						exchangeAdapter.refresh(replyListAll);
						// The mention is reset as soon as the reply is on its way, so the next
						// reply starts without one; authUserName becomes "" rather than null.
						authUserId = 0;
						authUserName = "";
						scrollToBottom();
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						JLog.d(TAG, "content:" + content);

						try {
							JSONObject obj = new JSONObject(content);
							String resultcode = obj.getString("resultcode");
							// pathCode and repliesId are read before the result code is checked. A
							// response lacking either also lands in the catch, which shows a
							// toast, and nothing is written to the database.
							String pathCode = obj.getString("pathCode");
							int repliesId = obj.getInt("repliesId");
							if (!"0000".equals(resultcode)) {
								throw new Exception();
							}

							reply.setReplyId(repliesId);
							reply.setPathCode(pathCode);
							// 更新数据库
							Reply r = replyDB.findReplyByReplyId(reply
									.getReplyId());
							// Upsert by the new server id, so a repeated answer for the same reply
							// updates its row instead of adding a second one.
							if (null != r) {
								replyDB.updateReply(reply);
							} else {
								replyDB.insert(reply);
							}

							topic.setRecentTime(reply.getDate());

							if (TextUtils.isEmpty(reply.getContent())) {
								if (!TextUtils.isEmpty(reply.getPhoto())) {
									topic.setRecentContent(reply.getReplyName()
											+ ":"
											+ PublicUtils.getResourceString(
													ExchangeActivity.this,
													R.string.wechat_content75));
								} else if (!TextUtils.isEmpty(reply
										.getAttachment())) {
									topic.setRecentContent(reply.getReplyName()
											+ ":"
											+ PublicUtils.getResourceString(
													ExchangeActivity.this,
													R.string.wechat_content74));

								}
							} else {
								topic.setRecentContent(reply.getReplyName()
										+ ":" + reply.getContent());
							}
							topicDB.updateTopic(topic);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ExchangeActivity.this,
									R.string.wechat_content73, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(ExchangeActivity.this,
								R.string.wechat_content73, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 回复照片
	 * 
	 * @param reply
	 */
	public void submitReplyPhoto(Reply reply) {
		if (null != reply) {
			// Each comma-separated name becomes one queued image upload of Constants.WECHAT_PATH
			// plus the name, sending the file's MD5 as both md5Code and weImg; "1.jpg,2.jpg" gives
			// two uploads. The queue is committed after each photo.
			String photos = reply.getPhoto();
			if (!TextUtils.isEmpty(photos)) {
				String[] s = photos.split(",");
				for (int i = 0; i < s.length; i++) {
					String name = s[i];
					PendingRequestVO vo = new PendingRequestVO();
					vo.setContent(PublicUtils.getResourceString(ExchangeActivity.this,
							R.string.wechat_content72));
					vo.setTitle(PublicUtils.getResourceString(ExchangeActivity.this,
							R.string.wechat_content71));
					vo.setMethodType(16001);
					vo.setType(TablePending.TYPE_IMAGE);
					vo.setUrl(UrlInfo.getUrlPhoto(ExchangeActivity.this));
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("name", name);
					params.put("companyid", String.valueOf(SharedPreferencesUtil
							.getInstance(ExchangeActivity.this).getCompanyId()));
					params.put("md5Code", MD5Helper
							.getMD5Checksum2(Constants.WECHAT_PATH + name));
					params.put("weImg", MD5Helper
							.getMD5Checksum2(Constants.WECHAT_PATH + name));
					vo.setParams(params);
					vo.setImagePath(Constants.WECHAT_PATH + name);
					SubmitWorkManager.getInstance(ExchangeActivity.this)
							.performImageUpload(vo); // 提交图片
					SubmitWorkManager.getInstance(this).commit();
				}
			}

		}

		// Cleared even when reply is null, so the next message starts with no photos.
		replyPhoto = "";
	}

	/**
	 * 回复附件
	 * 
	 * @param reply
	 */
	public void submitAtachment(Reply reply) {
		if (null != reply) {
			try {
				String atachment = reply.getAttachment();
				if (!TextUtils.isEmpty(atachment)) {
					// One upload is sent per key of the attachment JSON, with the key as name and
					// the value as local path. Malformed JSON ends the method in the catch; a
					// failing entry is logged and skipped, so later entries are still sent.
					JSONObject attObj = new JSONObject(atachment);
					Iterator<String> iterator = attObj.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						try {
							String url = attObj.getString(key);
							PendingRequestVO vo = new PendingRequestVO();
							vo.setTitle(PublicUtils.getResourceString(this,
									R.string.im_chat));
							vo.setContent(PublicUtils.getResourceString(ExchangeActivity.this,
									R.string.wechat_content78));
							// The file goes under the form field "name", and the params below also
							// carry the key as "name".
							vo.addFiles("name", url);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("cid", String.valueOf(SharedPreferencesUtil
									.getInstance(ExchangeActivity.this)
									.getCompanyId()));
							params.put("name", key);
							params.put("fip", "help.example");
							// The MD5 is taken from the local file at the path stored in the JSON
							// value.
							params.put("md5Code", MD5Helper.getMD5Checksum2(url));
							vo.setParams(params);
							// Unlike photos, attachments go straight to CoreHttpHelper rather than
							// through the SubmitWorkManager queue.
							new CoreHttpHelper().performWehatUpload(this, vo);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Routes clicks from the widgets registered in initWidget and initCommentSendView; the
		// camera, album and voice buttons also collapse the more panel.
		switch (v.getId()) {

		case R.id.btn_topic_back:
			finish();
			break;

		case R.id.btn_exchange_property2:
			toProperty();
			break;

		case R.id.btn_exchange_add:
			add();
			break;

		case R.id.btn_take_picture:
			Intent photo = new Intent(this, WechatPhotoSelectActivity.class);
			photo.putExtra("isFirst", true);
			// The taken photo returns through onActivityResult's RESULT_OK branch with a "path"
			// extra.
			startActivityForResult(photo, 500);
			more.setVisibility(View.GONE);
			break;

		case R.id.btn_picture:
			Intent intent = new Intent(getApplicationContext(),
					PhotoAlbumActivity.class);
			startActivityForResult(intent, 100);
			more.setVisibility(View.GONE);
			break;

		case R.id.ed_exchange_comment:
			more.setVisibility(View.GONE);
			break;

		case R.id.btn_exchange_notice:
			showPopWindow();
			break;

		case R.id.btn_exchange_submit:
			submitReply();
			break;

		case R.id.btn_exchange_cancel_2:
			cancelSendComment();
			break;

		case R.id.btn_exchange_submit_2:
			submitComment();
			break;

		case R.id.btn_voice:
			voice();
			more.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the content fragment on first use and registers this activity on it. If the fragment
	 * is not already shown, it hands over the current path and view lists and the main box text,
	 * then shows it. dismisContentFragment drops the reference, so the next call builds a fresh
	 * fragment.
	 */
	public void add() {
		if (contentFragments == null) {
			contentFragments = new ContentFragments();
			contentFragments.setExchangeActivity(ExchangeActivity.this);
			contentFragments.setContentFragmentSelectCheck(this);
		}
		if (!contentFragments.isAdded()) {
			contentFragments.setVideoViewList(videoViewList);
			contentFragments.setVideoPathList(videoPathList);

			contentFragments.setVoiceViewList(voiceViewList);
			contentFragments.setVoicePathList(voicePathList);

			contentFragments.setFileViewList(fileViewList);
			contentFragments.setFilePathList(filePathList);

			contentFragments.setPhotoViewList(photoViewList);
			contentFragments.setPhotoPathList(photoPathList);
			contentFragments.setWechatMsg(ed_exchange_comment.getText()
					.toString());
			contentFragments.show(getFragmentManager(), TAG);
		}
	}

	/**
	 * Only hides the keyboard; the layout listener then clears the hints and shows the main send
	 * bar.
	 */
	private void cancelSendComment() {
		PublicUtils.hideKeyboard(ExchangeActivity.this);
	}

	/**
	 * The reference is dropped even when it was already null, so add, backVoice and voiceResult
	 * each create a new fragment on their next call.
	 */
	public void dismisContentFragment() {
		if (contentFragments != null) {
			contentFragments.dismiss();
		}
		contentFragments = null;
	}

	/**
	 * The name is the recorded file's name; voiceResult adds the Constants.RECORD_PATH prefix.
	 */
	public void saveVoice(String name) {
		voiceResult(name);
	}

	/**
	 * Does the same as add, except that when it creates a fragment it does not register this
	 * activity as the select-check listener.
	 */
	public void backVoice() {
		if (contentFragments == null) {
			contentFragments = new ContentFragments();
			contentFragments.setExchangeActivity(ExchangeActivity.this);
		}
		if (!contentFragments.isAdded()) {
			contentFragments.setVideoViewList(videoViewList);
			contentFragments.setVideoPathList(videoPathList);

			contentFragments.setVoiceViewList(voiceViewList);
			contentFragments.setVoicePathList(voicePathList);

			contentFragments.setFileViewList(fileViewList);
			contentFragments.setFilePathList(filePathList);

			contentFragments.setPhotoViewList(photoViewList);
			contentFragments.setPhotoPathList(photoPathList);
			contentFragments.setWechatMsg(ed_exchange_comment.getText()
					.toString());
			contentFragments.show(getFragmentManager(), TAG);
		}
	}

	/**
	 * Reopens the fragment with the current lists and passes it the recording at
	 * Constants.RECORD_PATH plus the name; the recording is handed over only when the fragment was
	 * not already showing.
	 */
	public void voiceResult(String name) {
		if (contentFragments == null) {
			contentFragments = new ContentFragments();
			contentFragments.setExchangeActivity(ExchangeActivity.this);
		}
		if (!contentFragments.isAdded()) {
			contentFragments.setVideoViewList(videoViewList);
			contentFragments.setVideoPathList(videoPathList);

			contentFragments.setVoiceViewList(voiceViewList);
			contentFragments.setVoicePathList(voicePathList);

			contentFragments.setFileViewList(fileViewList);
			contentFragments.setFilePathList(filePathList);

			contentFragments.setPhotoViewList(photoViewList);
			contentFragments.setPhotoPathList(photoPathList);
			contentFragments.setWechatMsg(ed_exchange_comment.getText()
					.toString());
			contentFragments.show(getFragmentManager(), TAG);
			contentFragments.voiceForResult(Constants.RECORD_PATH + name);
		}
	}

	public void voice() {
		// Closes the fragment and leaves contentFragments null, so voiceResult or backVoice build
		// a new one; the recording popup is anchored to the main send bar.
		dismisContentFragment();
		recordPopupWindow = new WechatVoicePopupWindow(this);
		recordPopupWindow.setFileName(voiceFileName);
		recordPopupWindow.show(ll_send);
	}

	/**
	 * 跳转到属性
	 */
	private void toProperty() {
		// Opens PropertyActivity with the topic, group and history flag. RESULT_CODE 101 is the
		// request code, and onActivityResult treats a result code of 1 as a closed topic.
		Intent intent = new Intent();
		intent.putExtra("topicId", topicId);
		intent.putExtra("groupId",groupId);
		intent.putExtra("isHistory",isHistory);
		intent.setClass(ExchangeActivity.this, PropertyActivity.class);
		startActivityForResult(intent, RESULT_CODE);
	}

	private void showPopWindow() {
		// Each call inflates a new popup below the notice button. The flipper gets a blank first
		// entry from topicNotify, whose content is reset to "", and then one TextView per
		// notifyList entry.
		View view = null;
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflate.inflate(R.layout.activity_poupwindow, null);
		window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xff5b5b5b);
		window.setBackgroundDrawable(dw);
		window.showAsDropDown(btn_exchange_notice, 0, 0);
		viewFlipper = (MyViewFilpper) view.findViewById(R.id.viewFlipper);
		topicNotify.setContent("");
		viewFlipper.addView(getTextView(topicNotify));
		for (int i = 0; i < notifyList.size(); i++) {
			viewFlipper.addView(getTextView(notifyList.get(i)));
		}
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});
	}

	private TextView getTextView(TopicNotify topicNotify) {
		TextView textView = new TextView(this);
		textView.setText(topicNotify.getContent());
		return textView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; any exception here is ignored.
		try {
			unregisterReceiver(wechat_broadcast_receiver);
		} catch (Exception e) {
		}
	}

	public void registSubmitSuccessReceiver() {
		// Called from onCreate; the filter matches the single action the receiver checks for.
		IntentFilter filter = new IntentFilter("BROADCAST_WECHAT_REPLY");
		this.registerReceiver(wechat_broadcast_receiver, filter);
	}

	public void scrollToBottom() {
		// Also caches the inner ListView in cListView, which onRefresh and search's onFinish use.
		// For 20 rows it selects and stores index 19; with an empty list both become -1.
		cListView = lv_exchange_chat.getRefreshableView();
		if (cListView != null) {
			cListView.setSelection(cListView.getCount() - 1);
			msgPosition = cListView.getCount() - 1;
		}
	}

	public void scrollToTop() {
		cListView = lv_exchange_chat.getRefreshableView();
		if (cListView != null) {
			cListView.setSelection(0);
		}
	}

	@Override
	public void keyboardControll(boolean isClose, WechatView wechatView) {
		// Callback set on the adapter in getData. Closing with no view clears the main box and
		// hides the keyboard, while closing with a view clears only the comment box; opening
		// focuses the matching box and asks the input method to show the keyboard.
		if (isClose) {
			if (null == wechatView) {
				ed_exchange_comment.setText("");
				ed_exchange_comment.setHint("");
				PublicUtils.hideKeyboard(ExchangeActivity.this);
			} else {
				ed_exchange_comment_2.setText("");
				ed_exchange_comment_2.setHint("");
			}
		} else {
			if (null == wechatView) {
				ed_exchange_comment.setFocusable(true);
				ed_exchange_comment.setFocusableInTouchMode(true);
				ed_exchange_comment.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) ed_exchange_comment
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ed_exchange_comment, 0);
			} else {
				ed_exchange_comment_2.setFocusable(true);
				ed_exchange_comment_2.setFocusableInTouchMode(true);
				ed_exchange_comment_2.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) ed_exchange_comment_2
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(ed_exchange_comment_2, 0);
			}
		}

	}

	private void keyBoardState() {
		// Runs on every layout pass of the window, so the bars follow the keyboard. When the
		// keyboard is hidden, hints are cleared and the main bar returns. When it is shown, the
		// comment bar appears only while currentWechatView is set; otherwise the main bar keeps
		// focus.
		ed_exchange_comment.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (!isKeyboardShown(ed_exchange_comment.getRootView())) {
							ed_exchange_comment.setHint("");
							ed_exchange_comment_2.setHint("");
							ll_send_2.setVisibility(View.GONE);
							ll_send.setVisibility(View.VISIBLE);
						} else if (null != currentWechatView) {
							ll_send_2.setVisibility(View.VISIBLE);
							ll_send.setVisibility(View.GONE);
							ed_exchange_comment_2.setFocusable(true);
							ed_exchange_comment_2.setFocusableInTouchMode(true);
							ed_exchange_comment_2.requestFocus();
						} else {
							ll_send_2.setVisibility(View.GONE);
							ll_send.setVisibility(View.VISIBLE);
							ed_exchange_comment.setFocusable(true);
							ed_exchange_comment.setFocusableInTouchMode(true);
							ed_exchange_comment.requestFocus();
						}
					}
				});
	}

	private boolean isKeyboardShown(View rootView) {
		// Treats the keyboard as open when the visible frame ends more than 128 dp above the root
		// view's bottom. At density 2.0 the limit is 256 px, so a root bottom of 1920 with a
		// visible bottom of 1100 gives 820 px and counts as shown, while a 100 px gap does not.
		final int softKeyboardHeight = 128;
		Rect r = new Rect();
		rootView.getWindowVisibleDisplayFrame(r);
		DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
		int heightDiff = rootView.getBottom() - r.bottom;
		return heightDiff > softKeyboardHeight * dm.density;
	}

	@Override
	public void commentSelect(String hint, WechatView wechatView) {
		// currentWechatView is set before the comment bar is shown, so the next layout pass keeps
		// that bar visible; the hint is the text supplied by the caller.
		currentWechatView = wechatView;
		ll_send.setVisibility(View.GONE);
		ll_send_2.setVisibility(View.VISIBLE);
		ed_exchange_comment_2.setFocusable(true);
		ed_exchange_comment_2.setFocusableInTouchMode(true);
		ed_exchange_comment_2.requestFocus();
		ed_exchange_comment_2.setHint(hint);
		InputMethodManager inputManager = (InputMethodManager) ed_exchange_comment_2
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(ed_exchange_comment_2, 0);
	}

	/**
	 * Progress dialog for fileResult, created once and then reused.
	 */
	private Dialog fileDialog;
	@SuppressLint("HandlerLeak")
	private Handler fileHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created on the thread that built the activity, and every message
			// closes the progress dialog: 1 means the copy finished, 2 shows a copy-failure toast,
			// and 3 shows an unsupported-type toast.
			int what = msg.what;
			if (fileDialog != null && fileDialog.isShowing()) {
				fileDialog.dismiss();
			}
			switch (what) {
			case 1:
				break;
			case 2:
				ToastOrder.makeText(ExchangeActivity.this, R.string.wechat_content70,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				ToastOrder.makeText(getApplicationContext(), R.string.un_support_type,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private void fileResult(final File srcFile) {
		// Copies the file on a background thread under a new name made of the current time in
		// milliseconds and the second dot-separated part of the old name, e.g. "doc.pdf" becomes
		// "<millis>.pdf". The new-to-old name mapping is saved, the copy goes to both
		// WECHAT_PATH_LOAD and WECHAT_PATH, and message 1 carries the new name. A name without a
		// dot throws inside the try and sends message 2.
		if (fileDialog == null) {
			fileDialog = new MyProgressDialog(this,
					R.style.CustomProgressDialog, PublicUtils.getResourceString(this,
							R.string.wechat_content79));
		}
		if (fileDialog != null && !fileDialog.isShowing()) {
			fileDialog.show();
		}
		new Thread() {

			@Override
			public void run() {
				try {
					String filePath = srcFile.getAbsolutePath();
					if (!TextUtils.isEmpty(filePath)) {
						int index = filePath.lastIndexOf("/");
						String name = filePath.substring(index + 1);
						FileHelper helper = new FileHelper();
						String[] fileStr = name.split("\\.");

						String newName = String.valueOf(System
								.currentTimeMillis()) + "." + fileStr[1];
						SharedPrefrencesForWechatUtil.getInstance(
								ExchangeActivity.this).setFileName(newName, name);
						helper.copyFile(filePath, Constants.WECHAT_PATH_LOAD
								+ newName);
						helper.copyFile(filePath, Constants.WECHAT_PATH
								+ newName);
						Message msg = fileHander.obtainMessage();
						msg.what = 1;
						msg.obj = newName;
						fileHander.sendMessage(msg);
					}

					JLog.d(TAG, "附件:" + atachmentPath);
				} catch (Exception e) {
					e.printStackTrace();
					fileHander.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	public void confrimMessage(List<String> photoList, List<String> voiceList,
			List<String> fileList, List<String> videoList, String wechatMsg) {
		// Takes the fragment's chosen lists and text and rebuilds replyPhoto and atachmentPath
		// from scratch. Voice, file and video names go into one JSON object keyed by file name.
		// Voice values are Constants.RECORD_PATH plus the name, and file and video values are
		// Constants.WECHAT_PATH plus the name; a name seen twice keeps only its last path. The
		// view lists are then taken from contentFragments, which must be non-null here.
		replyPhoto = "";
		atachmentPath = "";
		photoPathList = photoList;
		voicePathList = voiceList;
		filePathList = fileList;
		videoPathList = videoList;
		if (!photoPathList.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < photoPathList.size(); i++) {
				String path = photoPathList.get(i);
				int index = path.lastIndexOf("/");
				String fileName = path.substring(index + 1);
				// Each name is prefixed with a comma and the leading comma is dropped below, so
				// ",1.jpg,2.jpg" becomes "1.jpg,2.jpg".
				sb.append(",").append(fileName);
			}
			if (sb.length() > 0) {
				replyPhoto = sb.substring(1);
			} else {
				replyPhoto = "";
			}
		} else {
			replyPhoto = "";
		}
		if (!voicePathList.isEmpty()) {
			try {
				JSONObject aObj;
				// atachmentPath was reset above, so the first non-empty list starts a new object
				// and later lists parse and extend it.
				if (TextUtils.isEmpty(atachmentPath)) {
					aObj = new JSONObject();
				} else {
					aObj = new JSONObject(atachmentPath);
				}
				for (int i = 0; i < voicePathList.size(); i++) {
					String path = voicePathList.get(i);
					int index = path.lastIndexOf("/");
					String fileName = path.substring(index + 1);
					aObj.put(fileName, Constants.RECORD_PATH + fileName);
				}
				atachmentPath = aObj.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!filePathList.isEmpty()) {
			try {
				JSONObject aObj;
				if (TextUtils.isEmpty(atachmentPath)) {
					aObj = new JSONObject();
				} else {
					aObj = new JSONObject(atachmentPath);
				}
				for (int i = 0; i < filePathList.size(); i++) {
					String path = filePathList.get(i);
					int index = path.lastIndexOf("/");
					String fileName = path.substring(index + 1);
					aObj.put(fileName, Constants.WECHAT_PATH + fileName);
				}
				atachmentPath = aObj.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!videoPathList.isEmpty()) {
			try {
				JSONObject aObj;
				if (TextUtils.isEmpty(atachmentPath)) {
					aObj = new JSONObject();
				} else {
					aObj = new JSONObject(atachmentPath);
				}
				for (int i = 0; i < videoPathList.size(); i++) {
					String path = videoPathList.get(i);
					int index = path.lastIndexOf("/");
					String fileName = path.substring(index + 1);
					aObj.put(fileName, Constants.WECHAT_PATH + fileName);
				}
				atachmentPath = aObj.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty message leaves the main box text as it was.
		if (!TextUtils.isEmpty(wechatMsg)) {
			ed_exchange_comment.setText(wechatMsg);
		}

		videoViewList = contentFragments.videoViewList;
		voiceViewList = contentFragments.voiceViewList;
		photoViewList = contentFragments.photoViewList;
		fileViewList = contentFragments.fileViewList;
	}

	@Override
	public void startGroupUserActivity(int replyId) {
		// Opens the picker for a mention under a reply with request code 111 and getUser 110;
		// onActivityResult matches result code 110 and writes into the box given through
		// setResultShowName.
		Intent intent = new Intent(ExchangeActivity.this, GroupUserActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("replyId", replyId);
		intent.putExtra("getUser", 110);
		startActivityForResult(intent, 111);
	}

	

	@Override
	public void setResultUserId(Comment id) {
		// Copies the pending mention into the comment; an id of 0 means there is none.
		if (authUserId != 0) {
			id.setAuthUserId(authUserId);
		}
	}

	@Override
	public void setResultUserName(Comment name) {
		// Copies the name whenever it is non-null, including the "" left after a reply is sent.
		if (authUserName != null) {
			name.setAuthUserName(authUserName);
		}
	}
	
	/**
	 * Set by setResultShowName and written to when the result code is 110.
	 */
	private EditText et;

	@Override
	public void setResultShowName(EditText et) {
		this.et = et;
	}
	
	@Override
	public void toGroupUserActivity() {
		// Request code and getUser are both 1100; the answer is written into contentFragmentEdit.
		Intent intent = new Intent(ExchangeActivity.this, GroupUserActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("getUser", 1100);
		startActivityForResult(intent, 1100);
	}
	
	@Override
	public void setEditTextContent(EditText et) {
		contentFragmentEdit = et;
	}
	
}
