/*
 * Screen for a dynamic link inside a form. It reads its parameters from the launching intent's
 * "bundle" extra, copies saved submit items into the temporary table, and gives the base activity
 * function lists looked up by targetId. init runs before super.onCreate, so the fields it writes
 * are already filled when the base onCreate runs. A nested link opens another instance of this
 * screen. Previewing creates a draft submit when none exists, stores the hidden direct-submit
 * items and recalculated SQL values, and then opens FuncDetailActivity. Going back deletes the
 * temp items of the current submit.
 */
package com.privaria.zuimei.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.bo.Submit;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.SubmitDB;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.database.SubmitItemTempDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.exception.DataComputeException;
import com.privaria.zuimei.func.AbsFuncActivity;
import com.privaria.zuimei.func.FuncTreeForLink;
import com.privaria.zuimei.order2.Order2LinkWidgetMainActivity;
import com.privaria.zuimei.order3.Order3MainActivity;
import com.privaria.zuimei.order3.send.Order3SendActivity;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.util.ArrayList;
import java.util.List;

public class LinkFuncActivity extends AbsFuncActivity{
	/**
	 * Function id used to look up the screen title. It is a boxed Integer, so onSaveInstanceState
	 * maps null to 0.
	 */
	private Integer linkKey;
	private int modType;//用于链接下的关联表单
	private String status;
	/**
	 * Chooses VisitFuncDB instead of FuncDB for the title lookup.
	 */
	private boolean isVisit;
	/**
	 * Passed unchanged to FuncDetailActivity in showPreview.
	 */
	private String menuType2 = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first, because init writes inherited fields such as targetId, linkFuncId and
		// menuType.
		init();
		
		super.onCreate(savedInstanceState);
		
		// Finds the saved submit with the inherited planId, wayId and storeId, together with the
		// targetId and menuType that init set.
		initTempSubmit();
		
		Func link;
		if(isVisit) {
			link = new VisitFuncDB(this).findFuncByFuncId(linkKey);
		}else {
			link = new FuncDB(this).findFuncByFuncId(linkKey);
		}
		TextView tvReport = (TextView) findViewById(R.id.tv_titleName);
		// Falls back to the generic report title when no function matches linkKey, for example
		// when a missing extra leaves linkKey at 0.
		if (link != null) {
			tvReport.setText(link.getName());
		} else {
			tvReport.setText(PublicUtils.getResourceString(this,
					R.string.report));			
		}
		isLinkActivity = true;
	}

	/**
	 * Requires a "bundle" extra on the intent, because bundle.getInt is called on it directly. Any
	 * int key that is missing reads as 0.
	 */
	private void init() {
		menuType2 = getIntent().getStringExtra("menuType2");
		bundle = this.getIntent().getBundleExtra("bundle");
		targetId = bundle.getInt("targetId");
		status = bundle.getString("status");
		// 动态链接id
		linkId = bundle.getInt("linkId", 0);
		linkKey = bundle.getInt("linkKey", 0);
		taskId = bundle.getInt("taskId", 0);
		sqlStoreId = bundle.getInt("sqlStoreId", 0);

		// 基类需要为父链接ID赋值
		linkFuncId = bundle.getInt("funcId", 0);
		modType = bundle.getInt("modType", 0);

		// Link screens always use menuType 3. Writing it, together with isLink, into the bundle
		// lets the same bundle carry these values when showPreview hands it to FuncDetailActivity.
		menuType = 3;
		bundle.putInt("targetType", menuType);
		bundle.putBoolean("isLink", true);

		isVisit = bundle.getBoolean("isVisit");
	}



	/**
	 * 进入动态链接时，用已保存的提交项初始化临时表
	 */
	private void initTempSubmit() {
		int submitId = new SubmitDB(this).selectSubmitId(planId, wayId, storeId, targetId, menuType);
		if(submitId != 0) {
			List<SubmitItem> list = new SubmitItemDB(this).findSubmitItemBySubmitId(submitId);
			SubmitItemTempDB itemTempDb = new SubmitItemTempDB(this);
			// Each saved item is marked as saved (isSave 1). An item already in the temp table is
			// overwritten unless it is a table or camera type, so temp values of those types are
			// kept. Items not yet in the table are inserted.
			if(!list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					SubmitItem item = list.get(i);
					item.setIsSave(1);
					boolean isHas = itemTempDb.findIsHaveParamName(item.getParamName(),item.getSubmitId());
					if (isHas){
						if (!(item.getType() == Func.TYPE_TABLECOMP|| item.getType() == Func.TYPE_CAMERA||
								item.getType() == Func.TYPE_CAMERA_HEIGHT || item.getType() == Func.TYPE_CAMERA_MIDDLE || item.getType() == Func.TYPE_CAMERA_CUSTOM)) {
							itemTempDb.updateSubmitItem(item);
						}
					}else {
						itemTempDb.insertSubmitItem(item);
					}
				}
			}
		}
	}
	
	@Override
	public List<Func> getFuncList() {
		List<Func> menuList = null;
		if(isSqlLink) {
			menuList = new FuncDB(this).findFuncListByTargetid(
					targetId, true);
		} else {
			menuList = new FuncDB(this).findFuncListByTargetid(
					targetId, false);
		}
		return menuList;
	}

	@Override
	public Func getFuncByFuncId(int funcId) {
		Func func = new FuncDB(this).findFuncByFuncId(funcId);
		return func;
	}

	@Override
	public ArrayList<Func> getOrderFuncList(Integer typeId, int defaultType) {
		ArrayList<Func> menuList = new FuncDB(this)
				.findFuncListByInputOrder(targetId, typeId, defaultType);
		return menuList;
	}

	@Override
	public List<Func> getButtonFuncList() {
		List<Func> menuList = new FuncDB(this).findButtonFuncListReplenish(
				targetId, status);
		return menuList;
	}

	@Override
	public Integer[] findFuncListByInputOrder() {
		return new FuncDB(this).findFuncListByInputOrder(targetId);
	}

	@Override
	protected void intoLink(Bundle linkBundle) {
			// Passes modType and sqlStoreId on, so the child link keeps this screen's form type
			// and store.
			Intent intent = new Intent(this, LinkFuncActivity.class);
			linkBundle.putInt("modType", modType);
			linkBundle.putInt("sqlStoreId", sqlStoreId);
			intent.putExtra("bundle", linkBundle);
			startActivity(intent);
	}

	@Override
	protected void newOrder(Func func) {
			// The store comes from the temp item whose paramName is the store function's id. Two
			// different toasts separate a form with no store function from one where no store was
			// chosen; the second toast names the function.
			Func newOrderStoreFunc = newOrderStoreFunc();
			if(newOrderStoreFunc != null) {
				OrgStore chosedStore = chosedNewOrderStore(newOrderStoreFunc);
				if(chosedStore != null) {					
					Intent intent = new Intent(LinkFuncActivity.this,
							Order2LinkWidgetMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("storeId",
							String.valueOf(chosedStore.getStoreId()));
					bundle.putString("storeName", chosedStore.getStoreName());
					bundle.putInt("funcId", func.getFuncId());
					bundle.putInt("orderId", func.getId());
					bundle.putInt("submitId", submitId());
					intent.putExtra("newOrderBundle", bundle);
					startActivity(intent);
				}else {
					ToastOrder.makeText(LinkFuncActivity.this, PublicUtils.getResourceString(this, R.string.toast_one3)+newOrderStoreFunc.getName(),
							Toast.LENGTH_SHORT).show();
				}
			}else {
				ToastOrder.makeText(LinkFuncActivity.this, PublicUtils.getResourceString(this, R.string.toast_one4),
						Toast.LENGTH_SHORT).show();
			}
		
	}

	@Override
	protected void threeOrder(Func func) {
		// After the base handling, opens the order screen with sqlStoreId as a string; when no
		// store id was passed, 0 becomes "0".
		super.threeOrder(func);
		
			Intent intent = new Intent(LinkFuncActivity.this,
					Order3MainActivity.class);
			intent.putExtra("storeId", String.valueOf(sqlStoreId));
			startActivity(intent);
	}

	@Override
	protected void threeOrderSend(Func func) {
		// Same as threeOrder, but it opens the send screen with sqlStoreId as a string.
		super.threeOrderSend(func);
		
			Intent intent = new Intent(LinkFuncActivity.this,
					Order3SendActivity.class);
			intent.putExtra("storeId", String.valueOf(sqlStoreId));
			startActivity(intent);
	}

	@Override
	protected OrgStore chosedNewOrderStore(Func newOrderStoreFunc) {
		OrgStore orgStore = null;
		if(newOrderStoreFunc != null) {
			// Looks up the temp item by paramName alone, which is the function id as text. It
			// returns null when that item or its value is missing or empty.
			SubmitItem item = new SubmitItemTempDB(this).findSubmitItemByParamName(String.valueOf(newOrderStoreFunc.getFuncId()));
			if(item != null && !TextUtils.isEmpty(item.getParamValue())) {
				orgStore = new OrgStoreDB(this).findOrgStoreByStoreId(item.getParamValue());
			}
				
		}
		return orgStore;
	}

	@Override
	public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
		return super.shouldShowRequestPermissionRationale(permission);
	}

	/**
	 * Stores the video path in the temp table as the item for func, keyed by function id; an
	 * existing item is updated, otherwise one is inserted. When no draft that is not checked out
	 * exists, a new draft submit is inserted first and the item is attached to its row id. The
	 * method returns the id found before any insert, so it is 0 when a draft had to be created.
	 */
	@Override
	protected int saveVideo(String path, Func func) {
		SubmitDB submitDB = new SubmitDB(this);
		SubmitItemTempDB submitItemDB = new SubmitItemTempDB(this);
		int submitId = submitDB.selectSubmitIdNotCheckOut(planId, wayId,
					storeId, targetId, menuType, 0);
			if (submitId != 0) {
			SubmitItem itemDB = new SubmitItem();
			itemDB.setSubmitId(submitId);
			itemDB.setParamName(String.valueOf(func.getFuncId()));
			itemDB.setParamValue(path);
			itemDB.setType(func.getType());
			itemDB.setIsCacheFun(func.getIsCacheFun());
			boolean isHas = submitItemDB.findIsHaveParamName(itemDB.getParamName(),submitId);
			if(isHas){
				submitItemDB.updateSubmitItem(itemDB);
			}else {
				submitItemDB.insertSubmitItem(itemDB);
			}				
		} else {
			// 若表单未存为草稿，则新建草稿并存入指定提交项中
			Submit submit = new Submit();
			submit.setPlanId(planId);
			submit.setState(0);
			submit.setStoreId(storeId);
			submit.setWayId(wayId);
			submit.setTargetid(targetId);
			submit.setTargetType(menuType);
			if (modType != 0) {
				submit.setModType(modType);
			}
			submit.setMenuId(menuId);
			submit.setMenuType(menuType);
			submit.setMenuName(menuName);
			long submitid = submitDB.insertSubmit(submit);
			SubmitItem itemDB = new SubmitItem();
			// Turns the long row id into an Integer through its decimal string; an id beyond the
			// int range would throw NumberFormatException.
			itemDB.setSubmitId(Integer.valueOf(submitid+""));
			itemDB.setParamName(String.valueOf(func.getFuncId()));
			itemDB.setParamValue(path);
			itemDB.setType(func.getType());
			itemDB.setIsCacheFun(func.getIsCacheFun());
			submitItemDB.insertSubmitItem(itemDB);
		}
		return submitId;
	}
	


	@Override
	public void showPreview() {
		try {
			SubmitDB submitDB = new SubmitDB(this);
			int submitId = submitDB.selectSubmitId(planId, wayId, storeId,
					targetId, menuType);
			// 若submit还未保存，则创建对象并保存到数据库
			if (submitId == 0) {
				Submit submit = new Submit();
				submit.setPlanId(planId);
				submit.setState(0);
				submit.setStoreId(storeId);
				submit.setWayId(wayId);
				submit.setTargetid(targetId);
				submit.setTargetType(menuType);
				if (modType != 0) {
					submit.setModType(modType);
				}
				submit.setMenuId(menuId);
				submit.setMenuType(menuType);
				submit.setMenuName(menuName);
				submitDB.insertSubmit(submit);

				// 获取之前保存的submitId
				submitId = submitDB.selectSubmitIdNotCheckOut(planId, wayId,
						storeId, targetId, menuType, 0);
			}
			Intent intent = new Intent(this, FuncDetailActivity.class);
			intent.putExtra("submitId", submitId);
			intent.putExtra("funcId", linkFuncId);
			intent.putExtra("linkKey", linkKey);
			intent.putExtra("linkId", linkId);
			intent.putExtra("taskId", taskId);
			intent.putExtra("targetId", targetId);
			intent.putExtra("ableStatus", status);

			intent.putExtra("menuType", menuType);
			intent.putExtra("menuType2", menuType2);
			intent.putExtra("codeSubmitControl", codeSubmitControl);
			// 将原bundle返回

			intent.putExtra("bundle", bundle);

			List<Func> hiddenList = null;
			// Hidden direct-submit functions (type 14) come from VisitFuncDB when menuType is 2.
			// Otherwise modType 5 forces status "1", and any other modType uses this screen's
			// status.
			if ((menuType).intValue() == 2) {
				hiddenList = new VisitFuncDB(this).findFuncListByType(targetId,
						14);
			} else {
				if (modType == 5) {
					hiddenList = new FuncDB(this).findFuncListByType(targetId,
							14, "1");
				} else {
					hiddenList = new FuncDB(this).findFuncListByType(targetId,
							14, status);
				}
			}
			// Splitting keeps list order within each group: hidden [A(13), B, C(13)] saves B
			// first, then A, then C.
			List<Func> hiddenSql = new ArrayList<Func>();
			if(hiddenList != null) {
				for (int i = 0; i < hiddenList.size(); i++) {
					Func hideFunc = hiddenList.get(i);
					if ((hideFunc.getDefaultType()) != null && (hideFunc.getDefaultType()).intValue() == 13) {
						hiddenSql.add(hideFunc);
					} else {
						//先初始化直接提交项
						saveHideFunc(hideFunc, submitId);
					}
				}
			}
			// 关联sql的直接提交项最后保存
			if(!hiddenSql.isEmpty()) {
				for (int i = 0; i < hiddenSql.size(); i++) {
					Func hideFuncSql = hiddenSql.get(i);
					saveHideFunc(hideFuncSql, submitId);
				}
			}
			// 获取sql计算的直接提交项
			SubmitItemTempDB sItemDb = new SubmitItemTempDB(this);
			// Recomputes each text field (type 4) with defaultType 13 through FuncTreeForLink and
			// writes the result into its existing temp item. Fields with no temp item are skipped.
			// A NumberFormatException or DataComputeException from this work ends the preview with
			// a toast before the detail screen opens.
			List<Func> list = getFuncList();
			for (int i = 0; i < list.size(); i++) {
				Func text = list.get(i);
				if(text.getType().intValue() == 4) {
					if((text.getDefaultType()) != null && (text.getDefaultType()).intValue() == 13) {
						SubmitItem item = 
								sItemDb.findSubmitItemBySubmitIdAndFuncId(submitId, text.getFuncId());
						if(item != null) {
							String value = new FuncTreeForLink(this, text, submitId).result;
							item.setParamValue(value);
							sItemDb.updateSubmitItem(item);
						}
					} 
				} 
			}
			// R.id.submit_succeeded's lower 16 bits serve as the request code (a request code may use no more).
			startActivityForResult(intent, R.id.submit_succeeded & 0xffff);
		} catch (NumberFormatException e) {
			// The number-format case shows a fixed message, while a compute error shows the
			// exception's own message.
			ToastOrder.makeText(this, R.string.toast_one1, Toast.LENGTH_SHORT).show();
			JLog.e(e);
		} catch (DataComputeException e) {
			ToastOrder.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
			JLog.e(e);
		}
	}

	@Override
	protected void onClickBackBtn() {
		// 返回时清空临时表
		int submitId = new SubmitDB(this).selectSubmitId(planId, wayId, storeId, targetId, menuType);
		// When no submit exists, submitId is 0, and that 0 is passed to the delete.
		new SubmitItemTempDB(this).deleteTempSubmitItem(submitId);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the three fields that are specific to link screens; a null linkKey is stored as 0.
		outState.putString("status", status);
		outState.putInt("linkKey", linkKey == null ? 0 : linkKey);
		outState.putInt("modType", modType);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void restoreConstants(Bundle savedInstanceState) {
		super.restoreConstants(savedInstanceState);
		// Reads back what onSaveInstanceState wrote. A missing int key gives 0, and a missing
		// status gives null.
		modType = savedInstanceState.getInt("modType");
		linkKey = savedInstanceState.getInt("linkKey");
		status = savedInstanceState.getString("status");
	}
}
