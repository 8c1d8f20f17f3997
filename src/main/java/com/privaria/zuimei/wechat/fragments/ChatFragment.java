package com.privaria.zuimei.wechat.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.wechat.bo.PersonalWechat;
import com.privaria.zuimei.wechat.bo.Topic;
import com.privaria.zuimei.wechat.db.ReplyDB;
import com.privaria.zuimei.wechat.view.TopictView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The conversations tab of the exchange: the open topics (public ones first, then those of the
 * user's departments) and the private conversations. A topic opens its exchange, a conversation
 * the private chat with the other user; the title bar's button creates a topic.
 */
public class ChatFragment extends Fragment {
	// The screens are named, as the home menu names its screens.
	private static final String EXCHANGE = "com.privaria.zuimei.wechat.exchange.ExchangeActivity";
	private static final String PERSONAL_WECHAT = "com.privaria.zuimei.wechat.exchange.PersonalWechatActivity";
	private static final String CREATE_TOPIC = "com.privaria.zuimei.wechat.topic.CreateTopicActivity";
	private List<Topic> topics = new ArrayList<Topic>();
	private List<PersonalWechat> privates = new ArrayList<PersonalWechat>();
	private ChatAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wechat_chat, container, false);
		ListView lv = (ListView) v.findViewById(R.id.lv_chat);
		adapter = new ChatAdapter(getActivity());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < topics.size()) {
					Intent intent = new Intent().setClassName(getActivity(), EXCHANGE);
					intent.putExtra("topicId", topics.get(position).getTopicId());
					intent.putExtra("isHistory", 0);
					startActivity(intent);
				} else {
					PersonalWechat pw = privates.get(position - topics.size());
					boolean mine = pw.getsUserId() == SharedPreferencesUtil.getInstance(getActivity()).getUserId();
					Intent intent = new Intent().setClassName(getActivity(), PERSONAL_WECHAT);
					intent.putExtra("userId", mine ? pw.getdUserId() : pw.getsUserId());
					intent.putExtra("userName", mine ? pw.getdUserName() : pw.getsUserName());
					startActivity(intent);
				}
			}
		});
		v.findViewById(R.id.tv_create_topic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent().setClassName(getActivity(), CREATE_TOPIC));
			}
		});
		return v;
	}

	/** all holds the public and the department topics, in that order. */
	public void refresh(List<List<Topic>> all, List<Topic> publicTopics, List<Topic> departmentTopics) {
		topics = new ArrayList<Topic>();
		for (List<Topic> list : all) {
			topics.addAll(list);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void refreshSL(List<PersonalWechat> list) {
		privates = list;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private class ChatAdapter extends BaseAdapter {
		private Context context;
		private ReplyDB replyDB;

		ChatAdapter(Context context) {
			this.context = context;
			replyDB = new ReplyDB(context);
		}

		@Override
		public int getCount() {
			return topics.size() + privates.size();
		}

		@Override
		public Object getItem(int position) {
			return position < topics.size() ? topics.get(position) : privates.get(position - topics.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position < topics.size() ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < topics.size()) {
				TopictView view;
				if (convertView == null) {
					view = new TopictView(context);
					convertView = view.getView();
					convertView.setTag(view);
				} else {
					view = (TopictView) convertView.getTag();
				}
				try {
					view.initData(topics.get(position), replyDB);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return convertView;
			}
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.wechat_private_item, null);
			}
			PersonalWechat pw = privates.get(position - topics.size());
			boolean mine = pw.getsUserId() == SharedPreferencesUtil.getInstance(context).getUserId();
			((TextView) convertView.findViewById(R.id.tv_private_name)).setText(mine ? pw.getdUserName() : pw.getsUserName());
			((TextView) convertView.findViewById(R.id.tv_private_content)).setText(pw.getContent());
			((TextView) convertView.findViewById(R.id.tv_private_time)).setText(pw.getDate());
			return convertView;
		}
	}
}
