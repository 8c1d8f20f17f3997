package com.privaria.zuimei.module.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.http.GcgHttpClient;
import com.privaria.zuimei.http.HttpResponseListener;
import com.privaria.zuimei.parser.BBSParse;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

/** The forum's circle: the user's friends with their scores. */
public class BBSGroupActivity extends AbsBaseActivity {
	private BBSGroupAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_group);
		ListView lv = (ListView) findViewById(R.id.bbs_group_list);
		adapter = new BBSGroupAdapter(this, null);
		lv.setAdapter(adapter);
		findViewById(R.id.bbs_group_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RequestParams params = new RequestParams();
		params.put("phoneno", PublicUtils.receivePhoneNO(this));
		GcgHttpClient.getInstance(this).post(UrlInfo.getUrlBbsFriendInfo(this), params, new HttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					adapter.setList(new BBSParse().parseUserInfo(content));
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					ToastOrder.makeText(BBSGroupActivity.this, R.string.ERROR_DATA, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastOrder.makeText(BBSGroupActivity.this, R.string.ERROR_NETWORK, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
