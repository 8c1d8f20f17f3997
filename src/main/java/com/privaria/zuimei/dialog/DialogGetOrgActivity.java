/*
 * Asks the user to download organisation, user and store data in turn, listing only the kinds that
 * the GetOrg helper reports as needing an update. Confirm starts a staged chain: start picks the
 * next needed stage, and GetOrg reports back through onSuccess or onFailure. A background task
 * then parses the data before moving to the next stage. orgType is the shared cursor for the
 * current stage, and the buttons stay disabled while a stage runs. After stage three the bar fills
 * and the screen closes two seconds later; a failure offers a retry of the same stage.
 */
package com.privaria.zuimei.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.parser.GetOrg;
import com.privaria.zuimei.parser.OrgParser;

public class DialogGetOrgActivity extends Activity implements GetOrg.ResponseListener {

	private ProgressBar progressBar;
	private LinearLayout ll_cancel, ll_confirm;
	private TextView tv_dialog_get_org_tip_msg;
	private GetOrg getOrg;
	/**
	 * Current stage: 1 organisation, 2 user, 3 store. It is set both by skipped stages and by
	 * onSuccess.
	 */
	private int orgType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_get_org);
		progressBar = (ProgressBar) findViewById(R.id.bar_dialog_org);
		ll_confirm = (LinearLayout) findViewById(R.id.btn_confirm);
		ll_cancel = (LinearLayout) findViewById(R.id.btn_cancel);
		tv_dialog_get_org_tip_msg = (TextView) findViewById(R.id.tv_dialog_get_org_tip_msg);
		getOrg = new GetOrg(this, this);

		StringBuffer msg = new StringBuffer();
		if (getOrg.getOrgOperation()) {
			msg.append(getResources().getString(R.string.institution));
		}

		if (getOrg.getUserOperation()) {
			msg.append(getResources().getString(R.string.user));
		}

		if (getOrg.getStoreOperation()) {
			msg.append(getResources().getString(R.string.store));
		}

		// With no pending kind the message is empty and the screen closes at once. Otherwise the
		// final character of the joined labels is dropped before they are wrapped in the
		// has/update text.
		if (msg.length() > 1) {
			String msg2 = getResources().getString(R.string.has) + msg.substring(0, msg.length() - 1) + getResources().getString(R.string.data_update);
			tv_dialog_get_org_tip_msg.setText(msg2);
		} else {
			finish();
		}

	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_confirm:
				start(1);
				break;
			case R.id.btn_cancel:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Runs stage type if GetOrg needs it; otherwise it records the stage and recurses to the next
	 * one. Example: if only stores need updating, start(1) skips to 2, then to 3, calls getStore
	 * and sets the bar to 60. After parsing, start(4) fills the bar and closes the screen after
	 * 2000 ms.
	 */
	private void start(int type) {

		// Both buttons are greyed and disabled for the whole chain, and only onFailure turns them
		// back on.
		ll_confirm.setBackgroundResource(R.color.darkGray);
		ll_cancel.setBackgroundResource(R.color.darkGray);

		ll_confirm.setEnabled(false);
		ll_cancel.setEnabled(false);

		if (type == 1 && getOrg.getOrgOperation()) {
			getOrg.getOrg();
			progressBar.setProgress(0);
		} else if (type == 2 && getOrg.getUserOperation()) {
			getOrg.getUser();
			progressBar.setProgress(30);
		} else if (type == 3 && getOrg.getStoreOperation()) {
			getOrg.getStore();
			progressBar.setProgress(60);
		} else if (type > 3) {
			progressBar.setProgress(100);
			progressBar.postDelayed(new Runnable() {
				public void run() {
					finish();
				}
			}, 2000);
		} else {
			orgType = type;
			start(orgType + 1);
		}
	}

	@Override
	public void onSuccess(int orgtype, String data) {
		// Advancing reads orgType, so it is set to the stage reported by GetOrg before parsing
		// starts.
		orgType = orgtype;
		new initORGAnsyncTask().execute(data);
	}

	@Override
	public void onFailure(int orgtype) {
		ll_confirm.setBackgroundResource(R.drawable.func_detail_submit_btn);
		ll_cancel.setBackgroundResource(R.drawable.func_detail_submit_btn);

		ll_confirm.setEnabled(true);
		ll_cancel.setEnabled(true);
		loadFail(orgtype);
	}

	private void loadFail(final int type) {
		String message = null;
		if (type == 1) {
			message = getResources().getString(R.string.institution_loading_fails_please_tryagain);
		} else if (type == 2) {
			message = getResources().getString(R.string.user_loading_fails_please_tryagain);
		} else if (type == 3) {
			message = getResources().getString(R.string.store_loading_fails_please_tryagain);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.tip));
		builder.setMessage(message);

		builder.setPositiveButton(getResources().getString(R.string.submit_btn_again), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retry restarts from the stage that failed, not from the beginning.
				start(type);
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.Cancle), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	// 禁止返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 禁止在dialog之外点击
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event))
				return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isOutOfBounds(Activity activity, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		final View decorView = activity.getWindow().getDecorView();
		// A touch counts as outside when it lies beyond the window's edges by more than the system
		// window touch slop.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}

	/**
	 * 加载本地数据库数据
	 * */
	private class initORGAnsyncTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Used only below API 16, where doInBackground posts here to move on to the next stage.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				boolean result = (Boolean) msg.obj;
				start(orgType + 1);
			}
		};

		@Override
		protected Boolean doInBackground(String... params) {
			boolean isSuccess = true;
			String json = params[0];
			try {
				OrgParser orgParser = new OrgParser(DialogGetOrgActivity.this);
				// Parses the downloaded JSON for the current stage. Any exception is printed and
				// the chain still advances.
				orgParser.batchParseByType(json, orgType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isContinue(isSuccess);
			return isSuccess;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Below API 16 mHandler moves on to the next stage instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				start(orgType + 1);
			}
		}

		private void isContinue(Boolean result) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				Message message = mHandler.obtainMessage();
				message.obj = result;
				message.sendToTarget();
			}
		}
	}

}
