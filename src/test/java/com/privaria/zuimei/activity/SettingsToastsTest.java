package com.privaria.zuimei.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.submitManager.core.SubmitWorkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.FieldAccounts;
import standin.FieldServer;

/** What the settings' sync and a company file's download say when they are done, from the field-work start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsToastsTest {
	private static final String PHONE = "13800000028";
	private PersonalSettingActivity settings;

	@Before
	public void setUp() throws Exception {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
		ReflectionHelpers.setStaticField(SubmitWorkManager.class, "mInstance", null);
		FieldAccounts.start();
		FieldServer.reset();
		FieldServer.USERS.put(PHONE, new JSONObject().put("userid", 28));
		FieldServer.company = new JSONObject().put("companyname", "Acme").put("comFiles", new JSONArray()
				.put(new JSONObject().put("comFilesname", "Price list").put("comFilesurl", "http://server.example/grirms/files/price.txt")));
		FieldServer.FILES.put("price.txt", "Tea 3.00".getBytes("UTF-8"));
		HomePageActivity home = FormSendTest.logIn(PHONE);
		home.findViewById(R.id.btn_title_bar_right).performClick();
		settings = Robolectric.buildActivity(PersonalSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static void awaitToast(final String text) throws Exception {
		FormSendTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void syncSaysTheDataIsSynchronised() throws Exception {
		settings.findViewById(R.id.btn_synchronization).performClick();
		awaitToast("Data synchronised");
	}

	@Test
	public void downloadedCompanyFileSaysTheDownloadIsFinished() throws Exception {
		settings.findViewById(R.id.btn_com_files).performClick();
		CompanyFilesActivity files = Robolectric.buildActivity(CompanyFilesActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		final GridView grid = (GridView) files.findViewById(R.id.company_files);
		FormSendTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
			}
		});
		shadowOf(grid).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("Download finished");
	}
}
