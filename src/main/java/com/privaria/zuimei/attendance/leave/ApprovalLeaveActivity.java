/*
 * Shows a header and two tappable rows, each built from a Module in onCreate. Tapping a row opens
 * one of two other screens. onCreate fills the Module list, and initLayout turns each Module into
 * an inflated row whose tag holds that Module. Each row's click listener hands the tag to
 * onClickForModule, which picks the screen from the Module's type. Only types 1 and 3 get an icon
 * or an action; a row of any other type shows its label and does nothing.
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
import com.privaria.zuimei.order3.Order3HomeActivity;
import com.privaria.zuimei.order3.Order3SearchActivity;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class ApprovalLeaveActivity extends AbsBaseActivity {
	private LinearLayout ll_order3_layout;
	private TextView tv_attend_leave;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attend_for_leave);
		ll_order3_layout = (LinearLayout) findViewById(R.id.ll_order3_layout);
		tv_attend_leave = (TextView) findViewById(R.id.tv_attend_leave);
		tv_attend_leave.setText(PublicUtils.getResourceString(this, R.string.leave_m));

		// The order of this list is the order of the rows on screen. Type 1 (first row) leads to
		// create() and type 3 (second row) to search().
		List<Module> moduleList = new ArrayList<Module>();

		Module module = new Module();
		module.setName(PublicUtils.getResourceString(this, R.string.leave_m1));
		module.setType(1);
		moduleList.add(module);
		
		module = new Module();
		module.setName(PublicUtils.getResourceString(this, R.string.leave_m2));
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
				// With a null root, the item's own layout_ attributes are not applied, so addView
				// below gives the row the container's default layout parameters.
				View view = View.inflate(getApplicationContext(),
						R.layout.module_item, null);
				// The tag carries the Module, so the one click listener can tell rows apart
				// without capturing the loop index.
				view.setTag(moduleList.get(i));
				ImageView iconLeft = (ImageView) view.findViewById(R.id.leftIcon);
				TextView tv = (TextView) view.findViewById(R.id.label);
				tv.setText(moduleList.get(i).getName());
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
				// Returning false leaves every touch unconsumed, so normal click handling still
				// runs and the click listener fires.
				view.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});
				ll_order3_layout.addView(view);
			}
		}
	}
	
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
	
	private void create() {
		Intent intent = new Intent(this, Order3HomeActivity.class);
		startActivity(intent);
	}
	
	private void search() {
		Intent intent = new Intent(this, Order3SearchActivity.class);
		startActivity(intent);
	}
}
