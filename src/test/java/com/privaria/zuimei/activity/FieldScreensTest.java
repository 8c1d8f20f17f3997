package com.privaria.zuimei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.login.LoginActivity;
import com.privaria.zuimei.bo.Menu;
import com.privaria.zuimei.bo.Task;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.MainMenuDB;
import com.privaria.zuimei.database.OrgDB;
import com.privaria.zuimei.database.TablePendingDB;
import com.privaria.zuimei.database.TaskDB;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.http.download.apk.DialogInstallActivity;
import com.privaria.zuimei.http.download.apk.DownApkBackstageService;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.utility.SharedPreferencesUtil;
import com.privaria.zuimei.utility.UrlInfo;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.PublicUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.List;

import standin.FieldAccounts;
import standin.FieldServer;

/** The field-work screens reached from the home page and its settings, a push notice and the login. */
@RunWith(RobolectricTestRunner.class)
public class FieldScreensTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, SubmitWorkManager.class }) {
			Field instance = c.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		context = RuntimeEnvironment.getApplication();
	}

	/** The settings, opened from the home page's title bar. */
	private static PersonalSettingActivity openSettings() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.btn_title_bar_right).performClick();
		return Robolectric.buildActivity(PersonalSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void pushedTaskOpensItsDetailWhichMarksItReadAndDeletesIt() {
		Menu menu = new Menu();
		menu.setMenuId(5);
		menu.setName("Tasks");
		new MainMenuDB(context).insertMenu(menu);
		Task task = new Task();
		task.setTaskTitle("Count stock");
		task.setDetailTask("Count the shelf");
		task.setCreateTime("2026-12-01 09:00:00");
		task.setModuleid(5);
		task.setIsread(1);
		TaskDB taskDB = new TaskDB(context);
		taskDB.insertTaskData(task);

		Intent notice = new Intent(context, RelayActivity.class).putExtra("state", 2).putExtra("moduleId", 5);
		RelayActivity relay = Robolectric.buildActivity(RelayActivity.class, notice).setup().get();
		Intent detail = shadowOf(relay).getNextStartedActivity();
		assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(HomePageActivity.class.getName(), shadowOf(relay).getNextStartedActivity().getComponent().getClassName());

		TaskDetailActivity screen = Robolectric.buildActivity(TaskDetailActivity.class, detail).setup().get();
		assertEquals("Tasks", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("Count stock", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Count the shelf", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(0, taskDB.findAllUnreadTaskNumber(5));

		screen.findViewById(R.id.notify_detail_delete).performClick();
		PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		prompt.getContentView().findViewById(R.id.btn_confirm).performClick();
		assertTrue(taskDB.findTaskListByModuleid(5).isEmpty());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aTaskPushedToAFullModuleIsKeptAndTheModulesOldestGoes() {
		TaskDB taskDB = new TaskDB(context);
		for (int i = 0; i <= 80; i++) {
			Task task = new Task();
			task.setTaskTitle("Task " + i);
			task.setCreateTime(String.format("2026-12-01 %02d:%02d:00", i / 60, i % 60));
			task.setModuleid(5);
			taskDB.insertTaskData(task);
		}
		List<Task> tasks = taskDB.findTaskListByModuleid(5);
		assertEquals(80, tasks.size());
		assertEquals("Task 80", tasks.get(0).getTaskTitle());
		assertEquals("Task 1", tasks.get(79).getTaskTitle());
	}

	@Test
	public void companyFilesListsTheFilesTheServerNames() throws Exception {
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put("13800000002", new JSONObject().put("userid", 8));
		FieldServer.company.put("comFiles", new JSONArray()
				.put(new JSONObject().put("comFilesname", "Price list").put("comFilesurl", "http://server.example/files/price.pdf")));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000002").commit();

		PersonalSettingActivity settings = openSettings();
		settings.findViewById(R.id.btn_com_files).performClick();
		CompanyFilesActivity files = Robolectric.buildActivity(CompanyFilesActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) files.findViewById(R.id.company_files);
		for (int i = 0; i < 400 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(1, grid.getAdapter().getCount());
		TextView name = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.text);
		assertEquals("Price list", name.getText().toString());
	}

	@Test
	public void loginLeadsAnUnregisteredCompanyToRegistration() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		Intent explain = shadowOf(login).getNextStartedActivity();
		RegistExplainActivity screen = Robolectric.buildActivity(RegistExplainActivity.class, explain).setup().get();
		String app = context.getString(R.string.app_normalname);
		assertEquals(context.getString(R.string.welcom) + app + "!", ((TextView) screen.findViewById(R.id.regist_explain_text1)).getText().toString());
		screen.findViewById(R.id.regist_explain_toregist).performClick();
		assertEquals(RegisterCompanyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsSyncReloadsTheCompanyOnceNothingIsUnsent() throws Exception {
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put("13800000003", new JSONObject().put("userid", 9).put("orgid", 4));
		FieldServer.company.put("companyname", "Acme North")
				.put("menu", new JSONArray().put(new JSONObject().put("menuId", 12).put("name", "Shop checks").put("type", 1)));
		FieldServer.orgs = new JSONArray().put(new JSONObject().put("orgid", 4).put("orgname", "North").put("orglevel", "1"));
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000003").commit();
		SharedPreferencesUtil.getInstance(context).setCompanyName("Acme");

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.btn_title_bar_right).performClick();
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		PendingRequestVO vo = new PendingRequestVO();
		vo.setTitle("Visit");
		vo.setUrl(UrlInfo.getUrlLocationInfo2(context));
		new CoreHttpHelper().performJustSubmit(context, vo);
		settings.findViewById(R.id.btn_synchronization).performClick();
		assertEquals(context.getString(R.string.un_submit_data), ShadowToast.getTextOfLatestToast());

		new TablePendingDB(context).removeTablePendingById(new TablePendingDB(context).findAllTablePending().get(0).getId());
		settings.findViewById(R.id.btn_synchronization).performClick();
		TextView title = (TextView) home.findViewById(R.id.txt_title_bar_title);
		for (int i = 0; i < 400 && !"Acme North".equals(title.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("Acme North", title.getText().toString());
		assertEquals("Shop checks", ((ListView) home.findViewById(R.id.listview)).getAdapter().getItem(0));
		assertEquals("North", new OrgDB(context).findOrgByOrgId("4").get(0).getOrgName());
	}

	@Test
	public void settingsSyncThatTheServerRefusesKeepsTheLocalData() throws Exception {
		FieldAccounts.start();
		FieldServer.reset();
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000005").commit();
		Menu menu = new Menu();
		menu.setMenuId(5);
		menu.setName("Tasks");
		new MainMenuDB(context).insertMenu(menu);
		openSettings().findViewById(R.id.btn_synchronization).performClick();
		for (int i = 0; i < 400 && !context.getString(R.string.ERROR_DATA).equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(context.getString(R.string.ERROR_DATA), ShadowToast.getTextOfLatestToast());
		assertEquals("Tasks", new MainMenuDB(context).findAllMenuList().get(0).getName());
	}

	@Test
	public void clearingTheDataInSettingsLogsOutAndStartsAgainFromInit() {
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, "13800000004").commit();
		Menu menu = new Menu();
		menu.setMenuId(5);
		menu.setName("Tasks");
		new MainMenuDB(context).insertMenu(menu);
		PersonalSettingActivity settings = openSettings();
		settings.findViewById(R.id.clear_all_data).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("", PublicUtils.receivePhoneNO(context));
		assertTrue(new MainMenuDB(context).findAllMenuList().isEmpty());
		assertTrue(settings.isFinishing());
		Intent splash = shadowOf(settings).getNextStartedActivity();
		SplashNewActivity again = Robolectric.buildActivity(SplashNewActivity.class, splash).setup().get();
		assertEquals(InitActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateOfferedInTheSettingsIsDownloadedCheckedAndOfferedForInstall() throws Exception {
		FieldAccounts.start();
		byte[] apk = "release 2.0".getBytes("UTF-8");
		FieldServer.FILES.put("grirms4-2.0.apk", apk);
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(apk)) md5.append(String.format("%02x", b));
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
		sp.saveDownUrl("http://server.example/grirms/files/grirms4-2.0.apk");
		sp.saveMD5Code(md5.toString());
		sp.saveNewVersion("2.0");
		sp.saveApkSize(String.valueOf(apk.length));
		PersonalSettingActivity settings = openSettings();
		settings.findViewById(R.id.btn_version).performClick();
		ApkVersionActivity version = Robolectric.buildActivity(ApkVersionActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		version.findViewById(R.id.btn_version).performClick();
		Intent download = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) download = next;
		assertEquals(DownApkBackstageService.class.getName(), download.getComponent().getClassName());

		Robolectric.buildService(DownApkBackstageService.class, download).create().startCommand(0, 1);
		File file = new File(Constants.DOWN_NEWAPK_PATH);
		for (int i = 0; i < 400 && file.length() != apk.length; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals(apk.length, file.length());
		// The next start of the home page finds the checked file and offers it.
		DownApkBackstageService again = Robolectric.buildService(DownApkBackstageService.class,
				new Intent().putExtra("isFromHome", true)).create().startCommand(0, 2).get();
		Intent install = shadowOf(again).getNextStartedActivity();
		assertEquals(DialogInstallActivity.class.getName(), install.getComponent().getClassName());
		assertEquals(Constants.DOWN_NEWAPK_PATH, install.getStringExtra("path"));
	}
}
