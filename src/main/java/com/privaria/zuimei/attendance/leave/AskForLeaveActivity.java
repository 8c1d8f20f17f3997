/*
 * Shows the leave menu as two rows built from Modules: one opens InitiateLeaveActivity and the
 * other opens ApprovalLeaveActivity. It uses the same attend_for_leave layout and the same flow as
 * ApprovalLeaveActivity. onCreate builds the list, initLayout inflates one tagged row per Module,
 * and a row click passes its Module to onClickForModule, which chooses the screen by type.
 */
package com.privaria.zuimei.attendance.leave;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class AskForLeaveActivity extends AbsBaseActivity {
	private LinearLayout ll_order3_layout;
	private String storeId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_for_leave);
		ll_order3_layout = (LinearLayout) findViewById(R.id.ll_order3_layout);

		List<Module> moduleList = new ArrayList<Module>();

		Module module = new Module();
		module.setName(PublicUtils.getResourceString(this, R.string.leave_m3));
		module.setType(1);
		moduleList.add(module);
		
		// The second row uses the leave_m string, which ApprovalLeaveActivity sets as its header,
		// so this row's label matches the title of the screen it opens.
		module = new Module();
		module.setName(PublicUtils.getResourceString(this, R.string.leave_m));
		module.setType(3);
		moduleList.add(module);
		
		initLayout(moduleList);
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}

		});
	}
	
	@SuppressWarnings("deprecation")
	private void initLayout(List<Module> moduleList) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		if (moduleList != null) {
			int len = moduleList.size();
			for (int i = 0; i < len; i++) {
				View view = View.inflate(getApplicationContext(),
						R.layout.module_item, null);
				view.setTag(moduleList.get(i));
				ImageView iconLeft = (ImageView) view.findViewById(R.id.leftIcon);
				TextView tv = (TextView) view.findViewById(R.id.label);
				tv.setText(moduleList.get(i).getName());
				// Icons follow the type, not the position: type 1 gets icon_upload, type 3 gets
				// icon_order, and any other type keeps whatever module_item itself shows.
				switch (moduleList.get(i).getType()) {
				case 1:
					iconLeft.setImageResource(R.drawable.icon_upload);
					break;
				case 3:
					iconLeft.setImageResource(R.drawable.icon_order);
					break;
				default:
					break;
				}
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickForModule((Module) view.getTag());
					}
				});
				view.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				ll_order3_layout.addView(view);
			}
		}
	}
	
	/**
	 * Types other than 1 and 3 fall to the default branch, so tapping such a row starts nothing
	 * and the screen stays as it is.
	 */
	public void onClickForModule(Module module) {
		switch (module.getType()) {
		case 1:
			create();
			break;
		case 3:
			search();
			break;
		default:
			break;
		}
	}
	
	/** 请假 */
	private void create() {
		Intent intent = new Intent(this, InitiateLeaveActivity.class);
		startActivity(intent);
	}
	
	/** 待审批请假 */
	private void search() {
		Intent intent = new Intent(this, ApprovalLeaveActivity.class);
		startActivity(intent);
	}
}
