package com.privaria.zuimei.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.zuimei.R;
import com.privaria.zuimei.comp.menu.ModuleComp;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.ModuleDB;
import com.privaria.zuimei.widget.ToastOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The home menu: the stored modules (MAIN_MENU) in the phone's order. A module opens its screen
 * with the extras menuId, menuName and menuType.
 */
public class HomeFragment extends Fragment {
	private ListView list;
	private TextView empty;
	private final List<Menu> menus = new ArrayList<Menu>();

	/** The screen of each menu type that has one. */
	static String screenOf(int type) {
		switch (type) {
			case Menu.TYPE_NOTICE:
				return "com.privaria.zuimei.notify.NotifyListActivity";
			case Menu.TYPE_MODULE:
				return "com.privaria.zuimei.list.activity.TableListActivity";
			case Menu.TYPE_VISIT:
				return "com.privaria.zuimei.visit.VisitWayActivity";
			case Menu.TYPE_NEW_TARGET:
				return "com.privaria.zuimei.doubletask.DoubleWayActivity";
			case Menu.TYPE_NEARBY:
				return "com.privaria.zuimei.nearbyVisit.NearbyVisitActivity";
			case Menu.TYPE_ATTENDANCE:
				return "com.privaria.zuimei.attendance.AttendanceListActivity";
			case Menu.TYPE_BBS:
				return "com.privaria.zuimei.module.bbs.BBSMainActivity";
			case Menu.TYPE_TODO:
				return "com.privaria.zuimei.activity.todo.TodoListActivity";
			case Menu.TYPE_ORDER2:
				return "com.privaria.zuimei.order2.Order2MainActivity";
			case Menu.TYPE_ORDER3:
				return "com.privaria.zuimei.order3.Order3MainActivity";
			case Menu.TYPE_ORDER3_SEND:
				return "com.privaria.zuimei.order3.send.Order3SendActivity";
			case Menu.TYPE_CAR_SALES:
				return "com.privaria.zuimei.activity.carSales.CarSalesMainActivity";
			case Menu.WEI_CHAT:
				return "com.privaria.zuimei.wechat.WechatActivity";
			case Menu.QUESTIONNAIRE:
				return "com.privaria.zuimei.activity.questionnaire.QuestionnaireActivity";
			case Menu.WORK_PLAN:
				return "com.privaria.zuimei.workplan.WorkPlanActivity";
			case Menu.WORK_SUM:
				return "com.privaria.zuimei.workSummary.WorkSummaryMainActivity";
			default:
				return null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_menu, container, false);
		list = (ListView) view.findViewById(R.id.listview);
		empty = (TextView) view.findViewById(R.id.tv_info);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				open(menus.get(position));
			}
		});
		refreshUI();
		return view;
	}

	private void open(Menu menu) {
		String screen = screenOf(menu.getType());
		if (screen == null) {
			ToastOrder.makeText(getActivity(), R.string.un_search_data, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent().setClassName(getActivity(), screen);
		intent.putExtra("menuId", menu.getMenuId());
		intent.putExtra("menuName", menu.getName());
		intent.putExtra("menuType", menu.getType());
		// The double-way task list reads its form and heading at the top.
		intent.putExtra("targetId", menu.getMenuId());
		intent.putExtra("doubleHead", menu.getName());
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", menu.getMenuId());
		bundle.putInt("menuId", menu.getMenuId());
		bundle.putString("menuName", menu.getName());
		bundle.putInt("menuType", menu.getType());
		List<Module> modules = new ModuleDB(getActivity()).findModuleByMenuId(menu.getMenuId());
		bundle.putSerializable("module", modules.isEmpty() ? null : modules.get(0));
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/** Shows the stored modules again. */
	public void refreshUI() {
		if (list == null) {
			return;
		}
		menus.clear();
		menus.addAll(new MainMenuDB(getActivity()).findAllMenuList());
		List<String> names = new ArrayList<String>();
		for (Menu menu : menus) {
			names.add(menu.getName());
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.module_item, R.id.label, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ModuleComp entry = new ModuleComp(getContext());
				entry.setModuleCompName(getItem(position));
				return entry.getView();
			}
		});
		empty.setVisibility(menus.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
