package com.privaria.zuimei.wechat;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.wechat.bo.Notification;
import com.privaria.zuimei.wechat.bo.PersonalWechat;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.db.NotificationDB;
import com.privaria.zuimei.wechat.db.PersonalWechatDB;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.db.TopicDB;
import com.privaria.zuimei.wechat.fragments.ChatFragment;
import com.privaria.zuimei.activity.addressBook.ContractAllFragment;
import com.privaria.zuimei.wechat.fragments.NoticeFragment;
import com.privaria.zuimei.wechat.fragments.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WechatActivity extends FragmentActivity {

	private FragmentManager fManager;
	private ImageView img_chat;
	private ImageView img_notice;
	private ImageView img_focus;
	private ImageView img_personal;
	private TextView tv_chat;
	private TextView tv_notice;
	private TextView tv_focus;
	private TextView tv_personal;

	private TextView tv_shopping_car_ll_number, tv_notice_ll_number;
	private FrameLayout fl_huiliao, fl_notice;
	private int current = 0;

	private ChatFragment chatFragment;
	private NoticeFragment noticeFragment;
	private ContractAllFragment focusFragment;
	private PersonalFragment personalFragment;
	private TopicDB topicDb;
	private NotificationDB notificationDB;
	private ReplyDB replyDB;

	private PersonalWechatDB personalWechatDB;

	private BroadcastReceiver wechat_broadcast_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& "BROADCAST_WECHAT_HUILIAO"
							.equals(intent.getAction())) {
				refreshHuiLiao();
			}
		}
	};

	private BroadcastReceiver wechat_notice_receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& "BROADCAST_WECHAT_NOTICE"
							.equals(intent.getAction())) {
				refreshNoticeFragment();
			}
		}
	};

	private BroadcastReceiver wechat_siliao_receriver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& "BROADCAST_WECHAT_PERSON".equals(intent
							.getAction())) {
				refreshSiliao();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		topicDb = new TopicDB(this);
		topicDb.findTopicListForOverDue(DateUtil.getCurDate(), 0);

		notificationDB = new NotificationDB(this);
		replyDB = new ReplyDB(this);

		personalWechatDB = new PersonalWechatDB(this);

		setContentView(R.layout.wechat_main);
		registSubmitSuccessReceiver();
		registSubmitNoticeSuccessReceiver();
		registSilisaoReceiver();
		initAllViews();
	}

	private void initAllViews() {
		fManager = getSupportFragmentManager();

		img_chat = (ImageView) findViewById(R.id.img_chat);
		img_notice = (ImageView) findViewById(R.id.img_notice);
		img_focus = (ImageView) findViewById(R.id.img_focus);
		img_personal = (ImageView) findViewById(R.id.img_personal);

		tv_chat = (TextView) findViewById(R.id.tv_chat);
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_personal = (TextView) findViewById(R.id.tv_personal);

		tv_shopping_car_ll_number = (TextView) findViewById(R.id.tv_shopping_car_ll_number);
		tv_notice_ll_number = (TextView) findViewById(R.id.tv_notice_ll_number);

		fl_huiliao = (FrameLayout) findViewById(R.id.fl_huiliao);
		fl_notice = (FrameLayout) findViewById(R.id.fl_notice);

		initFragments();
	}

	private void initFragments() {
		List<Fragment> restored = fManager.getFragments();
		if (restored != null) {
			for (Fragment f : restored) {
				if (f instanceof ChatFragment) {
					chatFragment = (ChatFragment) f;
				} else if (f instanceof NoticeFragment) {
					noticeFragment = (NoticeFragment) f;
				} else if (f instanceof ContractAllFragment) {
					focusFragment = (ContractAllFragment) f;
				} else if (f instanceof PersonalFragment) {
					personalFragment = (PersonalFragment) f;
				}
			}
		}
		setChioceItem(0);
		initData();
	}

	private void initData() {
	}

	/**
	 * 切换选中的选项卡
	 */
	private void setChioceItem(int index) {
		FragmentTransaction transaction = fManager.beginTransaction();
		clearChoice();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (chatFragment == null) {
				chatFragment = new ChatFragment();
				transaction.add(R.id.framelayout, chatFragment);
			} else {
				transaction.show(chatFragment);
			}

			current = 0;
			transaction.commit();

			img_chat.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_huiliao_press));
			img_notice.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_notice));
			img_focus.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_contact));
			img_personal.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_my));

			tv_chat.setTextColor(getResources().getColor(
					R.color.wechat_location_bar_press));
			tv_notice.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_focus.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_personal.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));

			break;
		case 1:
			if (noticeFragment == null) {
				noticeFragment = new NoticeFragment();
				transaction.add(R.id.framelayout, noticeFragment);
			} else {
				transaction.show(noticeFragment);
			}

			current = 1;
			transaction.commit();

			initData();

			img_notice.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_notice_press));
			img_focus.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_contact));
			img_personal.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_my));
			img_chat.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_huiliao));

			tv_chat.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_notice.setTextColor(getResources().getColor(
					R.color.wechat_location_bar_press));
			tv_focus.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_personal.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));

			break;
		case 2:
			if (focusFragment == null) {
				focusFragment = new ContractAllFragment();
				transaction.add(R.id.framelayout, focusFragment);
			} else {
				transaction.show(focusFragment);
			}
			current = 2;
			transaction.commit();

			initData();

			img_focus.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_contracted));
			img_notice.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_notice));
			img_personal.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_my));
			img_chat.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_huiliao));

			tv_chat.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_notice.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_focus.setTextColor(getResources().getColor(
					R.color.wechat_location_bar_press));
			tv_personal.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));

			break;
		case 3:
			if (personalFragment == null) {
				personalFragment = new PersonalFragment();
				transaction.add(R.id.framelayout, personalFragment);
			} else {
				transaction.show(personalFragment);
			}
			current = 3;
			transaction.commit();

			initData();

			img_personal.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_my_press));
			img_focus.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_contact));
			img_notice.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_notice));
			img_chat.setImageDrawable(getResources().getDrawable(
					R.drawable.wechat_huiliao));

			tv_chat.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_notice.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_focus.setTextColor(getResources().getColor(
					R.color.wechat_location_bar));
			tv_personal.setTextColor(getResources().getColor(
					R.color.wechat_location_bar_press));

			break;
		}
	}

	private void clearChoice() {

	}

	private void hideFragments(FragmentTransaction transaction) {
		if (chatFragment != null) {
			transaction.hide(chatFragment);
		}
		if (noticeFragment != null) {
			transaction.hide(noticeFragment);
		}
		if (focusFragment != null) {
			transaction.hide(focusFragment);
		}
		if (personalFragment != null) {
			transaction.hide(personalFragment);
		}
	}

	/**
	 * 选项点击事件
	 * 
	 * @param layout
	 */
	public void LayoutOnclickMethod(View layout) {
		switch (layout.getId()) {
		case R.id.fl_huiliao:
			setChioceItem(0);
			break;
		case R.id.fl_notice:
			setChioceItem(1);
			break;
		case R.id.layout_focus:
			setChioceItem(2);
			break;
		case R.id.layout_personal:
			setChioceItem(3);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wechat_broadcast_receiver);
		unregisterReceiver(wechat_notice_receiver);
		unregisterReceiver(wechat_siliao_receriver);
	}

	private void registSubmitSuccessReceiver() {
		IntentFilter filter = new IntentFilter("BROADCAST_WECHAT_HUILIAO");
		registerReceiver(wechat_broadcast_receiver, filter);
	}

	private void registSubmitNoticeSuccessReceiver() {
		IntentFilter filter = new IntentFilter("BROADCAST_WECHAT_NOTICE");
		registerReceiver(wechat_notice_receiver, filter);
	}

	private void registSilisaoReceiver() {
		IntentFilter filter = new IntentFilter("BROADCAST_WECHAT_PERSON");
		registerReceiver(wechat_siliao_receriver, filter);
	}

	private void refreshSiliao() {
		List<PersonalWechat> list = personalWechatDB.findPersonalWechat();
		if (chatFragment != null) {
			chatFragment.refreshSL(list);

			int count = replyDB.findAllRepayNum(0)
					+ personalWechatDB.findAllPersonalWechatCount();
			if (count > 0) {
				tv_shopping_car_ll_number.setVisibility(View.VISIBLE);
				tv_shopping_car_ll_number.setText(String.valueOf(count));
			} else {
				tv_shopping_car_ll_number.setVisibility(View.GONE);
			}
		}
	}

	private void refreshNoticeFragment() {
		List<Notification> list = new ArrayList<Notification>();
		list = notificationDB.findNotificationList();
		if (noticeFragment != null) {
			noticeFragment.refresh(list);
		}
		int count = notificationDB.findAllNoticeNum();
		if (count > 0) {
			tv_notice_ll_number.setVisibility(View.VISIBLE);
			tv_notice_ll_number.setText(String.valueOf(count));
		} else {
			tv_notice_ll_number.setVisibility(View.GONE);
		}
	}

	private void refreshHuiLiao() {
		List<Topic> list = new ArrayList<Topic>();
		list = topicDb.findTopicListForPublic(DateUtil.getCurDate(), 0);
		List<Topic> buMenTopic = new ArrayList<Topic>();
		buMenTopic = topicDb.findTopicListForBuM(DateUtil.getCurDate(), 0);

		List<List<Topic>> listMangList = new ArrayList<List<Topic>>();
		listMangList.add(list);
		listMangList.add(buMenTopic);

		if (chatFragment != null) {
			chatFragment.refresh(listMangList, list, buMenTopic);
		}

		int count = replyDB.findAllRepayNum(0)
				+ personalWechatDB.findAllPersonalWechatCount();
		if (count > 0) {
			tv_shopping_car_ll_number.setVisibility(View.VISIBLE);
			tv_shopping_car_ll_number.setText(String.valueOf(count));
		} else {
			tv_shopping_car_ll_number.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		refreshHuiLiao();
		refreshSiliao();
		refreshNoticeFragment();
	}

}
