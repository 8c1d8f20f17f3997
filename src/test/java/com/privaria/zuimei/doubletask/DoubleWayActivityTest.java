package com.privaria.zuimei.doubletask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.Content;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Module;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.DoubleDB;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.doubletask2.NewDoubleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The double-way tasks of a menu, from the home menu to a task's details. */
@RunWith(RobolectricTestRunner.class)
public class DoubleWayActivityTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	private static Content content(String key, String value) {
		Content content = new Content();
		content.setKey(key);
		content.setValue(value);
		return content;
	}

	/** As the home menu opens menu 80 ("Applications"), a menu of double-way tasks. */
	private Intent fromHome() {
		Module module = new Module();
		module.setMenuId(80);
		module.setName("Applications");
		Bundle bundle = new Bundle();
		bundle.putInt("targetId", 80);
		bundle.putInt("menuId", 80);
		bundle.putString("menuName", "Applications");
		bundle.putInt("menuType", Menu.TYPE_NEW_TARGET);
		bundle.putSerializable("module", module);
		return new Intent(context, DoubleWayActivity.class).putExtra("menuId", 80).putExtra("menuName", "Applications")
				.putExtra("menuType", Menu.TYPE_NEW_TARGET).putExtra("targetId", 80).putExtra("doubleHead", "Applications")
				.putExtra("bundle", bundle);
	}

	@Test
	public void aTaskOfTheListOpensItsDetails() {
		Func title = new Func();
		title.setFuncId(801);
		title.setTargetid(80);
		title.setName("Request");
		title.setType(Func.TYPE_EDITCOMP);
		title.setIsEdit(0);
		new FuncDB(context).insertFunc(title);
		DoubleDB tasks = new DoubleDB(context);
		tasks.createDoubleTable("80", new String[] {"taskid", "createtime", "createuser", "data_801"});
		List<Content> row = new ArrayList<Content>();
		row.add(content("taskid", "5"));
		row.add(content("createtime", "2026-12-01 10:00:00"));
		row.add(content("createuser", "Ann"));
		row.add(content("data_801", "New shelf for shop 3"));
		tasks.insert(row, "80");

		DoubleWayActivity list = Robolectric.buildActivity(DoubleWayActivity.class, fromHome()).setup().get();
		assertEquals("Applications", ((TextView) list.findViewById(R.id.doubleHead)).getText().toString());
		ListView tasksView = (ListView) list.findViewById(R.id.double_list_listView);
		assertEquals(1, tasksView.getAdapter().getCount());
		LinearLayout item = (LinearLayout) tasksView.getAdapter().getView(0, null, tasksView);
		assertEquals("New shelf for shop 3", ((TextView) item.getChildAt(0)).getText().toString());

		shadowOf(tasksView).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(NewDoubleDetailActivity.class.getName(), open.getComponent().getClassName());
		NewDoubleDetailActivity detail = Robolectric.buildActivity(NewDoubleDetailActivity.class, open).setup().get();
		assertEquals("2026-12-01 10:00:00", ((TextView) detail.findViewById(R.id.tv_doubleDetail_Time)).getText().toString());
		LinearLayout fields = (LinearLayout) detail.findViewById(R.id.ll_double_detail_content);
		assertEquals(1, fields.getChildCount());
		assertEquals("New shelf for shop 3", ((TextView) fields.getChildAt(0).findViewById(R.id.double_detail_item_content)).getText().toString());
	}

	@Test
	public void aMenuWithoutTasksSaysSoAndCloses() {
		Func title = new Func();
		title.setFuncId(801);
		title.setTargetid(80);
		title.setName("Request");
		title.setType(Func.TYPE_EDITCOMP);
		new FuncDB(context).insertFunc(title);
		new DoubleDB(context).createDoubleTable("80", new String[] {"taskid", "createtime", "createuser", "data_801"});

		DoubleWayActivity list = Robolectric.buildActivity(DoubleWayActivity.class, fromHome()).setup().get();
		assertEquals(context.getString(R.string.no_readable_content), ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}
}
