/*
 * Builds the lists of SyncItem entries that the sync screens show, each pairing a display name
 * with a URL from SyncDataUrl. menuConfigSyncDataItem maps each syncable menu from MainMenuDB to
 * an endpoint chosen by its menu type, and returns an empty list when there are no menus.
 * menuDataSyncDataItem always starts with three fixed entries for organisations, stores and users.
 * It then adds one dictionary entry for each function from FuncDB or VisitFuncDB that names a
 * dictionary table.
 */
package com.privaria.zuimei.activity.synchrodata;

import android.content.Context;
import android.text.TextUtils;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.VisitFuncDB;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SyncDataUtil {

	private Context context;

	public SyncDataUtil(Context mContext){
		context = mContext;
	}

	//主页面同步数据数据列表
	public List<SyncItem> menuConfigSyncDataItem(){
		List<SyncItem> list = new ArrayList<SyncItem>();
		MainMenuDB menuDB = new MainMenuDB(context);
		List<Menu> menuList = menuDB.findAllSyncMenuList();
		if (!menuList.isEmpty()) {
			SyncDataUrl synchroadataUrl = new SyncDataUrl(context);
			for (int i=0;i<menuList.size();i++) {
				Menu menu = menuList.get(i);
				SyncItem syncItem = new SyncItem();
				syncItem.setName(menu.getName());
				// Order, attendance, notice and nearby menus have their own endpoints; any other
				// type falls back to the module parameter URL keyed by the menu id.
				if (menu.getType() == Menu.TYPE_ORDER2) {
					syncItem.setSyncUrl(synchroadataUrl.orderInfo());
				}else if (menu.getType() == Menu.TYPE_NEW_ATTENDANCE) {
					syncItem.setSyncUrl(synchroadataUrl.overWorkAttendConf());
					// A name stored under key 3 in the fixed-name map overrides the menu name when
					// present; the notice branch below does the same with key 4.
					syncItem.setName(SharedPreferencesUtil.getInstance(context).getFixedName().containsKey(Integer.valueOf(3)) ? SharedPreferencesUtil.getInstance(context).getFixedName().get(Integer.valueOf(3)) : menu.getName());
				}else if (menu.getType() == Menu.TYPE_NOTICE) {
					syncItem.setSyncUrl(synchroadataUrl.notifyInfo());
					syncItem.setName(SharedPreferencesUtil.getInstance(context).getFixedName().containsKey(Integer.valueOf(4)) ? SharedPreferencesUtil.getInstance(context).getFixedName().get(Integer.valueOf(4)) : menu.getName());
				}else if (menu.getType() == Menu.TYPE_NEARBY) {
					syncItem.setSyncUrl(synchroadataUrl.nearbySync());
				}else {
					// Example: a menu with id 7 gets the base followed by
					// "moduelParamInfo.do?ids=7".
					syncItem.setSyncUrl(synchroadataUrl.moduleInfo(menu.getMenuId()));
				}
				
				list.add(syncItem);
			}
		}
		return list;
	}
	
	//数据同步数据列表
	public List<SyncItem> menuDataSyncDataItem(){
		SyncDataUrl synchroadataUrl = new SyncDataUrl(context);
		List<SyncItem> dataList = new ArrayList<SyncItem>();
		List<Func> funcList = new ArrayList<Func>();
		FuncDB funcDB = new FuncDB(context);
		// Functions from both tables are merged, so a dictionary table named in both produces two
		// entries.
		funcList.addAll(funcDB.findSyncDataFuncList());
		VisitFuncDB visitFuncDB = new VisitFuncDB(context);
		funcList.addAll(visitFuncDB.findSyncDataFuncList());
		// These three items come first, in the order org, store, user, whatever the function list
		// holds; their types send their responses to OrgParser in SyncDataItem.
		SyncItem orgItem = new SyncItem();
		orgItem.setName(PublicUtils.getResourceString(context, R.string.sync_org));
		orgItem.setSyncUrl(synchroadataUrl.orgInfo());
		orgItem.setType(orgItem.TYPE_ORG);
		dataList.add(orgItem);
		SyncItem storeOrgItem = new SyncItem();
		storeOrgItem.setName(PublicUtils.getResourceString(context, R.string.sync_store));
		storeOrgItem.setSyncUrl(synchroadataUrl.orgStoreInfo());
		storeOrgItem.setType(storeOrgItem.TYPE_STORE);
		dataList.add(storeOrgItem);
        SyncItem orgUserItem = new SyncItem();
        orgUserItem.setName(PublicUtils.getResourceString(context, R.string.func_name));
        orgUserItem.setType(orgUserItem.TYPE_USER);
        orgUserItem.setSyncUrl(synchroadataUrl.orgUserInfo());
        dataList.add(orgUserItem);
		if (!funcList.isEmpty()) {
			for(int i=0;i<funcList.size();i++) {
				Func func = funcList.get(i);
				String dictTable = func.getDictTable();
				// Functions without a dictionary table are skipped.
				if (!TextUtils.isEmpty(dictTable)) {
					SyncItem item = new SyncItem();
					item.setName(func.getName());
					item.setType(item.TYPE_SPINNER);
					// the dictionary id is the third "_"-separated part of the table name
					String[] strs=dictTable.split("_");
		    		// Example: "t_dict_5" splits into t, dict and 5, giving id 5; a name with
		    		// fewer than three parts, or a non-numeric third part, throws and ends the
		    		// whole call.
		    		int dataId=Integer.parseInt(strs[2]);
		    		item.setSyncUrl(synchroadataUrl.dictInfo(dataId));
					dataList.add(item);
				}
			}
		}
		
		return dataList;
	}
}
