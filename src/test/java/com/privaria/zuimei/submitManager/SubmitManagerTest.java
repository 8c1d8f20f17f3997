package com.privaria.zuimei.submitManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.activity.HomePageActivity;
import com.privaria.zuimei.activity.PersonalSettingActivity;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.database.TablePendingDB;
import com.privaria.zuimei.http.CoreHttpHelper;
import com.privaria.zuimei.submitManager.bo.PendingRequestVO;
import com.privaria.zuimei.submitManager.bo.TablePending;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;
import com.privaria.zuimei.submitManager.core.SubmitWorkService;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.utility.UrlInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import standin.FieldForms;
import standin.FieldServer;

/** Queued submissions: sent by SubmitWorkService, listed and resent by SubmitManagerActivity, opened from the home page's settings. */
@RunWith(RobolectricTestRunner.class)
public class SubmitManagerTest {
	private static final String PHONE = "13800000001";
	private Context context;
	private TablePendingDB queue;

	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { DatabaseHelper.class, SubmitWorkManager.class }) {
			Field instance = c.getDeclaredField("mInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		FieldForms.start();
		FieldServer.reset();
		synchronized (FieldForms.LOCATIONS) {
			while (FieldForms.LOCATIONS.length() > 0) FieldForms.LOCATIONS.remove(0);
		}
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 7).put("username", "Ann"));
		context = RuntimeEnvironment.getApplication();
		queue = new TablePendingDB(context);
	}

	private void queueLocation(String phone) {
		context.getSharedPreferences(PublicUtils.MDN_PREF, Context.MODE_PRIVATE).edit().putString(PublicUtils.MDN_KEY, phone).commit();
		PendingRequestVO vo = new PendingRequestVO();
		vo.setTitle("Visit");
		vo.setContent("Shop 9");
		vo.setType(TablePending.TYPE_DATA);
		vo.setMethodType(SubmitWorkManager.HTTP_METHOD_POST);
		vo.addParams("data", "[{\"lon\":\"116.1\",\"lat\":\"39.9\"}]");
		vo.setUrl(UrlInfo.getUrlLocationInfo2(context));
		new CoreHttpHelper().performJustSubmit(context, vo);
	}

	/** Runs the service that commit() asked for, until the queue holds no row in state ready or submitting. */
	private void runService() throws Exception {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (!SubmitWorkService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(SubmitWorkService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(SubmitWorkService.class, started).create().startCommand(0, 1);
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (TablePending tp : queue.findAllTablePending()) {
					if (tp.getStatus() <= TablePending.STATUS_SUBIMTTING) return false;
				}
				return true;
			}
		});
	}

	private static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	@Test
	public void queuedSubmissionIsSentAndLeavesTheQueue() throws Exception {
		queueLocation(PHONE);
		assertEquals(1, queue.findAllTablePending().size());
		runService();
		assertTrue(queue.findAllTablePending().isEmpty());
		assertEquals(1, FieldForms.LOCATIONS.length());
		assertEquals(7, FieldForms.LOCATIONS.getJSONObject(0).getInt("userid"));
		assertEquals("116.1", FieldForms.LOCATIONS.getJSONObject(0).getString("lon"));
	}

	@Test
	public void refusedSubmissionIsListedAndSubmitAllSendsItAgain() throws Exception {
		queueLocation("13900000000");
		runService();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.btn_title_bar_right).performClick();
		PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.btn_unupload).performClick();
		SubmitManagerActivity screen = Robolectric.buildActivity(SubmitManagerActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_submit_manager);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Visit", ((TextView) row.findViewById(R.id.tv_submit_manager_item_title)).getText().toString());
		assertEquals("Refused", ((TextView) row.findViewById(R.id.tv_submit_manager_item_status)).getText().toString());
		assertEquals(0, FieldForms.LOCATIONS.length());

		// The user is now known: "submit all" puts the row back to ready and starts the service.
		FieldServer.USERS.put("13900000000", new JSONObject().put("userid", 8));
		screen.findViewById(R.id.iv_submit_manager_all).performClick();
		runService();
		assertEquals(1, FieldForms.LOCATIONS.length());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void imageOnAnotherVolumeIsCopiedIntoTheRequest() throws Exception {
		// /dev/shm is a tmpfs, so renaming from it into the bak folder fails.
		java.io.File photo = new java.io.File("/dev/shm", "submit-photo-" + System.nanoTime() + ".jpg");
		java.nio.file.Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		PendingRequestVO vo = new PendingRequestVO();
		vo.setType(TablePending.TYPE_IMAGE);
		vo.setUrl(UrlInfo.getUrlPhoto(context));
		vo.setImagePath(photo.getPath());
		SubmitWorkManager.getInstance(context).performImageUpload(vo);
		String sent = queue.findAllTablePending().get(0).getRequest().getFiles().get(SubmitWorkManager.FILE_KEY);
		assertEquals(3, java.nio.file.Files.readAllBytes(new java.io.File(sent).toPath()).length);
		photo.delete();
	}
}
