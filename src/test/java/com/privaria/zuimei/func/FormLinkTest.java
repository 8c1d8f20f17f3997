package com.privaria.zuimei.func;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.LinkFuncActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.bo.OrgStore;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.ModuleDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.list.activity.TableListActivity;
import com.privaria.zuimei.order2.Order2LinkWidgetMainActivity;
import com.privaria.zuimei.order2.OrderLinkWidgetCreateActivity;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.FieldForms;
import standin.FieldServer;

/** A form's link control opens the linked form, whose order control opens the order screen of the store chosen in it. */
@RunWith(RobolectricTestRunner.class)
public class FormLinkTest {

	private static Func func(int id, int target, String name, int type) {
		Func func = new Func();
		func.setFuncId(id);
		func.setTargetid(target);
		func.setName(name);
		func.setType(type);
		return func;
	}

	@Test
	public void linkControlOpensTheLinkedFormWhoseOrderControlOrdersForItsStore() throws Exception {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		Context context = RuntimeEnvironment.getApplication();
		FieldForms.start();
		FieldServer.reset();
		FieldForms.RECORDS.clear();
		FieldServer.USERS.put("13800000021", new JSONObject().put("userid", 21));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000021").commit();
		Menu menu = new Menu();
		menu.setMenuId(511);
		menu.setName("Shop checks");
		menu.setType(Menu.TYPE_MODULE);
		new MainMenuDB(context).insertMenu(menu);
		Module module = new Module();
		module.setMenuId(511);
		module.setType(7);
		new ModuleDB(context).insertModule(module);
		FuncDB funcs = new FuncDB(context);
		funcs.insertFunc(func(9301, 511, "Remark", Func.TYPE_EDITCOMP));
		Func link = func(9302, 511, "Restock", Func.TYPE_LINK);
		link.setMenuId(512);
		funcs.insertFunc(link);
		funcs.insertFunc(func(9303, 512, "Shop", Func.TYPE_STORE_VIEW));
		funcs.insertFunc(func(9304, 512, "Order", Func.TYPE_ORDER2));
		String[] stores = { "Harbour shop", "North shop" };
		for (int i = 0; i < stores.length; i++) {
			OrgStore store = new OrgStore();
			store.setStoreId(6 + i);
			store.setStoreName(stores[i]);
			new OrgStoreDB(context).insertOrgStore(store);
		}
		FieldForms.addRecord("511", new JSONObject().put("taskid", "41").put("9301", "clean"));

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		TableListActivity list = Robolectric.buildActivity(TableListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		for (int i = 0; i < 400 && rows.getExpandableListAdapter().getGroupCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		((ViewGroup) rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows)).getChildAt(1).performClick();
		ChangeModuleFuncActivity form = Robolectric.buildActivity(ChangeModuleFuncActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		form.findViewById(R.id.ll_content).findViewWithTag(9302).performClick();

		Intent linked = shadowOf(form).getNextStartedActivity();
		assertEquals(LinkFuncActivity.class.getName(), linked.getComponent().getClassName());
		LinkFuncActivity linkForm = Robolectric.buildActivity(LinkFuncActivity.class, linked).setup().get();
		assertEquals("Restock", ((TextView) linkForm.findViewById(R.id.tv_titleName)).getText().toString());
		LinearLayout controls = (LinearLayout) linkForm.findViewById(R.id.ll_content);
		((EditText) controls.findViewWithTag(9303)).setText("7");
		controls.findViewWithTag(9304).performClick();

		Intent ordering = shadowOf(linkForm).getNextStartedActivity();
		assertEquals(Order2LinkWidgetMainActivity.class.getName(), ordering.getComponent().getClassName());
		Order2LinkWidgetMainActivity order = Robolectric.buildActivity(Order2LinkWidgetMainActivity.class, ordering).setup().get();
		((LinearLayout) order.findViewById(R.id.ll_order2_layout)).getChildAt(0).performClick();
		OrderLinkWidgetCreateActivity create = Robolectric.buildActivity(OrderLinkWidgetCreateActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().get();
		assertEquals("North shop", ((TextView) create.findViewById(R.id.tv_order2_create_store)).getText().toString());
	}
}
