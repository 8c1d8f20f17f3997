package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;
import com.privaria.zuimei.zuimei.login.BestGirlSimpleRegist;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.BeautyAccounts;

/** Registration from the main screen (quick, generated name) and from the login screen (own name and e-mail). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void startServer() throws Exception {
		BeautyAccounts.start();
	}

	private static void waitFor(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void quickRegistrationSignsInAndOpensTabs() throws Exception {
		BestGirlSimpleRegist regist = Robolectric.buildActivity(BestGirlSimpleRegist.class, new Intent()).setup().get();
		((CheckBox) regist.findViewById(R.id.user_agreement_check)).setChecked(true);
		regist.findViewById(R.id.ok_btn).performClick();
		waitFor(regist);

		String name = regist.getSharedPreferences("user_login_info", 0).getString("account", "");
		assertEquals(8, name.length());
		assertEquals(name, BestGirlApp.getInstance().getApiClient().getUname());
		assertEquals(0, ApiService.login(name, "12345").getCount());
		assertEquals(BestGirlTabActivity.class.getName(),
				Shadows.shadowOf(regist).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registrationFromLoginSignsInAndOpensTabs() throws Exception {
		LoginActivity.tabActivityStarted = false;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isFromMain", true)).setup().get();
		login.findViewById(R.id.bt_regist).performClick();
		Intent asked = Shadows.shadowOf(login).getNextStartedActivity();
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, asked).setup().get();

		String bea = "bea" + System.nanoTime();
		((EditText) regist.findViewById(R.id.ed_nickname)).setText(bea);
		((EditText) regist.findViewById(R.id.ed_email)).setText("not-an-address");
		((EditText) regist.findViewById(R.id.ed_password)).setText("pw");
		regist.findViewById(R.id.bt_regist).performClick();
		assertTrue(!regist.isFinishing() && !BestGirlApp.getInstance().isReady());
		((EditText) regist.findViewById(R.id.ed_email)).setText(bea + "@mail.example");
		regist.findViewById(R.id.bt_regist).performClick();
		waitFor(regist);
		assertEquals(1, Shadows.shadowOf(regist).getResultCode());

		Shadows.shadowOf(login).receiveResult(asked, 1, null);
		assertEquals(bea, login.app.getApiClient().getUname());
		assertEquals(bea, login.getSharedPreferences("user_login_info", 0).getString("account", ""));
		assertEquals(BestGirlTabActivity.class.getName(),
				Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
