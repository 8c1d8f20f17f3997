package com.privaria.zuimei.module.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.BbsInformationItem;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The forum's posts, 20 a page (BBSGetMessage loads them). The refresh button reloads the first
 * page, the footer loads the next, the publish button opens BBSPublishActivity.
 */
public class BBSMessageListActivity extends AbsBaseActivity implements View.OnClickListener {
	public ListView msgList;
	public View footView;
	public boolean isLoadind = false;
	public ProgressBar reflastPb;
	public ImageView refalseIv;
	public List<BbsInformationItem> informationList = new ArrayList<BbsInformationItem>();
	public BBSMessageAdapter messageAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_message_list);
		msgList = (ListView) findViewById(R.id.bbs_msg_list);
		reflastPb = (ProgressBar) findViewById(R.id.bbs_refresh_pb);
		refalseIv = (ImageView) findViewById(R.id.bbs_refresh_iv);
		footView = View.inflate(this, R.layout.bbs_loadview, null);
		footView.findViewById(R.id.bbs_startload_ll).setOnClickListener(this);
		refalseIv.setOnClickListener(this);
		findViewById(R.id.bbs_msg_back).setOnClickListener(this);
		findViewById(R.id.bbs_msg_publish).setOnClickListener(this);
		messageAdapter = new BBSMessageAdapter(this);
		messageAdapter.setInformationList(informationList);
		messageAdapter.setListView(msgList);
		msgList.addFooterView(footView);
		msgList.setAdapter(messageAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		load(true);
	}

	/** Loads the first page again (refresh) or the page after the posts shown. */
	private void load(boolean refresh) {
		if (isLoadind) {
			return;
		}
		isLoadind = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		params.put("start", refresh ? "0" : String.valueOf(informationList.size()));
		params.put("count", "20");
		BBSGetMessage task = new BBSGetMessage(this);
		task.setParamMap(params);
		task.setIsReflash(refresh);
		if (refresh) {
			refalseIv.setVisibility(View.GONE);
			reflastPb.setVisibility(View.VISIBLE);
		}
		task.execute(UrlInfo.getUrlBbsInfo(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_msg_back:
			finish();
			break;
		case R.id.bbs_refresh_iv:
			load(true);
			break;
		case R.id.bbs_startload_ll:
			load(false);
			break;
		case R.id.bbs_msg_publish:
			startActivity(new Intent().setClassName(this, "com.privaria.zuimei.module.bbs.BBSPublishActivity"));
			break;
		}
	}
}
