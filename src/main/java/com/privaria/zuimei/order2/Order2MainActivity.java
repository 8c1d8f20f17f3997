/*
 * Builds a small menu screen with two order modules, create and search, each shown as an inflated
 * module_item row inside ll_order2_layout. onCreate builds the Module list and passes it to
 * initLayout, which tags each row with its Module so the row's click listener can hand it to
 * onClickForModule. Type 1 opens OrderCreateActivity and type 3 opens OrderSearchListActivity; any
 * other type gets no icon and does nothing when tapped. The back image closes the screen.
 */
package com.privaria.zuimei.order2;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.Module;

import java.util.ArrayList;
import java.util.List;

public class Order2MainActivity extends AbsBaseActivity {
	private LinearLayout ll_order2_layout;
	private LinearLayout order2_mainactivity_topbar;
	private ImageView order2_mainactivity_back;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order2_main_activity);
		ll_order2_layout = (LinearLayout)findViewById(R.id.ll_order2_layout);
		order2_mainactivity_topbar = (LinearLayout)findViewById(R.id.order2_mainactivity_topbar);
		order2_mainactivity_topbar.setVisibility(View.VISIBLE);
		
		order2_mainactivity_back = (ImageView)findViewById(R.id.order2_mainactivity_back);
		//创建订单
		List<Module> list = new ArrayList<Module>();
		Module model = new Module();
		model.setName("创建订单");
		// Type 1 picks the photo icon in initLayout and create() in onClickForModule, so both
		// switches must stay in step with this value.
		model.setType(1);
		list.add(model);

		//查询订单
		Module model2 = new Module();
		model2.setName("查询订单");
		model2.setType(3);
		list.add(model2);

		initLayout(list);
		
		order2_mainactivity_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
			
	}
	/** 
	 * 发起（确认）订单
	 */
	protected void create(){
		Intent intent =new Intent(this, OrderCreateActivity.class);
		startActivity(intent);
	}

	/**
	 * 查询订单
	 */
	protected void search(){
		Intent intent =new Intent(this, OrderSearchListActivity.class);
		startActivity(intent);
	}

	private void initLayout(List<Module> list) {
		final float scale = getResources().getDisplayMetrics().density;
		
		if(list!=null) {
			for(int i = 0, len = list.size(); i <len ; i++){
				final View view = View.inflate(getApplicationContext(), R.layout.module_item, null);
				// The tag carries the Module, so the click listener reads it back from the clicked
				// view instead of capturing the loop index.
				view.setTag(list.get(i));
				ImageView iconLeft = (ImageView) view.findViewById(R.id.leftIcon);
				TextView label = (TextView) view.findViewById(R.id.label);
				label.setText(list.get(i).getName());
				//根据不同的模块类型设置不同的左侧小图标
				switch(list.get(i).getType())
				{
					case 1:
						iconLeft.setImageResource(R.drawable.icon_take_photo);	
					break;
					case 3:
						iconLeft.setImageResource(R.drawable.icon_upload);	
					break;
					default:
					break;
				}
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onClickForModule((Module) v.getTag());
					}
				});
				// Only swaps the row background for press feedback; returning false leaves the
				// event unconsumed, so the view's own handling still runs and the click listener
				// still fires.
				view.setOnTouchListener(new View.OnTouchListener(){
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							view.setBackgroundResource(R.color.gray_light);
							break;
						case MotionEvent.ACTION_POINTER_DOWN:
							break;
						case MotionEvent.ACTION_MOVE:
							break;
						case MotionEvent.ACTION_UP:
							view.setBackgroundResource(R.color.white);

							break;
						case MotionEvent.ACTION_POINTER_UP:
							break;
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_OUTSIDE:
							view.setBackgroundResource(R.color.white);
							break;
						default:
							break;
						}
						return false;
					}
				});

				// Weight 1 on every row splits the layout's spare space evenly between the rows.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				//把各个模块都加入到主页布局layout中去					
				ll_order2_layout.addView(view, lp);
				
				
			}
		}
	}
	
	/**
	 * Dispatches on the module type set in onCreate; unknown types fall through to default and do
	 * nothing.
	 */
	public void onClickForModule(Module module) {
		switch(module.getType()){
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


	
}
