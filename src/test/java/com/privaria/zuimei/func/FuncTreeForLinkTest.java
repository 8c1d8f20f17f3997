package com.privaria.zuimei.func;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.bo.SubmitItem;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.FuncDB;
import com.privaria.zuimei.database.SubmitItemTempDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A computed field of a link form: its formula over the values the form holds. */
@RunWith(RobolectricTestRunner.class)
public class FuncTreeForLinkTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	private Func func(int id, Integer defaultType, String defaultValue) {
		Func func = new Func();
		func.setFuncId(id);
		func.setTargetid(5);
		func.setType(4);
		func.setName("F" + id);
		func.setDefaultType(defaultType);
		func.setDefaultValue(defaultValue);
		new FuncDB(context).insertFunc(func);
		return func;
	}

	private void value(int funcId, String value) {
		SubmitItem item = new SubmitItem();
		item.setSubmitId(3);
		item.setParamName(String.valueOf(funcId));
		item.setParamValue(value);
		new SubmitItemTempDB(context).insertSubmitItem(item);
	}

	@Test
	public void formulaIsComputedFromTheFormsValuesAndNestedFormulas() throws Exception {
		func(11, null, null);
		func(12, null, null);
		func(13, 13, "{11}*2");
		value(11, "2.5");
		value(12, "4");
		Func total = func(14, 13, "({13}+{12})/3");
		assertEquals("3", new FuncTreeForLink(context, total, 3).result);
	}
}
