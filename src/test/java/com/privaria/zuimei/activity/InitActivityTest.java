package com.privaria.zuimei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.login.LoginActivity;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.OrgDB;
import com.privaria.zuimei.database.OrgStoreDB;
import com.privaria.zuimei.database.OrgUserDB;
import com.privaria.zuimei.dialog.DialogGetOrgActivity;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.FieldAccounts;
import standin.FieldServer;

/** The field-work start: init against the server stand-in, the home menu, and login. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
	private static final String PHONE = "13800000001";
	private Context context;

	@Before
	public void setUp() throws Exception {
		// DatabaseHelper keeps one helper per process; each test has a new application.
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann").put("orgid", 3)
				.put("roleid", 2).put("rolename", "Sales").put("pid", 1));
		FieldServer.company = new JSONObject().put("companyname", "Acme")
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 11).put("name", "Store visits").put("type", 2).put("phoneSerialNo", 1)))
				.put("basefunc", new JSONArray()
						.put(new JSONObject().put("funcId", 101).put("targetid", 11).put("name", "Unit").put("type", 6).put("orgOption", 1))
						.put(new JSONObject().put("funcId", 102).put("targetid", 11).put("name", "Person").put("type", 6).put("orgOption", 2))
						.put(new JSONObject().put("funcId", 103).put("targetid", 11).put("name", "Shop").put("type", 6).put("orgOption", 3)));
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 3).put("orgname", "North").put("orglevel", "1"));
		FieldServer.stores = new JSONArray().put(new JSONObject().put("storeid", 9).put("storename", "Shop 9").put("orgid", 3));
	}

	private void login(String phone) {
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, phone).commit();
	}

	/** Runs the main looper until done holds, while the requests and parse tasks run. */
	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	private static Intent awaitNextStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void initStoresConfigAndOrgDataThenOpensHomeMenu() throws Exception {
		login(PHONE);
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent next = awaitNextStarted(init);
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(init.isFinishing());
		assertEquals(100, ((com.privaria.zuimei.widget.NumberProgressBar) init.findViewById(R.id.progressBar)).getProgress());

		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		assertTrue(sp.getIsInit());
		assertEquals(7, sp.getUserId());
		assertEquals("Acme", sp.getCompanyName());
		assertEquals("North", new OrgDB(context).findOrgByOrgId("3").get(0).getOrgName());
		assertEquals("Shop 9", new OrgStoreDB(context).findOrgStoreByStoreId("9").getStoreName());
		assertEquals("Ann", new OrgUserDB(context).findUserByUserId(7).getUserName());

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		assertEquals("Acme", ((TextView) home.findViewById(R.id.txt_title_bar_title)).getText().toString());
		ListView menu = (ListView) home.findViewById(R.id.listview);
		assertEquals(1, menu.getAdapter().getCount());
		assertEquals("Store visits", menu.getAdapter().getItem(0));
		assertEquals("Store visits", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.label)).getText().toString());
		shadowOf(menu).performItemClick(0);
		Intent visit = shadowOf(home).getNextStartedActivity();
		assertEquals("com.privaria.zuimei.visit.VisitWayActivity", visit.getComponent().getClassName());
		assertEquals(11, visit.getIntExtra("menuId", 0));
		assertEquals("Store visits", visit.getStringExtra("menuName"));
	}

	@Test
	public void orgDialogShowsItsFullBarForTwoSecondsThenCloses() throws Exception {
		login(PHONE);
		awaitNextStarted(Robolectric.buildActivity(InitActivity.class).setup().get());
		DialogGetOrgActivity dialog = Robolectric.buildActivity(DialogGetOrgActivity.class).setup().get();
		final ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.bar_dialog_org);
		dialog.onClick(dialog.findViewById(R.id.btn_confirm));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() == 100;
			}
		});
		assertFalse(dialog.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void unknownPhoneIsRefusedAndBackLeadsToLoginWhichStartsInitAgain() throws Exception {
		login("139");
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final TextView info = (TextView) init.findViewById(R.id.tv_info);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return info.getText().length() > 0;
			}
		});
		assertEquals(context.getString(R.string.un_check_user), info.getText().toString());
		assertFalse(SharedPreferencesUtil.getInstance(context).getIsInit());
		assertTrue(new MainMenuDB(context).findAllMenuList().isEmpty());

		init.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, next).setup();
		final LoginActivity login = controller.get();
		final TextView loginInfo = (TextView) login.findViewById(R.id.tv_info);
		((EditText) login.findViewById(R.id.login_phone)).setText("138");
		login.findViewById(R.id.login_submit).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return loginInfo.getText().toString().equals(context.getString(R.string.un_check_user));
			}
		});
		assertEquals("139", PublicUtils.receivePhoneNO(context));

		((EditText) login.findViewById(R.id.login_phone)).setText(PHONE);
		login.findViewById(R.id.login_submit).performClick();
		Intent again = awaitNextStarted(login);
		assertEquals(InitActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(PHONE, PublicUtils.receivePhoneNO(context));
		assertTrue(login.isFinishing());
	}

	@Test
	public void malformedConfigFailsInitAndKeepsNothing() throws Exception {
		login(PHONE);
		FieldServer.company.put("voice_time", "soon");
		final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		final TextView info = (TextView) init.findViewById(R.id.tv_info);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return info.getText().toString().equals(context.getString(R.string.init_failure));
			}
		});
		assertFalse(SharedPreferencesUtil.getInstance(context).getIsInit());
		assertTrue(new MainMenuDB(context).findAllMenuList().isEmpty());
		assertNotNull(init);
		assertEquals(null, shadowOf(init).getNextStartedActivity());
	}
}
