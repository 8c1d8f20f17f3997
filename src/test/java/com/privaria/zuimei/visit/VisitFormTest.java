package com.privaria.zuimei.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.FormSendTest;
import com.privaria.zuimei.activity.FuncDetailActivity;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.VisitStoreDB;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldForms;
import standin.FieldServer;

/** A store's visit form, from the field-work start: only its confirmed preview counts the visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitFormTest {
	private static final String PHONE = "13800000026";
	private Context context;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SubmitWorkManager.class, "mInstance", null);
		context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		FieldForms.start();
		FieldServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 26));
		FieldServer.company = new JSONObject()
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 11).put("name", "Store visits").put("type", 2)))
				.put("visit", new JSONArray().put(new JSONObject().put("wayId", 3).put("planId", 1).put("name", "Route A")
						.put("isOrder", 1).put("intervalType", 1).put("cycleCount", 1).put("visitCount", 1).put("startdate", "2020-01-01").put("awokeType", 0)
						.put("store", new JSONArray().put(new JSONObject().put("storeId", 11).put("name", "Shop one").put("targetid", 50)))))
				.put("visitfunc", new JSONArray()
						.put(new JSONObject().put("funcId", 9001).put("targetid", 50).put("name", "Note").put("type", 3))
						.put(new JSONObject().put("funcId", 9002).put("targetid", 50).put("name", "Shelf photo").put("type", 1))
						.put(new JSONObject().put("funcId", 9003).put("targetid", 50).put("name", "Quick order").put("type", 42))
						.put(new JSONObject().put("funcId", 9004).put("targetid", 50).put("name", "Deliver").put("type", 43)));
	}

	/** The visit form of the route's first store, opened from the home menu. */
	static VisitFuncActivity openVisitForm(HomePageActivity home) throws Exception {
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		VisitWayActivity ways = Robolectric.buildActivity(VisitWayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ListView routes = (ListView) ways.findViewById(R.id.list);
		FormSendTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return routes.getAdapter().getView(0, null, routes).findViewById(10003).getVisibility() == View.VISIBLE;
			}
		});
		routes.getAdapter().getView(0, null, routes).performClick();
		VisitStoreActivity stores = Robolectric.buildActivity(VisitStoreActivity.class, shadowOf(ways).getNextStartedActivity()).setup().get();
		ListView list = (ListView) stores.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		long now = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, 5, 0));
		return Robolectric.buildActivity(VisitFuncActivity.class, shadowOf(stores).getNextStartedActivity()).setup().get();
	}

	@Test
	public void orderControlsOpenOrder3AndItsDispatchForTheVisitedStore() throws Exception {
		VisitFuncActivity form = openVisitForm(FormSendTest.logIn(PHONE));
		View controls = form.findViewById(R.id.ll_content);
		controls.findViewWithTag(9003).performClick();
		Intent order = shadowOf(form).getNextStartedActivity();
		assertEquals(Order3MainActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("11", order.getStringExtra("storeId"));
		Robolectric.buildActivity(Order3MainActivity.class, order).setup();
		controls.findViewWithTag(9004).performClick();
		Intent deliver = shadowOf(form).getNextStartedActivity();
		assertEquals(Order3SendActivity.class.getName(), deliver.getComponent().getClassName());
		assertEquals("11", deliver.getStringExtra("storeId"));
	}

	@Test
	public void photoLeavesTheVisitUncountedAndTheConfirmedPreviewNamingTheControlsCountsIt() throws Exception {
		VisitFuncActivity form = openVisitForm(FormSendTest.logIn(PHONE));
		View controls = form.findViewById(R.id.ll_content);
		((EditText) controls.findViewWithTag(9001)).setText("Shelf full");
		File picked = new File(context.getCacheDir(), "shelf.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		controls.findViewWithTag(9002).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_photo_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(0, new VisitStoreDB(context).findVisitStore(3, 50, 11, 1).getSubmitNum());

		form.findViewById(R.id.btn_title_bar_right).performClick();
		ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
		FuncDetailActivity detail = Robolectric.buildActivity(FuncDetailActivity.class, preview.intent).setup().get();
		String shown = FormSendTest.texts(detail.findViewById(R.id.ll_content));
		assertTrue(shown, shown.contains("Note: Shelf full|"));
		assertTrue(shown, shown.contains("Shelf photo: "));
		detail.findViewById(R.id.btn_title_bar_right).performClick();
		shadowOf(form).receiveResult(preview.intent, shadowOf(detail).getResultCode(), null);
		assertEquals(1, new VisitStoreDB(context).findVisitStore(3, 50, 11, 1).getSubmitNum());
	}
}
