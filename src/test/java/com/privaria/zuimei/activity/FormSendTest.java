package com.privaria.zuimei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.login.LoginActivity;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.TablePendingDB;
import com.privaria.zuimei.list.activity.TableListActivity;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.submitManager.core.SubmitWorkService;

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

/** A module's record changed in its form from the field-work start, previewed, confirmed and sent to the field server. */
@RunWith(RobolectricTestRunner.class)
public class FormSendTest {
	static final String PHONE = "13800000025";
	private Context context;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SubmitWorkManager.class, "mInstance", null);
		context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		FieldForms.start();
		FieldServer.reset();
		FieldForms.RECORDS.clear();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 25).put("username", "Lee"));
		FieldServer.company = new JSONObject().put("companyname", "Acme")
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 501).put("name", "Shop checks").put("type", 3)))
				.put("mod", new JSONArray().put(new JSONObject().put("menuId", 501).put("name", "Shop checks").put("type", 7)))
				.put("basefunc", new JSONArray()
						.put(new JSONObject().put("funcId", 9001).put("targetid", 501).put("name", "Store").put("type", 3).put("isShowColumn", 1))
						.put(new JSONObject().put("funcId", 9002).put("targetid", 501).put("name", "Shelf photo").put("type", 1).put("isShowColumn", 0)));
	}

	/** Runs the main looper until until holds. */
	public static void await(Callable<Boolean> until) throws Exception {
		boolean done = false;
		for (int i = 0; i < 400 && !(done = until.call()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done);
	}

	public static Intent awaitNextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
			}
		});
		return next[0];
	}

	/** From the field-work start: an unknown phone goes back to the login, which logs phone in and opens the home menu. */
	public static HomePageActivity logIn(String phone) throws Exception {
		final InitActivity start = Robolectric.buildActivity(InitActivity.class).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) start.findViewById(R.id.tv_info)).length() > 0;
			}
		});
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		login.findViewById(R.id.login_submit).performClick();
		InitActivity init = Robolectric.buildActivity(InitActivity.class, awaitNextStarted(login)).setup().get();
		return Robolectric.buildActivity(HomePageActivity.class, awaitNextStarted(init)).setup().get();
	}

	/** The home menu's first module, its records listed. */
	public static TableListActivity openModule(HomePageActivity home, final int rows) throws Exception {
		shadowOf((ListView) home.findViewById(R.id.listview)).performItemClick(0);
		TableListActivity list = Robolectric.buildActivity(TableListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		final ExpandableListView view = (ExpandableListView) list.findViewById(R.id.elv_search);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return view.getExpandableListAdapter().getGroupCount() == rows;
			}
		});
		return list;
	}

	/** The form of the first record, opened with its Modify button. */
	public static ChangeModuleFuncActivity modify(TableListActivity list) {
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		((ViewGroup) rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows)).getChildAt(1).performClick();
		return Robolectric.buildActivity(ChangeModuleFuncActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Runs the submit service that the queue started, until nothing waits. */
	public static void runSubmitService(Context context) throws Exception {
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertTrue("the submit service was started", started != null);
		} while (!SubmitWorkService.class.getName().equals(started.getComponent().getClassName()));
		Robolectric.buildService(SubmitWorkService.class, started).create().startCommand(0, 1);
		final TablePendingDB queue = new TablePendingDB(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return queue.findAllTablePending().isEmpty();
			}
		});
	}

	/** The texts a view shows. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	@Test
	public void confirmedFormIsSentWithItsPhotoAndListedAsTheModulesRecord() throws Exception {
		FieldForms.addRecord("501", new JSONObject().put("taskid", "41").put("patchid", "p41").put("9001", "Shop A"));
		ChangeModuleFuncActivity form = modify(openModule(logIn(PHONE), 1));
		View controls = form.findViewById(R.id.ll_content);
		((EditText) controls.findViewWithTag(9001)).setText("Shop B");
		File picked = new File(context.getCacheDir(), "shelf.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		controls.findViewWithTag(9002).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_photo_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
		shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		form.findViewById(R.id.btn_title_bar_right).performClick();

		ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
		FuncDetailActivity detail = Robolectric.buildActivity(FuncDetailActivity.class, preview.intent).setup().get();
		detail.findViewById(R.id.btn_title_bar_right).performClick();
		shadowOf(form).receiveResult(preview.intent, shadowOf(detail).getResultCode(), null);
		assertTrue(form.isFinishing());
		runSubmitService(context);

		JSONObject record = FieldForms.RECORDS.get("501").get(0);
		assertEquals(1, FieldForms.RECORDS.get("501").size());
		assertEquals("Shop B", record.getString("9001"));
		assertTrue(FieldServer.FILES.containsKey(record.getString("9002")));
		TableListActivity list = openModule(Robolectric.buildActivity(HomePageActivity.class).setup().get(), 1);
		ExpandableListView rows = (ExpandableListView) list.findViewById(R.id.elv_search);
		View row = rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
		assertTrue(texts(row).contains("Shop B"));
	}
}
