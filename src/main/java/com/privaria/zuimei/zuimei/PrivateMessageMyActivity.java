/*
 * Shows the user's private message conversations in a pull-to-refresh list. onCreate shows a
 * loading dialog and starts LoadMessagesThread, which fetches the next page through ApiService and
 * saves the fetched messages as unread. It then posts either the fetched entries or the stored
 * list for uid to AdapterHolder on the main thread. AdapterHolder appends them to the shared
 * messages list, creates the adapter on the first delivery and only notifies it afterwards, then
 * closes the loading dialog. onResume reloads the stored status of one entry when needRefresh is
 * set, and both confirmation prompts share the confirmDialog field.
 */
package com.privaria.zuimei.zuimei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiError;
import com.privaria.zuimei.zuimei.api.ApiException;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.api.model.PrivateMsgStatus;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;
import com.privaria.zuimei.zuimei.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PrivateMessageMyActivity extends Activity implements OnClickListener {
	private TextView titleText;
	private PullToRefreshListView refreshList = null;
	private ListView listView = null;
	PrivateMessageAdapter adapter = null;
	private Dialog loadingDialog = null;
	BestGirlApp app;
	private HashSet msgSet = null;
	ArrayList messages = null;
	private ToastHandler messageHandler = null;
	AdapterHolder handler = null;
	/**
	 * Next page to request; LoadMessagesThread post-increments it, so the first load asks for page
	 * 0 and each later load asks for the following page.
	 */
	int page = 0;
	int uid;
	/**
	 * When true the loader passes on only the freshly fetched entries; when false, as it starts,
	 * it passes on the full stored list for uid.
	 */
	boolean useUnreadList = false;
	/**
	 * Index of the entry whose status onResume reloads from storage when needRefresh is true.
	 */
	int position = 0;
	boolean needRefresh = false;
	/**
	 * Shared by the single-delete and clear-all prompts, so the cancel branch of onClick dismisses
	 * whichever of them was shown last.
	 */
	Dialog confirmDialog;

	// Asks whether the conversation with the given user should be deleted.
	void showDeleteDialog(Context context, UserPrivateMsg msg, int position) {
		confirmDialog = new Dialog(context, R.style.bestgirl_dialog);
		View layout = this.getLayoutInflater().inflate(
				R.layout.bestgirl_dialog, null);
		// The OK listener carries msg and position so the delete handler knows which conversation
		// and row to act on; cancel is routed back to onClick.
		layout.findViewById(R.id.bt_ok).setOnClickListener(new PrivateMessageDeleteListener(this, msg, position));
		layout.findViewById(R.id.bt_cancel).setOnClickListener(this);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText("确认要删除和" + msg.getName() + "私信记录？");
		// Dialog content is made at least 80% of the screen width, e.g. 576 px on a 720 px wide
		// screen.
		layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		this.confirmDialog.setCancelable(true);
		this.confirmDialog.setContentView(layout);
		this.confirmDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			this.finish();
			break;
		// Builds the same confirmation dialog as showDeleteDialog, but OK runs
		// PrivateMessageClearListener, which receives only the activity and no single message.
		case R.id.bt_clear:
			confirmDialog = new Dialog(this, R.style.bestgirl_dialog);
			LayoutInflater inflater = this.getLayoutInflater();
			View layout = inflater.inflate(
					R.layout.bestgirl_dialog, null);
			layout.findViewById(R.id.bt_ok).setOnClickListener(new PrivateMessageClearListener(this));
			layout.findViewById(R.id.bt_cancel).setOnClickListener(this);
			TextView message = (TextView) layout.findViewById(R.id.message);
			message.setText("确认要清除全部私信记录？");
			layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
			this.confirmDialog.setCancelable(true);
			this.confirmDialog.setContentView(layout);
			this.confirmDialog.show();
			break;
			
		// Closes the open delete or clear prompt; confirmDialog is always assigned before either
		// dialog's cancel button exists.
		case R.id.bt_cancel:
			this.confirmDialog.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.bestgirl_private_message);
		app = (BestGirlApp) this.getApplication();
		messageHandler = app.getHelper();
		// uid is read from the intent only when the API client has level info; otherwise it stays
		// 0 and the stored list is loaded for uid 0.
		if(BestGirlApp.getInstance().getApiClient().getLevelInfo() != null){
			Bundle bundle = this.getIntent().getExtras();
			uid = bundle.getInt("uid", 0);
		}
		
	
		this.findViewById(R.id.bt_back).setOnClickListener(this);
		this.findViewById(R.id.bt_clear).setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.gifts_nums);
		titleText.setText("我的私信");
		loadingDialog = new Dialog(this, R.style.bestgirl_dialog);
		View layout = this.getLayoutInflater().inflate(
				R.layout.bestgirl_progressdialog, null);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(R.string.bestgirl_wait);
		layout.setMinimumWidth((int) (BestGirlMain.screenWidth * 0.8));
		loadingDialog.setContentView(layout);
		// The loading dialog stays up until AdapterHolder handles the first result.
		loadingDialog.show();
		refreshList = (PullToRefreshListView) this
				.findViewById(R.id.gifts_pull_refresh_list);
		refreshList.setOnRefreshListener(new PrivateMessageRefreshListener(this));
		listView = (ListView) refreshList.getRefreshableView();
		// messages and handler must exist before the loader starts, because its result is posted
		// to handler and appended to messages.
		messages = new ArrayList();
		handler = new AdapterHolder();
		new LoadMessagesThread(uid).start();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		Log.d("GiftsMyActivity", "onResume invoked");

		super.onResume();
		MobclickAgent.onResume(this);
		// Copies only the stored status of the entry at position into the shown entry, so that row
		// reflects a status written to storage without reloading the list.
		if (needRefresh) {

			List pmas = BestGirlApp.getDataManager().loadPrivateMessages("tb_privatemessageAll", uid);

			PrivateMsgStatus pma = (PrivateMsgStatus) messages.get(position);

			pma.setMsgStatus(((PrivateMsgStatus) pmas.get(position)).getMsgStatus());

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Background loader; it does network and storage work off the main thread and hands its result
	 * to AdapterHolder as a what=1 message.
	 */
	final class LoadMessagesThread extends Thread {
		private int uid = 0;
		private PrivateMessageMyActivity owner = PrivateMessageMyActivity.this;

		public LoadMessagesThread(int uid) {
			super();
			this.uid = uid;
		}

		@Override
		public final void run() {
			List newList = new ArrayList();
			List loaded = new ArrayList();
			List<UserPrivateMsg> umsgs = new ArrayList();
			try {
				umsgs = ApiService.getAllPrivateMessages(
						owner.app.getLocation(),
						owner.page++);

				// A successful fetch resets the unread private message count held in level info to
				// 0.
				if (BestGirlApp.getInstance().getApiClient().getLevelInfo() != null) {
					BestGirlApp.getInstance().getApiClient().getLevelInfo().setPrimsg(0);
				}

			} catch (ApiException e) {
				// On ApiException the toast handler gets what=2; umsgs keeps its initial empty
				// list, so the stored list is still loaded and posted.
				e.printStackTrace();
				
				BestGirlApp.pendingMessage = Message.obtain(
						owner.messageHandler, 2);

				BestGirlApp.pendingMessage.sendToTarget();
			} catch (ApiError er) {
				// On ApiError the toast handler gets what=1 and LoginActivity is opened, yet
				// loading carries on with the stored list.
				er.printStackTrace();
				
				BestGirlApp.pendingMessage = Message.obtain(
						owner.messageHandler, 1);

				BestGirlApp.pendingMessage.sendToTarget();
				owner.startActivity(new Intent(owner, LoginActivity.class));
			}
			Log.e("GiftsMyActivity", "list-->"+umsgs.size());
			if (null != umsgs) {
				// Each fetched message is wrapped with status unread, and all of them are saved as
				// unread before the stored list is read.
				for (UserPrivateMsg entity : umsgs) {
					PrivateMsgStatus pms = new PrivateMsgStatus();
					pms.setUserPrivateMsg(entity);
					pms.setMsgStatus("unread");
					newList.add(pms);

				}
				BestGirlApp.getDataManager().savePrivateMessages(umsgs, "unread");
			}
			Log.e("hdwid", owner.uid + "");
			List localList = BestGirlApp.getDataManager().loadPrivateMessages("tb_privatemessageAll", owner.uid);

			// Exactly one of the two lists is copied into loaded, chosen by useUnreadList.
			if (owner.useUnreadList) {
				Iterator iterator = newList.iterator();
				while (iterator.hasNext()) {
					Object gift = iterator.next();
					loaded.add(gift);
				}
			} else {

				Iterator iterator = localList.iterator();
				while (iterator.hasNext()) {
					Object gift = iterator.next();
					Log.d("GiftsMyActivity", "localList:" + gift);
					loaded.add(gift);
				}
			}

			// handler was created on the main thread in onCreate, so the list and adapter are
			// changed only there.
			Message.obtain(owner.handler, 1, loaded).sendToTarget();
		}
	}


	/**
	 * Main-thread receiver for loader results; only what=1 is handled, and any other message is
	 * ignored.
	 */
	final class AdapterHolder extends Handler {
		PrivateMessageMyActivity activity = PrivateMessageMyActivity.this;

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {

			case 1:
				if (message.obj instanceof List) {
					// Entries are appended, so a later load adds to what is shown rather than
					// replacing it.
					activity.messages.addAll((List) message.obj);
				}

				// The first delivery creates the adapter and item listeners; later deliveries only
				// notify the existing adapter.
				if (null == activity.adapter) {

					activity.adapter = new PrivateMessageAdapter(activity.messages,
							activity);

					listView.setAdapter(activity.adapter);
					listView.setOnItemLongClickListener(new PrivateMessageLongClickListener(this));
					listView.setOnItemClickListener(new PrivateMessageItemClickListener(
							this));

				} else {

					activity.adapter.notifyDataSetChanged();
				}
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				// Ends any pull-to-refresh animation after every delivery, whether the load came
				// from onCreate or from a pull.
				refreshList.onRefreshComplete();
			}
		}
	}

}
