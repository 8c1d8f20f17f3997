package com.privaria.zuimei.wechat.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.wechat.Util.SharedPrefrencesForWechatUtil;

/**
 * The "my" tab of the exchange: the user's nickname and signature, and the ways to the personal
 * information screen and to the topics and notices the user follows.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
	private TextView tvNicheng;
	private TextView tvQianming;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wechat_personal, container, false);
		tvNicheng = (TextView) v.findViewById(R.id.tv_personal_nicheng);
		tvQianming = (TextView) v.findViewById(R.id.tv_personal_qianming);
		v.findViewById(R.id.ll_personal_info).setOnClickListener(this);
		v.findViewById(R.id.ll_personal_focus).setOnClickListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		tvNicheng.setText(SharedPrefrencesForWechatUtil.getInstance(getActivity()).getNicheng());
		tvQianming.setText(SharedPrefrencesForWechatUtil.getInstance(getActivity()).getQianMing());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_personal_info:
			startActivity(new Intent().setClassName(getActivity(), "com.privaria.zuimei.wechat.fragments.PersonalInformationActivity"));
			break;
		case R.id.ll_personal_focus:
			startActivity(new Intent().setClassName(getActivity(), "com.privaria.zuimei.wechat.fragments.FocusActivity"));
			break;
		}
	}
}
