package com.privaria.zuimei.activity.addressBook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.activity.addressBook.bo.AdressBookUser;
import com.privaria.zuimei.activity.addressBook.db.AdressBookUserDB;

/**
 * One person of the address book (extra "userId"): name, role, organisation and phone, with
 * buttons that call the phone and open the private chat with the person.
 */
public class AddressBookDetailActivity extends AbsBaseActivity implements View.OnClickListener {
	private AdressBookUser user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book_detail);
		user = new AdressBookUserDB(this).findUserById(getIntent().getIntExtra("userId", 0));
		if (user != null) {
			((TextView) findViewById(R.id.tv_name)).setText(user.getUn());
			((TextView) findViewById(R.id.tv_role)).setText(user.getRn());
			((TextView) findViewById(R.id.tv_org)).setText(user.getOn());
			((TextView) findViewById(R.id.tv_phone)).setText(user.getPn());
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_call).setOnClickListener(this);
		findViewById(R.id.btn_message).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_call:
			if (user != null) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getPn())));
			}
			break;
		case R.id.btn_message:
			if (user != null) {
				Intent intent = new Intent().setClassName(this, "com.privaria.zuimei.wechat.exchange.PersonalWechatActivity");
				intent.putExtra("userId", user.getuId());
				intent.putExtra("userName", user.getUn());
				startActivity(intent);
			}
			break;
		}
	}
}
