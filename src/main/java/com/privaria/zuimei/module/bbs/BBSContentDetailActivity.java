/*
 * Shows one forum post with its header (author, score level, text, address, reply count, times,
 * avatar and post image) above a paged list of replies. A background thread posts phoneno, ids
 * and, after the first page, the last reply's createtime, then passes the JSON or a failure code
 * to mHandler on the main thread. The handler parses each page, appends it to bbsCommentItems and
 * shows or removes the load-more footer. Image downloads also run on threads and report a file
 * path back through mHandler. initBBSListView and initParams must run before loadReplies, because
 * the thread reads params and the handler uses the adapter, footer and header views.
 */
package com.privaria.zuimei.module.bbs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.BbsCommentItem;
import com.privaria.zuimei.bo.BbsInformationDetail;
import com.privaria.zuimei.bo.BbsInformationItem;
import com.privaria.zuimei.bo.BbsUserInfo;
import com.privaria.zuimei.bo.PhotoInfo;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.BBSParse;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.HttpHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;

public class BBSContentDetailActivity extends AbsBaseActivity {
	/**
	 * Handler message codes. CONN_OK carries the JSON text, and the image codes but LOAD_IMAGE_FAIL
	 * carry a file path.
	 */
	protected static final int CONN_OK = 200;
	protected static final int CONN_FAIL = 404;
	protected static final int LOAD_IMAGE_OVER = 300;
	protected static final int LOAD_BIG_IMAGE_OVER = 400;
	protected static final int LOAD_IMAGE_FAIL = 500;

	private static final String TAG = "BBSContentDetailActivity";
	private EditText et_replay;
	private ListView lv_bbs_detail;
	private BBSReplyAdapter mAdapter;
	private LinearLayout ll_footer_loading;
	private LinearLayout ll_footer_startload;
	private LinearLayout ll_bbs_footer;
	/**
	 * Comment count kept as decimal text: first read from the post detail, bumped by message
	 * 18001, and written to the header when a first page arrives.
	 */
	private String reply_count;

	/**
	 * Stays null until the first non-empty page arrives; each first load replaces it and each
	 * later page is appended to it.
	 */
	private List<BbsCommentItem> bbsCommentItems;
	/**
	 * Comment-list request parameters; the createtime key is present only while requesting a page
	 * after the first.
	 */
	private HashMap<String, String> params;
	private HashMap<String, String> replayParams;
	private String phoneno;
	private BbsInformationDetail bbsInformationDetail;
	private BbsUserInfo bbsUserInfo;
	private TextView tv_bbs_detail_list_head_reply_count;
	private String bbsId;
	/**
	 * When true, the next parsed page replaces the list instead of extending it. loadReplies reads
	 * it on the worker thread and mHandler changes it on the main thread.
	 */
	boolean isFirstLoad = true;
	private ProgressBar downPB;
	private ImageView iv_bbs_detail_list_head_image;
	/**
	 * Set true by downPhoto before a download so that LoadImageFromUrl reports LOAD_BIG_IMAGE_OVER
	 * and a dialog opens. Nothing in this class sets it back to false, so later downloads are
	 * reported the same way.
	 */
	private boolean isShowBigImage = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_content_detail);
		initBase();
		initBBSDetial();
	}

	/**
	 * 初始化论坛内容详细信息参数
	 */
	private void initBBSDetial() {
		// The post and its author arrive as a serializable extra under "bbsinformationitem"; the
		// detail and the user info both come from it.
		BbsInformationItem bbsInformationItem = (BbsInformationItem) getIntent().getSerializableExtra("bbsinformationitem");
		if (bbsInformationItem == null) JLog.d(TAG, "bbsInformationItem is null");
		bbsInformationDetail = bbsInformationItem.getBbsInfoDetail();
		bbsId = bbsInformationDetail.getId();
		bbsUserInfo = bbsInformationItem.getUserInfo();
		LinearLayout ll_replay = (LinearLayout) findViewById(R.id.ll_bbs_detail_reply);
		// A tap on the reply bar reaches onClick, which calls Replay.
		ll_replay.setOnClickListener(this);
		
		et_replay = (EditText) findViewById(R.id.et_bbs_detail_content);
		//初始化listview组件
		initBBSListView();
		//初始化参数
		initParams();
		//加载评论
		loadReplies();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		// The phone number comes from shared preferences, or is "" when none was stored.
		phoneno = getSharedPreferences("MOBILE_MDN_PREF", MODE_PRIVATE).getString("MOBILE_MDN_NO_PREF", "");
		params = new HashMap<String, String>();
		params.put("phoneno", phoneno);
		params.put("ids", bbsId);
	}

	/**
	 * 异步加载评论内容
	 */
	private void loadReplies() {
		new Thread() {
			@Override
			public void run() {
				// Paging cursor: for a later page, the createtime of the last loaded reply is
				// sent. A first load removes the key so that the first page is requested again,
				// for example after a reply is posted.
				if (!isFirstLoad) {
					String lastCreateTime = bbsCommentItems.get(bbsCommentItems.size() - 1).getCreateTime();
					params.put("createtime", lastCreateTime);
				}else{
					if (params.get("createtime") != null) {
						params.remove("createtime");
					}
				}
				HttpHelper httpHelper = new HttpHelper(BBSContentDetailActivity.this);
				String replyStr = httpHelper.connectPost(UrlInfo.getUrlBbsCommentInfo(BBSContentDetailActivity.this), params);
				// Logs every request parameter as key=value& for debugging.
				Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					JLog.d(TAG, entry.getKey() + "=" + entry.getValue() + "&");
				}
				Message msg = new Message();
				// A null or empty response body becomes CONN_FAIL, with no obj attached.
				if (!TextUtils.isEmpty(replyStr)) {
					JLog.d(TAG, "评论json ==> " + replyStr);
					msg.what = CONN_OK;
					msg.obj = replyStr;
				} else {
					msg.what = CONN_FAIL;
				}
				// mHandler is created in a field initializer while the activity is built on the
				// main thread, so handleMessage and all view changes run there.
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONN_OK:
				// Puts the footer back into its tappable load-more state whatever the parse
				// result.
				unLoadFooder();
				String replyReturnJSON = (String) msg.obj;
				JLog.d(TAG, "评论JSON==>" + replyReturnJSON);
				try {
					List<BbsCommentItem> parseComments = new BBSParse().parseComment(replyReturnJSON);
					if (parseComments != null && parseComments.size() > 0) {
						JLog.d(TAG, "评论条数==>" + parseComments.size());
						// A first load starts a new list and refreshes the header count, which is
						// how a raised reply_count appears after a reply.
						if (isFirstLoad) {
							bbsCommentItems = new ArrayList<BbsCommentItem>();
							tv_bbs_detail_list_head_reply_count.setText(reply_count);
						}
						// 保存回复内容
						bbsCommentItems.addAll(parseComments);
						// Pages hold up to 20 replies. A page of 7 means no more remain and the
						// footer is removed, while a page of 20 keeps it or adds it back. The
						// footer-count checks stop it being added twice.
						if (parseComments.size() < 20) {
							if(lv_bbs_detail.getFooterViewsCount()>0)
								lv_bbs_detail.removeFooterView(ll_bbs_footer);
						} else {
							if (lv_bbs_detail.getFooterViewsCount()<1) 
							lv_bbs_detail.addFooterView(ll_bbs_footer);
						}
					} else {
						// An empty page removes the footer, but shows the no-more toast only while
						// paging, not on a first load.
						if(lv_bbs_detail.getFooterViewsCount()>0)
						lv_bbs_detail.removeFooterView(ll_bbs_footer);
						if (!isFirstLoad) {
							ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_05), Toast.LENGTH_LONG).show();
						}
					}
					// Any parsed response, even an empty one, turns later loads into paging
					// requests.
					isFirstLoad = false;
				} catch (Exception e) {
					e.printStackTrace();
					ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_06), Toast.LENGTH_LONG).show();
				}
				
				// Runs on success and on parse failure alike, so the list always reflects
				// bbsCommentItems.
				mAdapter.notifyDataSetChanged();
				break;
			case CONN_FAIL:
				unLoadFooder();
				ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_07), Toast.LENGTH_LONG).show();
				break;
			// The header thumbnail is decoded from the file path that the download thread wrote.
			case LOAD_IMAGE_OVER:
				String imagePathName = (String) msg.obj;
				Bitmap image = BitmapFactory.decodeFile(imagePathName);
				iv_bbs_detail_list_head_image.setImageBitmap(image);
				break;
			case LOAD_BIG_IMAGE_OVER:
				// Hides the spinner that downPhoto showed, then opens the downloaded file full
				// screen.
				downPB.setVisibility(View.GONE);
				String imageName = (String) msg.obj;
				Dialog showPhoto = showPhotoDialog(imageName);
				showPhoto.show();
				break;
			case LOAD_IMAGE_FAIL:
				if (downPB != null) downPB.setVisibility(View.GONE);
				ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_11), Toast.LENGTH_LONG).show();
				break;
			// Message 18001 raises reply_count by one as text ("5" becomes "6") and reloads from
			// the first page, so the header count and the list refresh together.
			case 18001:
				JLog.d(TAG, "<回复成功!>");
				reply_count = Integer.valueOf(reply_count).intValue()+1+"";
				isFirstLoad = true;
				loadReplies();
				break;
			default:
				unLoadFooder();
				ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_07), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void initBBSListView() {
		lv_bbs_detail = (ListView) findViewById(R.id.lv_bbs_detail_list);
		// If compareDate throws, distanceTime keeps the raw createtime string, because the header
		// is built in finally either way.
		String distanceTime = bbsInformationDetail.getCreateTime();
		try {
			distanceTime = PublicUtils.compareDate(distanceTime);
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			LinearLayout ll_bbs_header = (LinearLayout) View.inflate(this, R.layout.bbs_content_detail_list_head, null);
			TextView tv_bbs_detail_list_head_text = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_text);
			TextView tv_bbs_detail_list_head_loc = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_location);
			LinearLayout ll_bbs_detail_list_head_loc = (LinearLayout) ll_bbs_header.findViewById(R.id.ll_bbs_detail_list_head_location);
			tv_bbs_detail_list_head_reply_count = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_repty_count);
			TextView tv_bbs_detail_list_head_user = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_user);
			TextView tv_bbs_detail_list_head_time = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_time);
			TextView tv_bbs_detail_list_head_time_r = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_time_r);
			iv_bbs_detail_list_head_image = (ImageView) ll_bbs_header.findViewById(R.id.iv_bbs_detail_list_head_image);
			ImageView iv_bbs_detail_list_head_userhead = (ImageView) ll_bbs_header.findViewById(R.id.iv_bbs_detail_list_head_userhead);
			LinearLayout ll_bbs_detail_list_head_image = (LinearLayout) ll_bbs_header.findViewById(R.id.ll_bbs_detail_list_head_image);
			ImageView iv_bbs_detail_list_head_userleve = (ImageView) ll_bbs_header.findViewById(R.id.iv_bbs_detail_list_head_userleve);
			TextView tv_bbs_detail_list_head_score = (TextView) ll_bbs_header.findViewById(R.id.tv_bbs_detail_list_head_userscore);

			// The level icon shows only when getBBSLeve does not return -1. An empty score shows
			// "0" and hides the icon.
			if (!TextUtils.isEmpty(bbsUserInfo.getScore())) {
				if (PublicUtils.getBBSLeve(bbsUserInfo.getScore()) != -1) {
					iv_bbs_detail_list_head_userleve.setVisibility(View.VISIBLE);
					iv_bbs_detail_list_head_userleve.setImageResource(PublicUtils.getBBSLeveIcon(bbsUserInfo.getScore()));
				} else {
					iv_bbs_detail_list_head_userleve.setVisibility(View.GONE);
				}
				tv_bbs_detail_list_head_score.setText(bbsUserInfo.getScore());
			} else {
				iv_bbs_detail_list_head_userleve.setVisibility(View.GONE);
				tv_bbs_detail_list_head_score.setText("0");
			}

			JLog.d(TAG, "主贴:" + bbsUserInfo.getName() + "的积分==>" + bbsUserInfo.getScore());

			if (!TextUtils.isEmpty(bbsInformationDetail.getContent())) {
				tv_bbs_detail_list_head_text.setText(bbsInformationDetail.getContent());
				tv_bbs_detail_list_head_text.setVisibility(View.VISIBLE);
			} else {
				tv_bbs_detail_list_head_text.setVisibility(View.GONE);
			}
			// 地址存在就显示，不存在底部地址栏就不显示
			if (!TextUtils.isEmpty(bbsInformationDetail.getAddress())) {
				tv_bbs_detail_list_head_loc.setText(bbsInformationDetail.getAddress());
				ll_bbs_detail_list_head_loc.setVisibility(View.VISIBLE);
			} else {
				ll_bbs_detail_list_head_loc.setVisibility(View.GONE);
			}
			reply_count = bbsInformationDetail.getCommentNum();
			tv_bbs_detail_list_head_reply_count.setText(reply_count);
			tv_bbs_detail_list_head_user.setText(PublicUtils.clearNumber(bbsUserInfo.getName()));
			// The raw creation time and the relative time computed above are both shown.
			tv_bbs_detail_list_head_time_r.setText(bbsInformationDetail.getCreateTime());
			tv_bbs_detail_list_head_time.setText(distanceTime);

			// 设置用户头像
			if (bbsUserInfo.getPhotoInfo() != null && !TextUtils.isEmpty(bbsUserInfo.getPhotoInfo().getPhotoName())) {
				String userPhotoPathName = Constants.USERIV_PATH + bbsUserInfo.getPhotoInfo().getPhotoName();
				Bitmap userPhoto = BitmapFactory.decodeFile(userPhotoPathName);
				iv_bbs_detail_list_head_userhead.setImageBitmap(userPhoto);
			}

			// 设置显示大图栏，根据内容有无
			if (bbsInformationDetail.getPhotoInfo() != null && !TextUtils.isEmpty(bbsInformationDetail.getPhotoInfo().getPhotoUrl())) {
				ll_bbs_detail_list_head_image.setVisibility(View.VISIBLE);
				ll_bbs_detail_list_head_image.setOnClickListener(this);
				// The cache file name is the last "/" segment of the photo URL, so ".../img/a.jpg"
				// maps to CONTENTIV_PATH + "a.jpg". A cached file is decoded at once; otherwise it
				// is downloaded and arrives as LOAD_IMAGE_OVER.
				String[] splitName = bbsInformationDetail.getPhotoInfo().getPhotoUrl().split("/");
				String imagePathName = Constants.CONTENTIV_PATH + splitName[splitName.length - 1];
				File imageFile = new File(imagePathName);
				if (imageFile.exists() && imageFile.isFile()) {
					Bitmap image = BitmapFactory.decodeFile(imagePathName);
					iv_bbs_detail_list_head_image.setImageBitmap(image);
				} else {
					// When the path exists but is not a file, delete removes it if it is an empty
					// directory, so the download can create the file.
					imageFile.delete();
					LoadImageFromUrl(imageFile, bbsInformationDetail.getPhotoInfo().getPhotoUrl());
				}
			} else {
				ll_bbs_detail_list_head_image.setVisibility(View.GONE);
			}

			// The header and footer are added before setAdapter, which older ListView versions
			// require.
			lv_bbs_detail.addHeaderView(ll_bbs_header);
			// 初始化FotterView
			ll_bbs_footer = (LinearLayout) View.inflate(this, R.layout.bbs_loadview, null);
			ll_footer_loading = (LinearLayout) ll_bbs_footer.findViewById(R.id.bbs_loading_ll);
			ll_footer_startload = (LinearLayout) ll_bbs_footer.findViewById(R.id.bbs_startload_ll);
			ll_footer_startload.setOnClickListener(this);
			// The footer starts in its load-more state and is then switched to loading, because
			// loadReplies follows right after this method.
			unLoadFooder();
			lv_bbs_detail.addFooterView(ll_bbs_footer);
			mAdapter = new BBSReplyAdapter();
			lv_bbs_detail.setAdapter(mAdapter);
			loadingFooder();
		}
	}

	/**
	 * Shows the tappable "start load" view and hides the spinner; loadingFooder does the reverse.
	 */
	private void unLoadFooder() {
		ll_footer_loading.setVisibility(View.GONE);
		ll_footer_startload.setVisibility(View.VISIBLE);
	}

	private void loadingFooder() {
		ll_footer_loading.setVisibility(View.VISIBLE);
		ll_footer_startload.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bbs_detail_reply:
			Replay();
			break;

		case R.id.ll_bbs_detail_list_head_image:
			// The progress bar is found inside the tapped image layout and must be set before
			// downPhoto, which shows it.
			downPB = (ProgressBar) v.findViewById(R.id.bbs_msg_content_iv_pb);
			downPhoto(bbsInformationDetail);
			break;
		case R.id.bbs_startload_ll:
			// After the first page, isFirstLoad is false, so this request carries the last reply's
			// createtime and fetches the next page.
			loadReplies();
			loadingFooder();
			break;
		default:
			break;
		}

	}

	private void downPhoto(BbsInformationDetail informationDetail) {
		PhotoInfo photoInfo = informationDetail.getPhotoInfo();
		if (photoInfo != null) {
			// Uses the same name-from-URL rule as the header, so an image already downloaded for
			// the thumbnail opens with no new download.
			String[] splitName = photoInfo.getPhotoUrl().split("/");
			String path = Constants.CONTENTIV_PATH + splitName[splitName.length - 1];
			File file = new File(path);
			JLog.d(TAG, "photoPath==>" + Constants.CONTENTIV_PATH + splitName[splitName.length - 1]);
			if (file.exists() && file.isFile()) {
				Dialog showPhoto = showPhotoDialog(path);
				showPhoto.show();
			} else {
				downPB.setVisibility(View.VISIBLE);
				LoadImageFromUrl(file, photoInfo.getPhotoUrl());
				isShowBigImage = true;
			}
		}
	}

	/**
	 * The image is set as the background of a LinearLayout inside a transparent-styled dialog;
	 * Drawable.createFromPath returns null when the file cannot be decoded.
	 */
	private Dialog showPhotoDialog(String path) {
		JLog.d(TAG, "photoPath==>" + path);
		Dialog photoDialog = new Dialog(this, R.style.transparentDialog1);
		View view = View.inflate(this, R.layout.bbs_show_photo, null);
		LinearLayout iv = (LinearLayout) view.findViewById(R.id.bbs_showPhoto);
		Drawable contentDrawable = Drawable.createFromPath(path);
		iv.setBackgroundDrawable(contentDrawable);
		photoDialog.setContentView(view);
		return photoDialog;
	}

	private void Replay() {
		String replay_content = et_replay.getText().toString().trim();
		// The text is trimmed, so whitespace-only input is rejected. The box is cleared once the
		// reply is sent, so a failed send keeps the typed text.
		if (!TextUtils.isEmpty(replay_content)) {
			// The reply is sent as a GET with msgid and postcontent. The success callback only
			// clears the box and shows a toast; it does not reload the list.
			RequestParams params = new RequestParams();
			params.put("msgid", bbsId);
			params.put("postcontent", replay_content);
			GcgHttpClient.getInstance(this).get(UrlInfo.getUrlBbsSubmitComment(this), params, new HttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					et_replay.setText("");
					ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_01), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onStart() {
					ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_02), Toast.LENGTH_SHORT).show();;
				}

				@Override
				public void onFinish() {
					
				}

				@Override
				public void onFailure(Throwable error, String content) {
					ToastOrder.makeText(BBSContentDetailActivity.this, setString(R.string.bbs_info_03), Toast.LENGTH_SHORT).show();;
				}
				
			});
		} else {
			// Empty input shows a toast and moves focus back to the text box.
			ToastOrder.makeText(this, setString(R.string.bbs_info_04), Toast.LENGTH_LONG).show();
			et_replay.requestFocus();
		}
	}

	private final class BBSReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Returns 0 while the list is null or empty; the header and footer are not counted
			// here because ListView adds them around the adapter.
			return bbsCommentItems != null && bbsCommentItems.size() > 0 ? bbsCommentItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return bbsCommentItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// Each row is bound from bbsCommentItems at the same position; the text values are
			// read before the row view is chosen.
			BbsCommentItem bbsCommentItem = bbsCommentItems.get(position);
			String replyUser = PublicUtils.clearNumber(bbsCommentItem.getCreateuser());
			String replyTime = bbsCommentItem.getCreateTime();
			String replyScore = bbsCommentItem.getScore();
			JLog.d(TAG, "用户积分 == >" + replyScore);
			try {
				// If compareDate throws, the raw createtime is shown instead of the relative time.
				replyTime = PublicUtils.compareDate(replyTime);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				String replyContent = bbsCommentItem.getContent();
				// Inflates a row only when no recycled view is offered, and caches the lookups in
				// an ItemViewHolder tag.
				if (convertView == null) {
					holder = new ItemViewHolder();
					convertView = View.inflate(BBSContentDetailActivity.this, R.layout.bbs_content_detail_list_item, null);
					holder.replyUser = (TextView) convertView.findViewById(R.id.tv_bbs_detail_list_item_user);
					holder.replyTime = (TextView) convertView.findViewById(R.id.tv_bbs_detail_list_item_time);
					holder.replyContent = (TextView) convertView.findViewById(R.id.tv_bbs_detail_list_item_text);
					holder.replyLeve = (ImageView) convertView.findViewById(R.id.iv_bbs_detail_list_item_userleve);
					convertView.setTag(holder);
				} else {
					holder = (ItemViewHolder) convertView.getTag();
				}

				holder.replyUser.setText(replyUser);
				holder.replyTime.setText(replyTime);
				holder.replyContent.setText(replyContent);

				// Uses the same level rule as the header but with the small icon: hidden for -1 or
				// an empty score.
				if (!TextUtils.isEmpty(replyScore)) {
					if (PublicUtils.getBBSLeve(replyScore) == -1) {
						holder.replyLeve.setVisibility(View.GONE);
					} else {
						holder.replyLeve.setVisibility(View.VISIBLE);
						holder.replyLeve.setImageResource(PublicUtils.getBBSLeveIconSmall(replyScore));
					}
					JLog.d(TAG, "回复:" + replyUser + "的积分==>" + replyScore);
				} else {
					holder.replyLeve.setVisibility(View.GONE);
				}

				return convertView;
			}
		}

	}

	/**
	 * Holds a row's child views so that recycled rows skip findViewById.
	 */
	private final class ItemViewHolder {
		private TextView replyUser;
		private TextView replyTime;
		private TextView replyContent;
		private ImageView replyLeve;
	}

	/**
	 * Streams the response entity into the file in 1 KB chunks, creating parent directories first.
	 * Any exception closes the streams, deletes the partial file and sends LOAD_IMAGE_FAIL.
	 */
	private void LoadImageFromUrl(final File file, final String url) {
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					HttpHelper httpHelper = new HttpHelper(BBSContentDetailActivity.this);
					HttpEntity entity = httpHelper.connectGetReturnEntity(url);
					is = entity.getContent();
					if (is != null) {
						file.getParentFile().mkdirs();
						fos = new FileOutputStream(file);
						byte[] bt = new byte[1024];
						int i = 0;
						while ((i = is.read(bt)) != -1) {
							fos.write(bt, 0, i);
						}
						fos.flush();
						fos.close();
						is.close();
					}
					Message msg = new Message();
					// isShowBigImage is read when the download ends, not when it starts, so this
					// decides whether the handler opens a dialog or fills the thumbnail.
					if (isShowBigImage) {
						msg.what = LOAD_BIG_IMAGE_OVER;
					}else {
						msg.what = LOAD_IMAGE_OVER;
					}
					msg.obj = file.getPath();
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					try {
						if (fos != null) fos.close();
						if (is != null) is.close();
					} catch (Exception ignored) {
					}
					FileHelper fileHelper = new FileHelper();
					fileHelper.deleteFile(file.getPath());
					mHandler.sendEmptyMessage(LOAD_IMAGE_FAIL);
				}
			}
		}.start();
	}
	/**
	 * Looks up a string resource for the toast messages.
	 */
	private String setString(int id){
		return getResources().getString(id);
	}
}
