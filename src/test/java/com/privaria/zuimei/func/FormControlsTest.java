package com.privaria.zuimei.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.ChangeModuleFuncActivity;
import com.privaria.zuimei.activity.FormSendTest;
import com.privaria.zuimei.activity.FuncDetailActivity;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.LinkFuncActivity;
import com.privaria.zuimei.activity.SqlBigDataActivity;
import com.privaria.zuimei.activity.SqlBigDataFragment;
import com.privaria.zuimei.activity.TableCompActivity;
import com.privaria.zuimei.bo.Func;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.SubmitItemDB;
import com.privaria.zuimei.order.MenuOrderActivity;
import com.privaria.zuimei.order.OrderStockList;
import com.privaria.zuimei.order2.Order2LinkWidgetMainActivity;
import com.privaria.zuimei.order2.OrderLinkWidgetCreateActivity;
import com.privaria.zuimei.order3.Order3MainActivity;
import com.privaria.zuimei.order3.send.Order3SendActivity;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldForms;
import standin.FieldServer;

/** Controls of a module's form, reached from the field-work start through a record's Modify. */
@RunWith(RobolectricTestRunner.class)
public class FormControlsTest {
	private static final String PHONE = "13800000027";
	private Context context;
	private ChangeModuleFuncActivity form;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SubmitWorkManager.class, "mInstance", null);
		context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		FieldForms.start();
		FieldServer.reset();
		FieldForms.RECORDS.clear();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 27));
		FieldServer.company = new JSONObject()
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 521).put("name", "Shop checks").put("type", 3)))
				.put("mod", new JSONArray().put(new JSONObject().put("menuId", 521).put("name", "Shop checks").put("type", 7)))
				.put("basefunc", new JSONArray()
						.put(func(9501, "Remark", 3).put("isShowColumn", 1))
						.put(func(9502, "Place", 2).put("isShowColumn", 1))
						.put(func(9513, "Goods", Func.TYPE_TABLECOMP).put("tableId", 523).put("isShowColumn", 1))
						.put(func(9601, "Item", 3).put("targetid", 523))
						.put(func(9503, "Shop", 25))
						.put(func(9504, "Order", 33))
						.put(func(9505, "Brand", 35).put("defaultValue", "brands").put("isShowColumn", 1))
						.put(func(9506, "Restock", Func.TYPE_ORDER2))
						.put(func(9508, "Quick order", Func.TYPE_ORDER3))
						.put(func(9509, "Dispatch", Func.TYPE_ORDER3_SEND))
						.put(func(9512, "Grape", Func.TYPE_SELECTCOMP).put("dictTable", "grape").put("dictCols", "data_1").put("dictDataId", "data_1"))
						.put(func(9507, "Brand check", Func.TYPE_LINK).put("menuId", 522))
						.put(func(9511, "Brand", 35).put("targetid", 522).put("defaultValue", "brands")))
				.put("dict", new JSONArray().put(new JSONObject().put("table", "grape").put("cols", new JSONArray().put("data_1")).put("data", new JSONArray()
						.put(new JSONObject().put("did", "g1").put("data_1", "Merlot")).put(new JSONObject().put("did", "g2").put("data_1", "Syrah")))));
		FieldServer.stores = new JSONArray().put(new JSONObject().put("storeid", 7).put("storename", "North shop"));
		FieldForms.SQL_DATA.put("brands", new JSONObject().put("sqlparam", "5").put("rows", new JSONArray()
				.put(new JSONObject().put("key", "b1").put("value", "Green Hill")).put(new JSONObject().put("key", "b2").put("value", "Blue Lake"))));
		FieldForms.addRecord("521", new JSONObject().put("taskid", "51").put("patchid", "p51").put("9501", "clean").put("9502", "$21.4033$48.1211"));
		form = FormSendTest.modify(FormSendTest.openModule(FormSendTest.logIn(PHONE), 1));
	}

	private static JSONObject func(int id, String name, int type) throws Exception {
		return new JSONObject().put("funcId", id).put("targetid", 521).put("name", name).put("type", type);
	}

	private Button button(int funcId) {
		return (Button) form.findViewById(R.id.ll_content).findViewWithTag(funcId);
	}

	@Test
	public void orderControlOpensTheOrderMenuOfTheChosenStoreWhichReachesItsStock() {
		((EditText) form.findViewById(R.id.ll_content).findViewWithTag(9503)).setText("7");
		button(9504).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		assertEquals("7", open.getStringExtra("storeId"));
		MenuOrderActivity menu = Robolectric.buildActivity(MenuOrderActivity.class, open).setup().get();
		assertEquals("North shop", ((TextView) menu.findViewById(R.id.tv_order_menu_title)).getText().toString());
		((ViewGroup) menu.findViewById(R.id.ll_order_menu)).getChildAt(2).findViewById(R.id.ll_order_menu_second).performClick();
		Intent stock = shadowOf(menu).getNextStartedActivity();
		assertEquals(OrderStockList.class.getName(), stock.getComponent().getClassName());
		assertEquals("7", stock.getStringExtra("storeId"));
	}

	@Test
	public void order2ControlAsksForTheStoreThenOpensOrder2ForTheChosenStore() {
		button(9506).performClick();
		assertEquals("Please choose Shop", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		((EditText) form.findViewById(R.id.ll_content).findViewWithTag(9503)).setText("7");
		button(9506).performClick();
		Intent open = shadowOf(form).getNextStartedActivity();
		assertEquals(Order2LinkWidgetMainActivity.class.getName(), open.getComponent().getClassName());
		Order2LinkWidgetMainActivity order = Robolectric.buildActivity(Order2LinkWidgetMainActivity.class, open).setup().get();
		((LinearLayout) order.findViewById(R.id.ll_order2_layout)).getChildAt(0).performClick();
		OrderLinkWidgetCreateActivity create = Robolectric.buildActivity(OrderLinkWidgetCreateActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().get();
		assertEquals("North shop", ((TextView) create.findViewById(R.id.tv_order2_create_store)).getText().toString());
	}

	@Test
	public void order3ControlsAskForTheStoreThenOpenOrder3AndItsDispatchForTheChosenStore() {
		button(9508).performClick();
		assertEquals(context.getString(R.string.toast_one3) + "Shop", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		((EditText) form.findViewById(R.id.ll_content).findViewWithTag(9503)).setText("7");
		button(9508).performClick();
		Order3MainActivity order = Robolectric.buildActivity(Order3MainActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		((LinearLayout) order.findViewById(R.id.ll_order3_layout)).getChildAt(0).performClick();
		assertEquals("7", shadowOf(order).getNextStartedActivity().getStringExtra("storeId"));
		button(9509).performClick();
		Intent dispatch = shadowOf(form).getNextStartedActivity();
		assertEquals(Order3SendActivity.class.getName(), dispatch.getComponent().getClassName());
		assertEquals("7", dispatch.getStringExtra("storeId"));
	}

	/** Big-data control funcId of screen: "Lake" searched, its one row chosen, and screen back. */
	private static void chooseBigData(AbsFuncActivity screen, int funcId) throws Exception {
		screen.findViewById(R.id.ll_content).findViewWithTag(funcId).performClick();
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		SqlBigDataActivity choice = Robolectric.buildActivity(SqlBigDataActivity.class, open.intent).setup().get();
		((EditText) choice.findViewById(R.id.et_sql_big_data_search)).setText("Lake");
		choice.findViewById(R.id.iv_sql_big_data_search_btn).performClick();
		final ListView rows = ((SqlBigDataFragment) choice.getSupportFragmentManager().findFragmentById(R.id.listview)).getListView();
		FormSendTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
		assertEquals(1, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		int first = rows.getHeaderViewsCount();
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
		assertTrue(choice.isFinishing());
		shadowOf(screen).receiveResult(open.intent, shadowOf(choice).getResultCode(), null);
	}

	@Test
	public void bigDataChoiceFoundBySearchComesBackIntoTheFormItsPreviewAndTheRecordListAsItsText() throws Exception {
		button(9512).performClick();
		Dialog grape = ShadowDialog.getLatestDialog();
		grape.findViewById(R.id.selectComp).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.multi_list)).performItemClick(1);
		grape.findViewById(R.id.comp_dialog_confirmBtn).performClick();
		chooseBigData(form, 9505);

		assertEquals("b2", new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(form.submitId(), 9505).getParamValue());
		// The choice joins the record's draft, which keeps its other values.
		assertEquals("clean", new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(form.submitId(), 9501).getParamValue());
		assertEquals("Blue Lake", button(9505).getText().toString());
		// The preview and the record list show what the form's controls show.
		String[] shown = previewAndListed();
		assertTrue(shown[0], shown[0].contains("Grape: Syrah|") && shown[0].contains("Brand: Blue Lake|") && shown[0].contains("Place: 21.4033,48.1211|"));
		assertTrue(shown[1], shown[1].contains("Blue Lake|") && !shown[1].contains("["));
	}

	@Test
	public void aBigDataSearchByEnterWithoutRowsShowsNoneOfTheSearchBefore() throws Exception {
		button(9505).performClick();
		SqlBigDataActivity choice = Robolectric.buildActivity(SqlBigDataActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
		final ListView rows = ((SqlBigDataFragment) choice.getSupportFragmentManager().findFragmentById(R.id.listview)).getListView();
		EditText text = (EditText) choice.findViewById(R.id.et_sql_big_data_search);
		shadowOf(choice).setCurrentFocus(text);
		for (final String search : new String[] { "Lake", "Sea" }) {
			text.setText(search);
			text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			FormSendTest.await(new Callable<Boolean>() {
				public Boolean call() {
					return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == (search.equals("Lake") ? 1 : 0);
				}
			});
		}
	}

	/** The texts of the form's preview, then, the preview confirmed and sent, those of the module's record. */
	private String[] previewAndListed() throws Exception {
		form.findViewById(R.id.btn_title_bar_right).performClick();
		FuncDetailActivity preview = Robolectric.buildActivity(FuncDetailActivity.class, shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
		String shown = FormSendTest.texts(preview.findViewById(R.id.ll_content));
		preview.findViewById(R.id.btn_title_bar_right).performClick();
		FormSendTest.runSubmitService(context);
		ExpandableListView rows = (ExpandableListView) FormSendTest.openModule(Robolectric.buildActivity(HomePageActivity.class).setup().get(), 1).findViewById(R.id.elv_search);
		return new String[] { shown, FormSendTest.texts(rows.getExpandableListAdapter().getGroupView(0, false, null, rows)) };
	}

	@Test
	public void tableAndPlaceShowInThePreviewAndTheRecordListAsTheFormShowsThem() throws Exception {
		button(9513).performClick();
		ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
		TableCompActivity row = Robolectric.buildActivity(TableCompActivity.class, open.intent).setup().get();
		((EditText) row.findViewById(R.id.ll_content).findViewWithTag(9601)).setText("rope");
		row.findViewById(R.id.btn_title_bar_right).performClick();
		shadowOf(form).receiveResult(open.intent, shadowOf(row).getResultCode(), shadowOf(row).getResultIntent());
		assertEquals("Rows: 1", button(9513).getText().toString());
		assertEquals("21.4033,48.1211", button(9502).getText().toString());
		String[] shown = previewAndListed();
		assertTrue(shown[0], shown[0].contains("Goods: Rows: 1|") && shown[0].contains("Place: 21.4033,48.1211|"));
		assertTrue(shown[1], shown[1].contains("|Rows: 1|") && shown[1].contains("|21.4033,48.1211|"));
	}

	@Test
	public void bigDataChoiceOfALinkedFormComesBackIntoItAndItsPreview() throws Exception {
		button(9507).performClick();
		LinkFuncActivity link = Robolectric.buildActivity(LinkFuncActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		chooseBigData(link, 9511);
		assertEquals("Blue Lake", ((Button) link.findViewById(R.id.ll_content).findViewWithTag(9511)).getText().toString());
		link.findViewById(R.id.btn_title_bar_right).performClick();
		FuncDetailActivity preview = Robolectric.buildActivity(FuncDetailActivity.class, shadowOf(link).getNextStartedActivityForResult().intent).setup().get();
		assertTrue(FormSendTest.texts(preview.findViewById(R.id.ll_content)).contains("Brand: Blue Lake"));
	}

	@Test
	public void placeWithoutAnAddressIsKeptAndShownWithoutTheWordNull() throws Exception {
		// Robolectric's networks have no type names, which a device's always have; the device knows where it is.
		for (NetworkInfo network : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.25);
		here.setLongitude(121.5);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			shadowOf(locations).setProviderEnabled(provider, true);
			shadowOf(locations).setLastKnownLocation(provider, here);
		}
		button(9502).performClick();
		FormSendTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_location_dialog_confirm) != null;
			}
		});
		Dialog located = ShadowDialog.getLatestDialog();
		assertFalse(((TextView) located.findViewById(R.id.tv_location_dialog_content)).getText().toString().contains("null"));
		located.findViewById(R.id.ll_location_dialog_confirm).performClick();

		assertEquals("$121.5$31.25", new SubmitItemDB(context).findSubmitItemBySubmitIdAndFuncId(form.submitId(), 9502).getParamValue());
		assertEquals("121.5,31.25", button(9502).getText().toString());
	}
}
