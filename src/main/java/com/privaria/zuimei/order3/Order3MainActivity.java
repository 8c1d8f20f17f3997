/*
 * Shows an order menu with a "create order" entry (type 1) and a "query order" entry (type 3),
 * each a Module inflated into a row of the layout. Tapping a row reads its Module back from the
 * view tag and dispatches on its type to start another activity. storeId is forwarded when
 * non-empty, and the create screen also gets menuType and targetId from the launching intent. Type
 * 5 has an icon and a handler, but no type-5 entry is built here.
 */
package com.privaria.zuimei.order3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.order3.send.Order3SendActivity;

import java.util.ArrayList;
import java.util.List;

public class Order3MainActivity extends AbsBaseActivity{
	private int menuType;
	private int targetId;

	private LinearLayout ll_order3_layout;
	private String storeId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order3_main_activity);

		// The launching intent must carry extras, since getExtras() is dereferenced directly; a
		// missing key falls back to 0.
		menuType = this.getIntent().getExtras().getInt("menuType", 0);
		targetId = this.getIntent().getExtras().getInt("targetId", 0);

		ll_order3_layout = (LinearLayout) this.findViewById(R.id.ll_order3_layout);
		List<Module> list=new ArrayList<Module>();
		Module module2=new Module();
		module2.setName("创建订单");
		module2.setType(1);
		list.add(module2);
		Module module3=new Module();
		module3.setName("查询订单");
		module3.setType(3);
		list.add(module3);

		// May be null; each launcher checks it with TextUtils.isEmpty before forwarding it.
		storeId = this.getIntent().getStringExtra("storeId");

		initLayout(list);

		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Order3MainActivity.this.finish();
			}
		});
	}

	private void initLayout(final List<Module> moduleList) {
		float density = getResources().getDisplayMetrics().density;
		if (moduleList != null) {
			int len = moduleList.size();
			for (int i = 0; i < len; i++) {
				View child=View.inflate(getApplicationContext(), R.layout.module_item, null);
				// The Module is stored as the tag so one shared click handler can recover which
				// entry was tapped.
				child.setTag(moduleList.get(i));

				ImageView iconLeft=(ImageView) child.findViewById(R.id.leftIcon);
				TextView label=(TextView) child.findViewById(R.id.label);

				label.setText(moduleList.get(i).getName());

				// Types without a case keep whatever icon the module_item layout declares.
				switch (moduleList.get(i).getType()) {
				case 1:
					iconLeft.setImageResource(R.drawable.icon_upload);
					break;
				case 3:
					iconLeft.setImageResource(R.drawable.icon_order);
					break;
				case 5:
					iconLeft.setImageResource(R.drawable.icon_unupload);
					break;
				default:
					break;
				}
				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickForModule((Module)v.getTag());
					}
				});

				// Returning false leaves the event unconsumed, so the click listener above still
				// fires.
				child.setOnTouchListener(new View.OnTouchListener(){

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_CANCEL:

							break;
						default:
							break;
						}
						return false;
					}});

				ll_order3_layout.addView(child);
			}
		}
	}

	/**
	 * Types other than 1, 3 and 5 fall through without starting anything.
	 */
	public void onClickForModule(Module module) {
		switch (module.getType()) {
		case 1:
			create();
			break;
		case 3:
			search();
			break;
		case 5:
			send();
			break;
		}
	}
	
	private void send() {
		Intent intent = new Intent(Order3MainActivity.this,
				Order3SendActivity.class);

		// A null or empty storeId is omitted, so the target sees no "storeId" extra at all.
		if (!TextUtils.isEmpty(storeId)) {
			intent.putExtra("storeId", storeId);
		}
		startActivity(intent);
	}

	private void create() {
		Intent intent = new Intent(Order3MainActivity.this,
				Order3HomeActivity.class);
		if (!TextUtils.isEmpty(storeId)) {
			intent.putExtra("storeId", storeId);
		}
		// Both values are 0 here if the launching intent lacked them.
		intent.putExtra("menuType", menuType);
		intent.putExtra("targetId", targetId);
		startActivity(intent);
	}

	private void search() {
		Intent intent = new Intent(Order3MainActivity.this,
				Order3SearchActivity.class);

		if (!TextUtils.isEmpty(storeId)) {
			intent.putExtra("storeId", storeId);
		}
		startActivity(intent);
	}
}
