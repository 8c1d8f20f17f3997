/*
 * Shows the stores of one visit route and plan as a list, lets the user open a store's visit
 * screen, and lets the user ask for a store's removal with a reason. onStart reloads the stores
 * from VisitStoreDB and wraps each one in a DataWrapper, which works out whether the store is
 * finished for the current cycle and clears a delete date left over from an earlier cycle. Each
 * row is a ListItem built in code, and its touch, long-press and cancel-icon handlers share the
 * volatile gesture flags and one AnimationListenerImpl. When orderType is 1 the visit is ordered:
 * only the row at index 0, or the first open row recorded in firstEnableOrder while rows bind,
 * accepts taps, swipes and deletes. A confirmed delete updates the database and queues a POST
 * through CoreHttpHelper.
 */
package com.privaria.zuimei.visit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.AbsBaseActivity;
import com.privaria.zuimei.bo.VisitStore;
import com.privaria.zuimei.customMade.xiaoyuan.VisitForXiaoYuan;
import com.privaria.zuimei.customMade.xiaoyuan.VisitForXiaoYuanListener;
import com.privaria.zuimei.database.VisitStoreDB;
import com.privaria.zuimei.dialog.MyProgressDialog;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisitStoreActivity extends AbsBaseActivity{
	/**右侧标识，顺序拜访*/
	private Drawable tagRightOrder;
	/**右侧标识，自由拜访*/
	private Drawable tagRightDisorder;
	/**右侧标识，已完成*/
	private Drawable tagFinished;
	/**
	 * Rows are ListItem views reused through convertView. notifyDataSetChanged clears
	 * isFindEnable, so the next round of binding chooses firstEnableOrder again.
	 */
	private final BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item;
			if(convertView == null) item = new ListItem(getApplicationContext());
			else item = (ListItem) convertView;
			item.setData(position);
			// This runs after setData, so in ordered mode the first row's background replaces the
			// white that update() set.
			if(orderType == 1 && position == 0) {
				item.setBackgroundResource(R.color.visit_item_order);
			}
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
		}

		@Override
		public void notifyDataSetChanged() {
			// The reset must come before super, because the rows bound during the refresh read
			// isFindEnable in update().
			isFindEnable = false;
			super.notifyDataSetChanged();
		}
		
	};
	/**
	 * Every message this handler receives only refreshes the list.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
			return true;
		}
	});
	
	private ListView lst;
	/** 自动找到的第一个可用的排列ITEM*/
	private boolean isFindEnable = false;
	/** 自动找到的第一个可用的排列ITEM的下标*/
	private int firstEnableOrder;
	/**
	 * Holds one entry per store from findAllVisitStoreList, in the database's order; in ordered
	 * mode the list index is the visit order.
	 */
	private ArrayList<DataWrapper> items = new ArrayList<DataWrapper>();
	
	/**
	 * Set once a move passes 10 px and cleared when the gesture ends; while set it blocks the tap
	 * and the long press for that gesture.
	 */
	private volatile boolean isMoving;
	/**
	 * Set when a delete dialog or swipe animation starts; it blocks further swipes and long
	 * presses until the gesture ends or a delete is confirmed.
	 */
	private volatile boolean isProcessed;
	/**
	 * Keeps playAnimation from starting a second cancel-icon animation; onAnimationEnd clears it.
	 */
	private volatile boolean isPlaying;
	/**
	 * Counts ACTION_MOVE events since ACTION_DOWN; the first two are ignored.
	 */
	private volatile int movingCount;
	private volatile float downX;
	
	/**
	 * 1 means ordered visiting and 0 means free visiting; any other value leaves the tag and row
	 * colours unset in the switches.
	 */
	private int orderType;
	/**
	 * animIn slides the cancel icon in from 120 px to the right and animOut slides it 120 px out.
	 * Both last 200 ms and report to animListener.
	 */
	private TranslateAnimation animIn;
	private TranslateAnimation animOut;
	private RelativeLayout ll_bg;
	private final AnimationListenerImpl animListener = new AnimationListenerImpl();
	
	private VisitStoreDB visitStoreDB;
	private String menuName;
	private int menuId;
	private int menuType;
	private int wayId;
	private int planId;
	private String wayName;
	/**
	 * Picks the cycle rule in DataWrapper.init and updateStoreDeleteState: 1, 2, 3 and 4 select
	 * VisitCycleUtil's day, week, month and module checks.
	 */
	private int intervalType;
	private int cycleCount;
	/**
	 * Number of submissions a store needs per cycle (1 when absent); it also drives the badge
	 * count and isDeleteStore.
	 */
	private int visitCount;
	private String startDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visit_store);
		initBase();
		ll_bg = (RelativeLayout) findViewById(R.id.ll_store_bg);
		tagFinished = getResources().getDrawable(R.drawable.icon_finish);
		tagRightOrder = getResources().getDrawable(R.drawable.visit_right_order);
		tagRightDisorder = getResources().getDrawable(R.drawable.visit_right_disorder);
		animOut = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 120, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		animOut.setDuration(200);
		animOut.setAnimationListener(animListener);
		animIn = new TranslateAnimation(Animation.ABSOLUTE,  120, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		animIn.setDuration(200);
		animIn.setAnimationListener(animListener);
		visitStoreDB = new VisitStoreDB(this);
		// The launching intent must carry a "visitWay" bundle, because the reads below use it
		// without a null check.
		Bundle extras = getIntent().getBundleExtra("visitWay");
		menuName = extras.getString("menuName");
		menuId = extras.getInt("menuId");
		menuType = extras.getInt("menuType");
		orderType = extras.getInt("isOrder", 0);
		wayId = extras.getInt("wayId", 0);
		planId = extras.getInt("planId", 0);
		wayName = extras.getString("wayName");
		intervalType = extras.getInt("intervalType");
		cycleCount = extras.getInt("cycle_count", 1);
		visitCount = extras.getInt("visit_count", 1);
		startDate = extras.getString("startDate");
		lst = (ListView) findViewById(R.id.list);
		lst.setAdapter(adapter);
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setLines(1);
		title.setEllipsize(TruncateAt.END);
		title.setText(wayName);
		ImageView tag = (ImageView) findViewById(R.id.imgTag);
		
		switch(orderType) {
		case 1:
			tag.setImageResource(R.drawable.order_tag_left);
			break;
		case 0:
			tag.setImageResource(R.drawable.disorder_tag_left);
			break;
		}
		
		ImageButton btnQuery = (ImageButton) findViewById(R.id.query);
		btnQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(),VisitFuzzQueryActivity.class);
				it.putExtra("isOrder",orderType);
				it.putExtra("wayName",wayName);
				it.putExtra("wayId",wayId);
				it.putExtra("planId",planId);
				it.putExtra("intervalType",intervalType);
				it.putExtra("visitCount",visitCount);
				it.putExtra("cycleCount",cycleCount);
				it.putExtra("startDate",startDate);
				VisitStoreActivity.this.startActivity(it);
			}
		});
	}
	
	/**
	 * 判断店铺是否处于删除状态
	 */
	public boolean isDeleteStore(VisitStore visitStore){
		// A store counts as deleted only when it has a delete date and its submit count has
		// reached visitCount. For example, with visitCount 2 and a delete date set, submitNum 1 is
		// not deleted but submitNum 2 is.
		boolean isDelete = false;
		String deleteDate = visitStore.getDeleteDate();
		if(!TextUtils.isEmpty(deleteDate) && visitStore.getSubmitNum() >= visitCount)
			isDelete = true;
		return isDelete;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Builds a fresh list from the database each time the activity comes to the foreground.
		// Creating each DataWrapper runs the cycle checks, and these can write to the database.
		items = new ArrayList<VisitStoreActivity.DataWrapper>();
		List<VisitStore> visitStores = visitStoreDB.findAllVisitStoreList(wayId, planId);
		VisitStore visitStore;
		DataWrapper data;
		for(int i=0;i<visitStores.size();i++){
			visitStore = visitStores.get(i);
			data = new DataWrapper(visitStore);
			items.add(data);
		}
		adapter.notifyDataSetChanged();
	}
	
	 /**更新店铺删除店铺的状态
	  * @param visitCycleUtil 周期
	  * @param visitStore 店铺
	  */
	private void updateStoreDeleteState(VisitCycleUtil visitCycleUtil,VisitStore visitStore) {
		// A delete date holds only within the cycle it was set in: the cycle number of the delete
		// date is compared with today's, and if they differ the date is cleared and saved. With
		// intervalType 2 and cycleCount 2 the cycle is 14 days long. intervalType 4 always keeps
		// the date, and any value outside 1 to 4 leaves flag false and so clears it.
		boolean flag = false;
		String deleteDate = visitStore.getDeleteDate();
		String nowDate = DateUtil.getCurDate();
			if (!TextUtils.isEmpty(deleteDate)) {
				switch (intervalType) {
				case 1:
					flag = visitCycleUtil.cycleNumber(deleteDate, cycleCount) == visitCycleUtil
							.cycleNumber(nowDate, cycleCount);
					break;
				case 2:
					int dayByWeek = cycleCount * 7;
					flag = visitCycleUtil.cycleNumber(deleteDate, dayByWeek) == visitCycleUtil
							.cycleNumber(nowDate, dayByWeek);
					break;
				case 3:
					flag = visitCycleUtil.monthTypeCycleNumber(deleteDate, cycleCount)== visitCycleUtil.monthTypeCycleNumber(nowDate, cycleCount);
					break;
				case 4:
					flag = true;
					break;
				}
				if(!flag){
					visitStore.setDeleteDate("");
					// Saves the cleared date, so isDeleteStore treats the store as active again.
					new VisitStoreDB(getApplicationContext()).updateVisitStoreById(visitStore);
				}
			}
	}
	
	/**
	 * Does nothing while another animation is running. The animation is chosen from the row's
	 * current state: animOut hides a shown cancel icon and animIn reveals it. b is passed to the
	 * listener, which uses it to pick the right-hand icon when the cancel icon hides.
	 */
	private void playAnimation(ListItem item, boolean b) {
		if(!isPlaying) {
			isPlaying = true;
			isProcessed = true;
			animListener.host = item;
			animListener.isFinished = b;
			item.iconCancel.startAnimation(item.data.isCancel ? animOut : animIn);
		}
	}
	
	/**
	 * Reassigned on every showDeleteDialog call; the confirm handler reads the most recent
	 * dialog's field.
	 */
	private EditText edtDialog;
	/**
	 * Shows a non-cancelable dialog asking for a removal reason; only the confirm path changes
	 * data.
	 */
	private void showDeleteDialog(final ListItem item) {
		final Dialog dialog = new Dialog(this, R.style.transparentDialog);
		View v = View.inflate(this, R.layout.dialog_delte_tempstore, null);
		TextView tvBackContent = (TextView)v.findViewById(R.id.tv_back_content);
		tvBackContent.setVisibility(View.GONE);
		edtDialog = (EditText)v.findViewById(R.id.et_delete_reason);
		edtDialog.setVisibility(View.VISIBLE);
		Button btnConfirm  = (Button)v.findViewById(R.id.btn_delete_tempstore_confirm);
		Button btnCancle = (Button)v.findViewById(R.id.btn_delete_tempstore_cancel);
		
		
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = edtDialog.getText().toString();
				// The reason must be non-empty and at most 500 characters; otherwise a toast is
				// shown and the dialog stays open.
				if(TextUtils.isEmpty(content)){
					ToastOrder.makeText(VisitStoreActivity.this, R.string.visit_store4, Toast.LENGTH_SHORT).show();
				}else if(content.length() > 500){
					ToastOrder.makeText(VisitStoreActivity.this, R.string.visit_store3, Toast.LENGTH_SHORT).show();
				}else{
					// Marks the delete: today becomes the delete date, the submit time is set to
					// now, and the submit count goes up by one before the store is saved.
					item.data.store.setDeleteDate(DateUtil.getCurDate());
					item.data.store.setSubmitDate(DateUtil.getCurDateTime());
					item.data.store.setSubmitNum(item.data.store.getSubmitNum()+1);
					visitStoreDB.updateVisitStoreById(item.data.store);
					item.data.isCancel = false;
					// After a delete the row counts as finished only if the new count reaches
					// visitCount. For example, with visitCount 1, submitNum goes from 0 to 1 and
					// the row is finished; with visitCount 3 it stays open.
					item.data.isFinished = item.data.isFinished = isDeleteStore(item.data.store);
					dialog.dismiss();
					// Clearing isProcessed lets the row accept gestures again after the refresh.
					isProcessed = false;
					adapter.notifyDataSetChanged();
					// operateTime is the current epoch time in milliseconds; it also appears in
					// the pending entry's content.
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("storeId", String.valueOf(item.data.store.getStoreId()));
					params.put("planId", String.valueOf(planId));
					params.put("routeId", String.valueOf(wayId));
					params.put("operateTime", String.valueOf(System.currentTimeMillis()));
					params.put("taskId", String.valueOf(item.data.store.getTargetid()));
					params.put("submit_count", String.valueOf(item.data.store.getSubmitNum()));
					params.put("msg", content);
					PendingRequestVO pendingVo = new PendingRequestVO();
					pendingVo.setContent(wayName+"-"+item.data.store.getName()+"("+params.get("operateTime")+")");
					pendingVo.setTitle(PublicUtils.getResourceString(VisitStoreActivity.this, R.string.visit_store2));
					pendingVo.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
					pendingVo.setParams(params);
					pendingVo.setType(TablePending.TYPE_DATA);
					pendingVo.setUrl(UrlInfo.getUrlDeleteStore(VisitStoreActivity.this));
					// Hands the POST request, typed TablePending.TYPE_DATA, to
					// CoreHttpHelper.performJustSubmit.
					new CoreHttpHelper().performJustSubmit(VisitStoreActivity.this, pendingVo);

				}
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});		
		dialog.setContentView(v);
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	private void onClickForStore(final VisitStore store){
		// When VisitForXiaoYuan is in use, its search runs first behind a progress dialog and the
		// visit screen opens from its callback; otherwise the screen opens at once.
		if(VisitForXiaoYuan.getInstance(this).isUse()){
			final Dialog dialog = new MyProgressDialog(
					VisitStoreActivity.this, R.style.CustomProgressDialog,PublicUtils.getResourceString(this, R.string.init));
			VisitForXiaoYuan.getInstance(VisitStoreActivity.this).search(dialog, store.getStoreId(), new VisitForXiaoYuanListener() {
				
				@Override
				public void searchResult() {
					intentToFunc(store);
				}
			});
		}
		else {
			intentToFunc(store);
		}
	}
	private void intentToFunc(VisitStore store){		
		Intent intent = new Intent(VisitStoreActivity.this, VisitFuncActivity.class);
		// Starts from the launching intent's "visitWay" bundle, so its route settings are passed
		// on, and adds this store's fields to it.
		Bundle bundle = getIntent().getBundleExtra("visitWay");
		bundle.putString("menuName", menuName);
		bundle.putInt("menuId", menuId);
		bundle.putInt("menuType", menuType);
		bundle.putInt("storeId", store.getStoreId());
		bundle.putInt("targetId", store.getTargetid());
		bundle.putInt("isCheckin", store.getIsCheckin());
		bundle.putInt("isCheckout", store.getIsCheckout());
		bundle.putInt("planId", store.getPlanId());
		bundle.putString("storeName", store.getName());
		bundle.putString("storelon", store.getLon());
		bundle.putString("storelat", store.getLat());
		bundle.putInt("isCheck",store.getIsCheck());
		bundle.putInt("storeDistance", store.getStoreDistance());
		// Empty values fall back to "1" for is_address, "0" for is_anew_loc and "2" for loc_type.
		bundle.putString("is_address", TextUtils.isEmpty(store.getIsAddress()) ? "1" : store.getIsAddress());
		bundle.putString("is_anew_loc", TextUtils.isEmpty(store.getIsNewLoc()) ? "0" : store.getIsNewLoc());
		bundle.putString("loc_type", TextUtils.isEmpty(store.getLocType()) ? "2" : store.getLocType());
		// This later put replaces the menuType stored above, so the visit screen always receives
		// 2.
		bundle.putInt("menuType", 2);//固定为2
		//是否限制排队签到, 1表示不限制, 0表示限制
		intent.putExtra("isNoWait", store.getIsNoWait() == 1 ? true : false);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	
	/**
	 * One list row built in code: a coloured left block with an icon, a two-line store name, a
	 * right-hand state icon, a remaining-visits badge, and a cancel icon that takes the right-hand
	 * icon's place after a swipe.
	 */
	private class ListItem extends RelativeLayout {
		/**
		 * These ids let the name sit RIGHT_OF the left block.
		 */
		final static int ID_LEFT_ICON = 10001;
		private final int ID_NUMBER = 10003;
		private final int ID_RIGHT = 10004;
		TextView txtContent;
		ImageView iconCancel;
		TextView txtNumber;
		ImageView iconLeft;
		ImageView iconRight;
		DataWrapper data;
		/**
		 * Position in items at the last bind; it is compared with firstEnableOrder.
		 */
		int index;
		ListItem(Context context) {
			super(context);
			float density = context.getResources().getDisplayMetrics().density;
			// dp sizes scale by screen density; at density 2 the row is 120 px high and the left
			// block 120 px wide.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int) (60f * density)));
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams((int) (60f * density), LayoutParams.MATCH_PARENT);
			RelativeLayout iconLeftBg = new RelativeLayout(context);
			iconLeftBg.setId(ID_LEFT_ICON);
			switch(orderType) {
			case 1:
				iconLeftBg.setBackgroundResource(R.color.visit_store_item_left_icon_bg_order);
				break;
			case 0:
				iconLeftBg.setBackgroundResource(R.color.white);
				break;
			}
			addView(iconLeftBg, rlp);
			rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			rlp.topMargin = (int) (5f*density*2);
			rlp.leftMargin = (int) (10f*density);
			iconLeft = new ImageView(context);
			iconLeft.setImageResource(R.drawable.visitstore_lefticon1);
			iconLeftBg.addView(iconLeft, rlp);
			rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.rightMargin = (int) (10f * density);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			iconCancel = new ImageView(context);
			iconCancel.setImageResource(R.drawable.visitstore_cancel);
			addView(iconCancel, rlp);
			// The cancel icon and the badge start hidden; update() and the animation listener
			// toggle them.
			iconCancel.setVisibility(View.GONE);
			rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.rightMargin = (int) (30f * density);
			txtNumber = new TextView(context);
			txtNumber.setId(ID_NUMBER);
			txtNumber.setTextColor(Color.WHITE);
			txtNumber.setGravity(Gravity.CENTER);
			txtNumber.setBackgroundResource(R.drawable.order_num_bg);
			txtNumber.setVisibility(View.GONE);
			addView(txtNumber, rlp);
			rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.rightMargin =(int) (10f * density);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			iconRight = new ImageView(context);
			addView(iconRight, rlp);
			rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rlp.topMargin = (int) (5f*density);
			rlp.leftMargin = (int) (10f*density);
			// The 70 dp right margin keeps the two-line name clear of the right-hand icon and
			// badge.
			rlp.rightMargin = (int) (70f*density);
			rlp.addRule(RelativeLayout.RIGHT_OF, ID_LEFT_ICON);
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			txtContent = new TextView(context);
			txtContent.setGravity(Gravity.CENTER_VERTICAL);
			txtContent.setEllipsize(TruncateAt.END);
			txtContent.setTextColor(Color.BLACK);
			txtContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			txtContent.setLines(2);
			addView(txtContent, rlp);
			// Asks for a delete only for rows that are neither deleted nor finished. In ordered
			// mode the row must be at index 0, or follow a finished or deleted row and also be
			// firstEnableOrder.
			iconCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DataWrapper wrapper = null;
					if(!isDeleteStore(data.store) && !data.isFinished){
						if(orderType == 1) {
							// This local index hides the row's index field.
							int index = items.indexOf(data);
							if(index > 0) wrapper = items.get(index - 1);
							if(wrapper == null) {
								showDeleteDialog(ListItem.this);
								isProcessed = true;
							}
							else if((wrapper.isFinished || isDeleteStore(wrapper.store)) && index == firstEnableOrder) {
								showDeleteDialog(ListItem.this);
								isProcessed = true;
							}
						} else {
							showDeleteDialog(ListItem.this);
							isProcessed = true;
						}
					}
					
				}
			});
			// Refused during a move, dialog or animation, and for finished or deleted rows;
			// otherwise it uses the same ordered-mode gating as the cancel icon. It returns true
			// even when that gating refuses, so the press is consumed without showing a dialog.
			setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					DataWrapper wrapper = null;
					if(isMoving || isProcessed || isPlaying || isDeleteStore(data.store) || data.isFinished) {
						return false;
					}
					if(orderType == 1) {
						int index = items.indexOf(data);
						if(index > 0) wrapper = items.get(index - 1);
						if(wrapper == null){
							showDeleteDialog(ListItem.this);
							isProcessed = true;
						}
						else if((wrapper.isFinished || isDeleteStore(wrapper.store)) && index == firstEnableOrder) {
							showDeleteDialog(ListItem.this);
							isProcessed = true;
						}
					} else {
						showDeleteDialog(ListItem.this);
						isProcessed = true;
					}	
					return true;
				}
			});
			setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					DataWrapper wrapper = null;
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						movingCount = 0;
						downX = event.getX();
						ListItem.this.setBackgroundResource(R.color.home_menu_pressed);
						break;
					case MotionEvent.ACTION_MOVE:
						// The first two moves after ACTION_DOWN (counts 0 and 1) are swallowed.
						if(movingCount++ < 2) return true;
						if(isProcessed || data.isFinished || isDeleteStore(data.store)) return true;
						System.out.println(downX + "/" + event.getX());
						// Past 10 px the gesture counts as a move, which blocks the tap on
						// ACTION_UP. Past 50 px the cancel-icon animation starts, with the
						// ordered-mode gating; for example, a down at x 100 and a move to 162
						// gives a delta of 62.
						if(!isMoving && Math.abs(event.getX() - downX) > 10f) {
							isMoving = true;
						}
						float mDeltaX = event.getX() - downX;
						if(Math.abs(mDeltaX) > 50f) {
							if(orderType == 1) {
								int index = items.indexOf(data);
								if(index > 0) wrapper = items.get(index - 1);
								if(wrapper == null) {
									playAnimation(ListItem.this, data.isFinished);
								}
								else if((wrapper.isFinished || isDeleteStore(wrapper.store)) && index == firstEnableOrder) {
									playAnimation(ListItem.this, data.isFinished);
								}
							} else {
								playAnimation(ListItem.this, data.isFinished);
							}
						}
						// Returning true keeps move events from reaching the view's own handling.
						return true;
					case MotionEvent.ACTION_UP:
						// A tap opens the store only if nothing moved, no dialog or animation is
						// active, and the row is open. In ordered mode a row after index 0 also
						// needs a finished or deleted predecessor and must be firstEnableOrder;
						// otherwise a visit_store5 toast is shown.
						if(!isMoving && !isProcessed && !isPlaying && !isDeleteStore(data.store) && !data.isFinished){
							if(orderType == 1) {
								int index = items.indexOf(data);
								if(index > 0) wrapper = items.get(index - 1);
								if(wrapper == null) {
									onClickForStore(data.store);
								}
								else {
									if((!wrapper.isFinished && !isDeleteStore(wrapper.store)) || index != firstEnableOrder)
										ToastOrder.makeText(getApplicationContext(), R.string.visit_store5, Toast.LENGTH_LONG).show();
									else onClickForStore(data.store);
								}
							} else {
								onClickForStore(data.store);
							}
						}
					// ACTION_UP falls through to here, so every gesture end resets downX, isMoving
					// and isProcessed and restores the white background.
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						downX = 0;
						isMoving = isProcessed = false;
						switch(orderType) {
						case 1:
							ListItem.this.setBackgroundResource(data.isFinished || isDeleteStore(data.store) ? R.color.white : index == firstEnableOrder ? R.color.white : R.color.white);
							break;
						case 0:
							ListItem.this.setBackgroundResource(R.color.white);
							break;
						}
						break;
					}
					// Returning false passes DOWN and UP on to the view's own touch handling,
					// which is where the long press is detected.
					return false;
				}
			});
		}
		
		/**
		 * Binds the row to items[i] and its position, then refreshes the row's state through
		 * update().
		 */
		void setData(int i) {
			data =items.get(i);
			index = i;
			txtContent.setText(data.store.getName());
			update();
		}
		
		/**
		 * In ordered mode, the first open row bound since the last notifyDataSetChanged becomes
		 * firstEnableOrder, so the value depends on the order in which rows are bound.
		 */
		void update() {
			if(data.isCancel) {
				iconRight.setVisibility(View.GONE);
				iconCancel.setVisibility(View.VISIBLE);
			} else {
				iconRight.setVisibility(View.VISIBLE);
				iconCancel.setVisibility(View.GONE);
			}
			switch(orderType) {
			case 0:
				setBackgroundResource(data.isFinished || isDeleteStore(data.store) ? R.color.white : R.color.white);
				iconRight.setImageDrawable(data.isFinished || isDeleteStore(data.store) ? tagFinished : tagRightDisorder);
				break;
			case 1:
				if(data.isFinished || isDeleteStore(data.store))  {
					setBackgroundResource(R.color.white);
					iconRight.setImageDrawable(tagFinished);
				}
				else {
					if(isFindEnable) {
						setBackgroundResource(R.color.white);
						iconRight.setImageDrawable(tagRightOrder);
					}
					else {
						firstEnableOrder = index;
						setBackgroundResource(R.color.white);
						iconRight.setImageDrawable(tagRightOrder);
						isFindEnable = true;
					}
				}
				break;
			}
			// The badge shows visits left; for example, visitCount 3 and submitNum 1 shows "2". It
			// is hidden at zero or below and for finished or deleted rows.
			if(isDeleteStore(data.store) || data.isFinished || visitCount-data.store.getSubmitNum() <= 0){
				txtNumber.setVisibility(View.GONE);
			}else{
				txtNumber.setVisibility(View.VISIBLE);
				txtNumber.setText(String.valueOf(visitCount-data.store.getSubmitNum()));
			}

		}
		
	}
	
	/**
	 * One instance serves both animations. playAnimation sets its row and finished flag before
	 * each start, and isPlaying keeps two animations from overlapping.
	 */
	private class AnimationListenerImpl implements Animation.AnimationListener {
		ListItem host;
		boolean isFinished;
		@Override
		public void onAnimationEnd(Animation animation) {
			// Runs only when hiding the cancel icon; it restores the right-hand icon and badge. In
			// ordered mode, finished, deleted or firstEnableOrder rows get visit_item_order and
			// the rest get the disabled colour.
			if(host.data.isCancel) {
				host.iconRight.setVisibility(View.VISIBLE);
				host.iconCancel.setVisibility(View.GONE);
				host.txtNumber.setVisibility(View.VISIBLE);
				switch(orderType) {
				case 1:
					host.setBackgroundResource(host.data.isFinished || isDeleteStore(host.data.store) || host.index == firstEnableOrder ? R.color.visit_item_order :
						R.color.visit_item_order_disable);
					host.iconRight.setImageDrawable(isFinished ? tagFinished : tagRightOrder );
					break;
				case 0:
					host.setBackgroundResource(R.color.visit_item_disorder);
					host.iconRight.setImageDrawable(isFinished ? tagFinished : tagRightDisorder);
					break;
				}
			}
			// isCancel flips only when the animation ends, so both onAnimationStart and
			// onAnimationEnd see the state from before the swipe.
			host.data.isCancel = !host.data.isCancel;
			isPlaying = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {				
		}

		@Override
		public void onAnimationStart(Animation animation) {
			// When the cancel icon is being revealed, it replaces the right-hand icon and badge as
			// soon as the slide begins.
			if(!host.data.isCancel) {
				host.iconRight.setVisibility(View.GONE);
				host.iconCancel.setVisibility(View.VISIBLE);
				host.txtNumber.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/**
	 * Per-store list state: isFinished marks the store as done for the current cycle, and isCancel
	 * marks whether the row shows its cancel icon.
	 */
	private class DataWrapper {
		VisitStore store;
		boolean isFinished;
		boolean isCancel;
		DataWrapper(VisitStore store) {
			this.store = store;
			init();
		}
		
		void init() {
			// VisitCycleUtil gets the activity's cycle settings and runs the check chosen by
			// intervalType. An exception is logged and leaves isFinished false, as does any
			// intervalType outside 1 to 4. updateStoreDeleteState runs afterwards even if the
			// check failed.
			VisitCycleUtil visitCycleUtil = new VisitCycleUtil(VisitStoreActivity.this);
			visitCycleUtil.setCycleCount(cycleCount);
			visitCycleUtil.setVisitCount(visitCount);
			visitCycleUtil.setStartDate(startDate);
			try {
				switch (intervalType) {
				case 1:
					isFinished = visitCycleUtil.dayVisitType(store);
					break;
				case 2:
					isFinished = visitCycleUtil.weekVisitType(store);
					break;
				case 3:
					isFinished = visitCycleUtil.monthVisitType(store);
					break;
				case 4:
					isFinished = visitCycleUtil.moduleVisitType(store);
					break;
				}
			} catch (Exception e) {
				JLog.e(e);
			}
			updateStoreDeleteState(visitCycleUtil, store);
		}
	}
	
}
