/*
 * Shows pushed announcements in a dialog-styled screen sized to 80% of the display height and full
 * width. The push_notice JSON is parsed under its notify key, both from the launching intent and
 * from any later intent delivered to the running instance. Each announcement becomes a row, is
 * marked read in the local notice table, and gets a read receipt submitted through CoreHttpHelper.
 * Confirm broadcasts an event and closes, and touches outside the window are ignored.
 */
package com.privaria.zuimei.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Notice;
import com.privaria.zuimei.database.NoticeDB;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.parser.CacheData;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.UrlInfo;

import gcg.org.debug.JLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 通知公告弹出dialog 
 *
 */
public class DialogNoticeActivity extends Activity {

	
	private final String TAG = "DialogNoticeActivity";
	private LinearLayout ll_content ;
	private NoticeDB noticeDB;
	private String result;
	/**
	 * Checked by add; when false, one call adds nothing and the flag is reset.
	 */
	private boolean isAdd=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_notice);		


		PowerManager pManager = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		
		noticeDB = new NoticeDB(this) ;
		
		
		// Example: on a 1920-pixel-high display the window gets 1536 pixels.
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		
		ViewGroup.LayoutParams p = DialogNoticeActivity.this.getWindow().getAttributes();// 高度自己根据情况调整
		p.height = (int) (height * 0.8);
		p.width = width;
		DialogNoticeActivity.this.getWindow().setAttributes((WindowManager.LayoutParams) p);
		ll_content = (LinearLayout) this.findViewById(R.id.ll_content);
		
		
		JLog.d(TAG,"onCreate");
		
		
		result = this.getIntent().getStringExtra("push_notice");
		add();	
			
	}
	
	
	private void add() {
		JLog.d(TAG,"isAdd =>" + isAdd);
		if (isAdd) {
			
			// An absent or empty extra adds nothing.
			if (!TextUtils.isEmpty(result)) {
				JLog.d(TAG,result);
				CacheData cacheData = new CacheData(this);
				try {
					JSONObject json = new JSONObject(result);
					
					if (json.has("notify")) {
						// This local shadows the field and holds only the text under notify.
						String result = json.getString("notify");
						List<Notice> lstNotices = cacheData
								.parseGetNotify(result);

						// Rows are appended, so notices from a later intent appear under those
						// already shown.
						for (Notice notice : lstNotices) {
							View view = View.inflate(this,
									R.layout.dialog_notice_item, null);

							TextView tv_title = (TextView) view
									.findViewById(R.id.tv_title);
							tv_title.setText(notice.getNoticeTitle());
							
							TextView tv_createTime = (TextView) view
									.findViewById(R.id.tv_createTime);
							tv_createTime.setText(notice.getCreateTime());
							
							TextView tv_createUser = (TextView) view
									.findViewById(R.id.tv_createUser);
							tv_createUser.setText(notice.getCreateUser());
							
							TextView tv_createOrg = (TextView) view
									.findViewById(R.id.tv_createOrg);
							tv_createOrg.setText(notice.getCreateOrg());
							
							TextView tv_content = (TextView) view
									.findViewById(R.id.tv_content);
							tv_content.setText(notice.getDetailNotice());

							ll_content.addView(view);
							
							int notifyId = notice.getNotifyId();
							// State 1 marks the notice as read in the local database before the
							// receipt request is built.
							this.noticeDB.updateNoticeReadStateById(
									notifyId, 1);
							
							// Receipt URL example: notice 42 gives the read-notify address
							// followed by ?ids=42.
							String url = UrlInfo.getUrlIsReadNotify(this)+"?ids="+notifyId;
							PendingRequestVO prVo = new PendingRequestVO();
							
							prVo.setContent(notice.getNoticeTitle());
							prVo.setTitle(this.getResources().getString(R.string.announcement));
							prVo.setMethodType(SubmitWorkManager.HTTP_METHOD_GET);
							prVo.setType(TablePending.TYPE_DATA);
							prVo.setUrl(url);
							CoreHttpHelper orgService = new CoreHttpHelper();
							// Each notice gets its own request, so n notices send n receipts.
							orgService.performJustSubmit(this , prVo);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			isAdd = true;
		}
	}
	
	
	
	public void onClick(View view) {
		switch (view.getId()) {
			case  R.id.btn_confirm: {		
				// The broadcast goes out with no extras, before finish.
				this.sendBroadcast(new Intent("cancle_type_wechat_redpoint"));
				finish();
				break;
			}
			default:
				break;
		}
	}

	
	@Override
	protected void onNewIntent(Intent intent) {	
		super.onNewIntent(intent);
		
		// Replaces result with the new intent's payload; without this, add would process the old
		// payload again.
		result  = intent.getStringExtra("push_notice");
		add();
		
		JLog.d(TAG, "onNewIntent");

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 禁止在dialog之外点击
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a down event outside is consumed; all other events fall through.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 判断是否点到dialog之外
	 */
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context)
				.getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));

	}
	
	

}
