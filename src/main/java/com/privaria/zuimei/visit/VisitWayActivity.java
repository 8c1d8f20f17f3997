/*
 * Shows the visit routes that apply today as a list, and opens VisitStoreActivity for the tapped
 * route. Each time the screen becomes visible, onStart reloads the routes from the local database
 * and keeps only those isShow accepts. If any remain, it queues a background job that counts open
 * store visits per route and then messages the main-thread handler to redraw the list. The
 * adapter, the rows and the background job all share the items list, and the menu fields taken
 * from the launching intent are passed on in every row's click.
 */
package com.privaria.zuimei.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.bo.VisitWay;
import com.privaria.zuimei.comp.TitleBar;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.database.VisitWayDB;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VisitWayActivity extends AbsBaseActivity{
	/**
	 * These values become the ids of each row's child views, so RelativeLayout rules inside a
	 * ListItem can point at sibling views; they only need to be unique within one row.
	 */
	private final int ID_BAR = 10001;
	private final int ID_LEFT = 10002;
	private final int ID_NUMBER = 10003;
	private final int ID_RIGHT = 10004;
	private TitleBar titlebar;
	private RelativeLayout ll_bg;
	private ListView lst;
	private Drawable listBg;
	private  String menuName;
	private int menuType;
	private int menuId;
	
	/**
	 * With a single thread, count jobs queued by repeated onStart calls run one at a time, in
	 * order.
	 */
	private final ExecutorService thread = Executors.newSingleThreadExecutor();
	/**
	 * Replaced with a new list in onStart; the adapter reads whichever list the field holds, and
	 * the background job writes unVisitCount into its elements.
	 */
	private List<VisitWay> items = new ArrayList<VisitWay>();
	/*
	 * 适配器
	 */
	private final BaseAdapter adapter = new BaseAdapter(){

		// A recycled convertView can be cast to ListItem because this adapter creates no other row
		// type; setData rebinds it so the row shows the item now at this position.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = null;
			if(convertView == null){
				item = new ListItem(getApplicationContext());
			}else{
				item = (ListItem) convertView;
			}
			item.setData(items.get(position));
			return item;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}};

	/**
	 * Builds each row in code, 60dp high: a type label on the left, a badge and an arrow icon on
	 * the right, and the route name filling the space between them.
	 */
	private class ListItem extends RelativeLayout{
		TextView txtLeft;
		TextView txtNumber;
		ImageView iconRight;
		TextView txtContent;
		VisitWay data;
		
		ListItem(Context context){
			super(context);
			// Density turns dp into pixels, for example 60dp × 2.0 = 120px on a density-2 screen.
			float density  = context.getResources().getDisplayMetrics().density;
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (60 * density)));
			
			//left label showing the interval type
			RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams((int) (40 * density),(int) (40 * density));
			lpLeft.addRule(RelativeLayout.CENTER_VERTICAL);
			lpLeft.leftMargin = (int) (10 * density);
			txtLeft = new TextView(context);
			txtLeft.setId(ID_LEFT);
			txtLeft.setGravity(Gravity.CENTER);
			txtLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			addView(txtLeft, lpLeft);
			
			//center content
			RelativeLayout.LayoutParams lpRows = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			lpRows.addRule(RelativeLayout.CENTER_VERTICAL);
			lpRows.addRule(RelativeLayout.RIGHT_OF, ID_LEFT);
			// This points at the badge by its id, so the rule still applies even though the badge
			// is added after this view.
			lpRows.addRule(RelativeLayout.LEFT_OF, ID_NUMBER);
			lpRows.leftMargin = (int) (10 * density);
			lpRows.rightMargin = (int) (10 * density);
			txtContent = new TextView(context);
			txtContent.setGravity(Gravity.CENTER_VERTICAL);
			txtContent.setEllipsize(TruncateAt.END);
			txtContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			txtContent.setTextColor(Color.BLACK);
			txtContent.setLines(2);
			txtContent.setPadding((int) (10 * density), 0, 0, 0);
			addView(txtContent,lpRows);
			
			//left of Image
			RelativeLayout.LayoutParams lpNumber = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpNumber.addRule(RelativeLayout.CENTER_VERTICAL);
			lpNumber.addRule(RelativeLayout.LEFT_OF, ID_RIGHT);
			lpNumber.rightMargin = (int) (10 * density);
			txtNumber = new TextView(context);
			txtNumber.setId(ID_NUMBER);
			txtNumber.setTextColor(Color.WHITE);
			txtNumber.setGravity(Gravity.CENTER);
			txtNumber.setBackgroundResource(R.drawable.order_num_bg);
			// Stays hidden until update finds a positive unvisited count.
			txtNumber.setVisibility(View.GONE);
			addView(txtNumber,lpNumber);
			//right Image
			RelativeLayout.LayoutParams lpImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lpImage.addRule(RelativeLayout.CENTER_VERTICAL);
			lpImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lpImage.rightMargin = (int) (10 * density);
			iconRight = new ImageView(context);
			iconRight.setId(ID_RIGHT);
			addView(iconRight,lpImage);
			
			//when onClick Or TouchEvent happen 
			ListItem.this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),VisitStoreActivity.class);
					Bundle bd = new Bundle();
					bd.putString("menuName", menuName);
					bd.putInt("menuId", menuId);
					bd.putInt("menuType", menuType);
					
					bd.putString("wayName", data.getName());
					bd.putInt("isOrder", data.getIsOrder());
					bd.putInt("wayId", data.getWayId());
					bd.putInt("planId", data.getPlanId());
					bd.putInt("awokeType", data.getAwokeType());
					bd.putInt("intervalType", data.getIntervalType());
					bd.putString("startDate", data.getStartdate());
					bd.putInt("cycle_count", data.getCycleCount());
					bd.putInt("visit_count", data.getVisitCount());
					intent.putExtra("visitWay", bd);
					startActivity(intent);
					
				}
			});
			// Shows the pressed colour on touch-down, and on up, cancel or outside calls update to
			// restore the normal look; returning false leaves the event to the click listener.
			ListItem.this.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						ListItem.this.setBackgroundResource(R.color.home_menu_pressed);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						ListItem.this.update();
					}
					return false;
				}
			});
		}
		
		void setData(VisitWay data){
			this.data = data;
			update();
		}
		
		void update(){
			txtContent.setText(data.getName());
			// Cases 0 and 1 differ only in the right-hand icon, which shows whether the route's
			// stores are visited in order.
			switch(data.getIsOrder()){
			case 0:
				this.setBackgroundResource(R.color.white);
				txtLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_text_square));
				txtLeft.setTextColor(VisitWayActivity.this.getApplicationContext().getResources().getColor(R.color.app_color));
				txtLeft.setText(intervalType2Str(data.getIntervalType()));
				iconRight.setImageResource(R.drawable.visit_right_disorder);
				break;
			case 1:
				this.setBackgroundResource(R.color.white);
				txtLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_text_square));
				txtLeft.setTextColor(VisitWayActivity.this.getApplicationContext().getResources().getColor(R.color.app_color));
				txtLeft.setText(intervalType2Str(data.getIntervalType()));
				iconRight.setImageResource(R.drawable.visit_right_order);
				break;
				
			}
			// Example: a count of 3 shows the badge with "3"; zero or a negative count hides it.
			if(data.getUnVisitCount() > 0){
				txtNumber.setVisibility(View.VISIBLE);
				txtNumber.setText(String.valueOf(data.getUnVisitCount()));
			}else{
				txtNumber.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Turns interval types 1 to 4 into localized labels; any other value gives an empty string, so
	 * the label is blank.
	 */
	private String intervalType2Str(int intervalType){
		String res = "";
		if(intervalType == 1){
			res = PublicUtils.getResourceString(this, R.string.day);
		}else if(intervalType == 2){
			res = PublicUtils.getResourceString(this, R.string.attendance_shedul_week);
		}else if(intervalType == 3){
			res = PublicUtils.getResourceString(this, R.string.month);
		}else if(intervalType == 4){
			res = PublicUtils.getResourceString(this, R.string.visit_store1);
		}
		return res;
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there; the
	 * background job therefore refreshes the list through this handler rather than touching the
	 * adapter itself.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			return true;
		}
	});
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_way);
		Intent intent = getIntent();
		menuName = intent.getStringExtra("menuName");
		menuType = intent.getIntExtra("menuType", 0);
		menuId = intent.getIntExtra("menuId", 0);
		float density = getResources().getDisplayMetrics().density;

		ll_bg = (RelativeLayout) findViewById(R.id.ll_way_bg);
		lst = (ListView) findViewById(R.id.list);
		lst.setAdapter(adapter);
		// The parent's normal background is kept here so onStart can put it back after showing the
		// black empty state.
		listBg = ((ViewGroup)lst.getParent()).getBackground();
		
		initBase();
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh list on every start means that returning from a store screen reloads the routes,
		// so the list shows the current state.
		items = new ArrayList<VisitWay>();
		VisitWayDB visitwaydb = new VisitWayDB(this);
		List<VisitWay> list_visitway = visitwaydb.findWayListByStartdate(DateUtil.getCurDateTime());
		getWayList(list_visitway);
		adapter.notifyDataSetChanged();
		// When nothing applies today, the empty text replaces the list on a black background;
		// otherwise the saved background comes back and the unvisited counts are recomputed off
		// the main thread.
		if(items.isEmpty()){
			((TextView)findViewById(R.id.txtEmpty)).setVisibility(View.VISIBLE);
			lst.setVisibility(View.GONE);
			((ViewGroup)lst.getParent()).setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}else{
			((TextView)findViewById(R.id.txtEmpty)).setVisibility(View.GONE);
			lst.setVisibility(View.VISIBLE);
			((ViewGroup)lst.getParent()).setBackgroundDrawable(listBg);
			thread.execute(updateUnVisitCount);
		}
	}
	
	private  void getWayList(List<VisitWay> list_visitway)
	{
		for(VisitWay way : list_visitway)
		{
			if(isShow(way))
			{
				items.add(way);
			}
		}
	}
	
	/**
	 * Daily and monthly routes always show; weekly routes depend on today's weekday bit, module
	 * routes on a date range, and any other type never shows.
	 */
	private boolean isShow(VisitWay way)
	{
		boolean flag = false;
		
		switch (way.getIntervalType()) {
		case 1://日拜访
			flag = true;
			break;
		case 2://周拜访
			Calendar c = Calendar.getInstance();
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; subtracting 1 and mapping 0 to 7
			// gives Monday = 1 through Sunday = 7.
			int index = c.get(Calendar.DAY_OF_WEEK)-1;
			if(index == 0)
				index = 7;
			// The weekly string is read as a binary number whose leftmost of seven digits is
			// Monday; shifting right by 7 - index brings today's digit to the lowest bit. Example:
			// "1010000" is 80; on Wednesday (index 3), 80 >> 4 = 5, which is odd, so the route
			// shows; on Tuesday, 80 >> 5 = 2, so it does not.
			int weekday =Integer.valueOf(way.getWeekly(),2).intValue();
			int w = weekday>>(7-index);
			if(w%2 == 1)//说明该天显示
				flag = true;
			else
				flag = false;
			break;
		case 3://月拜访
			flag = true;
			break;
		case 4://模块拜访
			String fromdate = way.getFromDate();
			String todate = way.getToDate();
			Date start = DateUtil.getDate(fromdate);
			Date stop = DateUtil.getDate(todate);
			Date nowDate = DateUtil.getDate(DateUtil.getCurDate(),"yyyy-MM-dd");
			// before and after are strict comparisons, so a day equal to either bound counts as
			// inside the range.
			if(nowDate.before(start) || nowDate.after(stop)){
				flag = false;
			}else{
				flag = true;
			}
			break;
		default:
			break;
		}
		return flag;
	}
	
	
	

	/**
	 * Runs on the executor thread; the message is sent only after every route's count has been
	 * stored.
	 */
	private final Runnable updateUnVisitCount = new Runnable() {
		@Override
		public void run() {
			updateUnVisitCount();
			handler.sendEmptyMessage(0);
		
		}
	};
	
	/**
	 * For each route, adds up its open visits over all its stores. A store with no submit date
	 * adds the full visitCount. A submitted store adds visitCount minus submitNum whenever the
	 * VisitCycleUtil check for the route's interval type returns false. Example: with visitCount
	 * 3, one unsubmitted store adds 3 and one submitted once with a failing check adds 2, for a
	 * total of 5.
	 */
	private void updateUnVisitCount(){
		int num = 0;
		for(VisitWay visitway : items){
			// Reset for each route, so counts never carry over from one route to the next.
			num = 0;
			List<VisitStore> list_store = new VisitStoreDB(this).findAllVisitStoreList(visitway.getWayId(), visitway.getPlanId());
			// A route with no stores skips setUnVisitCount and keeps whatever value it already
			// had.
			if(list_store.isEmpty())
			{
				continue;
			}
			else
			{
				//count the visits still open for each store of this route
				for(int i = 0;i<list_store.size();i++)
				{
					VisitStore visitStore = list_store.get(i);
					String submit = visitStore.getSubmitDate();
					if(TextUtils.isEmpty(submit)){//说明该门店没有提交
						num = num + visitway.getVisitCount();
					}else{
						// A new helper is made for each submitted store and given the route's
						// cycle count, visit count and start date before any check runs.
						VisitCycleUtil util = new VisitCycleUtil(this);
						util.setCycleCount(visitway.getCycleCount());
						util.setVisitCount(visitway.getVisitCount());
						util.setStartDate(visitway.getStartdate());
						try {
							switch(visitway.getIntervalType())
							{
								case 1://日拜访
									boolean isOk1 = util.dayVisitType(visitStore);
									if(!isOk1)
									{
										num = num + visitway.getVisitCount() - visitStore.getSubmitNum();
									}
									break;
								case 2://周拜访
									boolean isOk2 = util.weekVisitType(visitStore);
									if(!isOk2)
									{
										num = num + visitway.getVisitCount() - visitStore.getSubmitNum();
									}
									break;
								case 3://月拜访
									boolean isOk3 = util.monthVisitType(visitStore);
									if(!isOk3)
									{
										num = num + visitway.getVisitCount() - visitStore.getSubmitNum();
									}
									break;
								case 4://模块拜访
									boolean isOk4 = util.moduleVisitType(visitStore);
									if(!isOk4)
									{
										num = num + visitway.getVisitCount() - visitStore.getSubmitNum();
									}
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					
					}
				visitway.setUnVisitCount(num);
			}
			
			
			
		}
	}
	
	
	
	@Override
	protected void onDestroy() {
		// shutdown lets an already-queued count job finish but accepts no new ones.
		thread.shutdown();
		if(titlebar != null){
			titlebar.unregister();
		}
		super.onDestroy();
	}

}
