/*
 * Shows a paged, expandable list of a store's earlier table submissions for one function, fetched
 * by a server search and parsed into rows of string maps holding "date", "tab" and "patchid". Each
 * row header shows the date and a link that opens that row's table JSON in ShowTableActivity. When
 * the function's isSearchModify is 2, each row also gets one child button. That button copies the
 * row into a fresh local draft (one Submit plus one SubmitItem) and hands over to CompDialog. The
 * search parameters, child count and click handling all read funcId, storeId and func, which
 * initTitle fills from the bundle.
 */
package com.privaria.zuimei.visit;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.ReplenishSearchResult;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.comp.CompDialog;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.list.activity.AbsSearchListActivity;
import com.privaria.zuimei.list.activity.ShowTableActivity;
import com.privaria.zuimei.parser.ReplenishParse;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.HashMap;
import java.util.List;

public class TableHistoryActivity extends AbsSearchListActivity {
	private int funcId;
	private int storeId;
	private Func func;
	private String menuType2;
	private int menuId;
	private String menuName;
	private int submitId;

	@Override
	protected void init() {
		super.init();
		
		// Hides the parent of the query icon, not just the icon, so the whole query control
		// disappears and no longer reacts to taps.
		ImageView iv_query = (ImageView) findViewById(R.id.img_query);
		ViewGroup vg_query = (ViewGroup) iv_query.getParent();
		vg_query.setVisibility(View.GONE);
		vg_query.setOnClickListener(null);
		
	}

	@Override
	public void initBase() {
		super.initBase();
		addPaging();
	}

	@Override
	protected void initTitle(List<Func> viewCoum, LinearLayout ll_title) {

		// The two header cells are 120 and 180 dip wide, the same widths as the date and link
		// cells built in getCurGroupView, so the columns line up.
		TextView tv_title_1 = (TextView) View.inflate(this,
				R.layout.table_list_item_unit, null);
		tv_title_1.setLayoutParams(new ViewGroup.LayoutParams(
				PublicUtils.convertDIP2PX(this, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_title_1.setText(R.string.date);
		tv_title_1.setTextColor(Color.rgb(255, 255, 255));
		tv_title_1.setTextSize(18);
		ll_title.addView(tv_title_1);

		TextView tv_title_2 = (TextView) View.inflate(this,
				R.layout.table_list_item_unit, null);
		tv_title_2.setLayoutParams(new ViewGroup.LayoutParams(
				PublicUtils.convertDIP2PX(this, 180), ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_title_2.setText(R.string.visit_store10);
		tv_title_2.setTextColor(Color.rgb(255, 255, 255));
		tv_title_2.setTextSize(18);
		ll_title.addView(tv_title_2);

		// With no bundle, funcId and storeId stay 0 and func stays null, so getCurChildrenCount
		// returns 0 and no row offers the copy button.
		if (null != bundle && !bundle.isEmpty()) {
			funcId = bundle.getInt("funcId");
			storeId = bundle.getInt("storeId");
			menuId = bundle.getInt("menuId");
			menuName = bundle.getString("menuName");
			menuType2 = bundle.getString("menuType2");

			VisitFuncDB db = new VisitFuncDB(this);
			func = db.findFuncByFuncId(funcId);
		}

		// menuType 3 is later used as the draft Submit's target type and menu type, and is passed
		// on to ShowTableActivity and CompDialog.
		menuType = 3;
	}

	@Override
	protected List getDataListOnThread(String result) throws Exception {
		// The parser turns the server response into the row list that dataList holds; each row is
		// read later as a HashMap of strings.
		ReplenishParse parse = new ReplenishParse();
		ReplenishSearchResult searchResult = parse
				.parseStoreTableResult(result);
		return searchResult.getResultList();
	}

	@Override
	protected String getSearchUrl() {
		return UrlInfo.getUrlTableOldDataInfo(this);
	}

	@Override
	protected HashMap<String, String> getSearchParams() {
		// targetId comes from the base class; funcId is sent to the server as ctrlid.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("taskid", String.valueOf(this.targetId));
		params.put("ctrlid", String.valueOf(this.funcId));
		params.put("storeid", String.valueOf(storeId));
		return params;
	}

	@Override
	protected int getCurChildrenCount(int groupPosition) {
		// isSearchModify picks the children of each row: 2 gives one child holding the copy
		// button, and 1 gives none. 0 shows a message and closes the screen. A null func or a null
		// value gives none.
		int childCount = 0;
		if (func != null) {
			if (func.getIsSearchModify() != null) {
				if (func.getIsSearchModify() == 2) {
					childCount = 1;
				} else if (func.getIsSearchModify() == 1) {
					childCount = 0;
				} else if (func.getIsSearchModify() == 0) {
					ToastOrder.makeText(TableHistoryActivity.this,
							R.string.visit_store13, Toast.LENGTH_LONG).show();
					finish();
					childCount = 0;
				}
			}
		}
		return childCount;
	}

	@Override
	protected View getCurGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HashMap<String, String> temp = (HashMap<String, String>) dataList
				.get(groupPosition);
		TextView tv_time = null;
		TextView tv_data = null;
		// The row cells are built once and kept in a GroupViewHodler tag, so a recycled view only
		// gets its text, tag and icon updated below.
		if (convertView == null) {
			convertView = (LinearLayout) View.inflate(this,
					R.layout.table_list_item, null);
	
			GroupViewHodler holder = new GroupViewHodler();
			// 展开状态图标
			holder.iv_isExpanded = (ImageView) convertView
					.findViewById(R.id.iv_table_list_item_isExpanded);

			// 日期
			holder.tv_time = (TextView) View.inflate(this,
					R.layout.replenish_list_item_unit, null);
			holder.tv_time.setLayoutParams(new ViewGroup.LayoutParams(
					PublicUtils.convertDIP2PX(this, 120),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			((ViewGroup) convertView).addView(holder.tv_time);
			// 表格数据
			holder.tv_data = (TextView) View.inflate(this,
					R.layout.replenish_list_item_unit, null);
			holder.tv_data.setLayoutParams(new ViewGroup.LayoutParams(
					PublicUtils.convertDIP2PX(this, 180),
					ViewGroup.LayoutParams.WRAP_CONTENT));
			((ViewGroup) convertView).addView(holder.tv_data);
			
			convertView.setTag(holder);

		}
		GroupViewHodler holder = (GroupViewHodler) convertView.getTag();
		tv_time = holder.tv_time;
		tv_data = holder.tv_data;
		tv_time.setText(temp.get("date"));
		tv_data.setText(R.string.visit_store11);

		tv_data.setOnClickListener(this);
		tv_data.setTextSize(16);
		tv_data.setTextColor(Color.rgb(0, 0, 255));
		tv_data.getPaint().setUnderlineText(true);
		// The table JSON is stored as the view tag; onClick uses a non-empty tag to tell this link
		// apart from the child button, which has no tag.
		tv_data.setTag(temp.get("tab"));

		if (isExpanded) {
			holder.iv_isExpanded.setImageResource(R.drawable.icon_reduce);
		} else {
			holder.iv_isExpanded.setImageResource(R.drawable.icon_plus);
		}

		return convertView;

	}

	@Override
	protected View getCurChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new layout is inflated on every call rather than reusing convertView; only the button
		// inside it is shown.
		RelativeLayout rl = (RelativeLayout) View.inflate(this,
				R.layout.table_list_item_children, null);
		View ll_children = rl
				.findViewById(R.id.ll_table_list_item_children);
		ll_children.setVisibility(View.GONE);
		Button bt_do = (Button) rl
				.findViewById(R.id.bt_table_list_item_children_do);
		bt_do.setVisibility(View.VISIBLE);
		bt_do.setText(R.string.visit_store12);
		bt_do.setOnClickListener(this);
		// The button's id is replaced with the group position, so onClick can find the row in
		// dataList through v.getId().
		bt_do.setId(groupPosition);
		return rl;
	}

	/**
	 * An empty tag means the child copy button was tapped: the row's table JSON and patch id are
	 * saved as a new local draft, then CompDialog opens with the bundle marked as table history
	 * and this screen closes. A non-empty tag means the row's link was tapped, and that tag is the
	 * table JSON itself.
	 */
	@Override
	public void onClick(View v) {
		// 数据（暂存）
		if (TextUtils.isEmpty((String) v.getTag())) {
			// 限定是否允许新增数据
			if (func != null && func.getIsSearchModify() != null ) {
				// Only isSearchModify 2 allows copying a history row into new data.
				if(func.getIsSearchModify() != 2){
					ToastOrder.makeText(TableHistoryActivity.this,
							R.string.visit_store9, Toast.LENGTH_LONG).show();
					finish();
				}
				
			}

			// v.getId() is the group position set in getCurChildView.
			HashMap<String, String> temp = (HashMap<String, String>) dataList
					.get(v.getId());
			String tableJson = temp.get("tab");
			String patchId = temp.get("patchid");
			saveTableData(tableJson, patchId);

			// This bundle is the one CompDialog receives, so these flags travel with the draft to
			// the next step.
			bundle.putInt("targetType", menuType);
			bundle.putBoolean("isTableHistory", true);
			CompDialog comp = new CompDialog(this, func, bundle);
			comp.getObject();
			finish();
		}
		// 表格
		else {
			Intent intent = new Intent(this, ShowTableActivity.class);
			intent.putExtra("menuType", menuType);
			intent.putExtra("tableId", func.getTableId());
			intent.putExtra("funcName", func.getName());
			intent.putExtra("tableJson", (String) v.getTag());
			startActivity(intent);
		}

		super.onClick(v);

	}

	// 暂存
	private void saveTableData(String tableJson, String patchId) {
		// Looks up the id of the current draft (state 0, not checked out) for this target and menu
		// type, so that draft and its items are deleted before the copy is written.
		submitId = new SubmitDB(this).selectSubmitIdNotCheckOut(null, null,
				null, targetId, menuType, 0);
		// 先清除未提交的暂存数据
		cleanDataMethodByNoSubmit();

		Submit submit = new Submit();

		submit.setTargetid(targetId);
		submit.setTargetType(menuType);
		submit.setStoreId(storeId);
		submit.setPlanId(bundle.getInt("planId"));
		submit.setWayId(bundle.getInt("wayId"));
		// The history row's patch id becomes the draft's timestamp.
		submit.setTimestamp(patchId);
		submit.setState(0);
		// modType is a base-class field; when it is 0 the Submit keeps its own default.
		if (modType != 0) {
			submit.setModType(modType);
		}

		submit.setMenuId(menuId);
		submit.setMenuType(menuType);
		submit.setMenuName(menuName);

		new SubmitDB(this).insertSubmit(submit);

		// insertSubmit returns no id here, so the id of the row just written is read back with the
		// same query used above.
		int sibId = new SubmitDB(this).selectSubmitIdNotCheckOut(null, null,
				null, targetId, menuType, 0);
		SubmitItem item = new SubmitItem();
		item.setSubmitId(sibId);
		// The item stores the whole table JSON as one value under the function id, with type 5.
		item.setType(5);
		item.setTargetId("" + func.getTargetid());
		item.setParamName(func.getFuncId().toString());
		item.setParamValue(tableJson);
		item.setIsCacheFun(func.getIsCacheFun());
		new SubmitItemDB(this).insertSubmitItem(item, false);
	}

	/**
	 * Deletes the draft whose id was last looked up in saveTableData: first the Submit row, then
	 * its items.
	 */
	private void cleanDataMethodByNoSubmit() {

		new SubmitDB(this).deleteSubmitById(submitId);
		new SubmitItemDB(this).deleteSubmitItemBySubmitId(submitId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back discards that draft before closing.
			cleanDataMethodByNoSubmit();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the cells of one group row, so getCurGroupView can reuse them without searching the
	 * view tree.
	 */
	public class GroupViewHodler {
		public TextView tv_time, tv_data;
		public ImageView iv_isExpanded;
	}
}
