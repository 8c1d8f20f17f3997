package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.api.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.BeautyAccounts;

/** Login as the main screen opens it: a wrong password is refused, the right one keeps the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static void settle(LoginActivity login) throws InterruptedException {
		for (int i = 0; i < 100 && login.loginTask != null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void logsInAndOpensTabs() throws Exception {
		BeautyAccounts.start();
		String ann = "ann" + System.nanoTime();
		ApiService.createUser(ann, "secret", ann + "@mail.example", "woman");
		LoginActivity.tabActivityStarted = false;
		Intent intent = new Intent().putExtra("isFromMain", true);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

		((EditText) login.findViewById(R.id.ed_mail)).setText(ann);
		((EditText) login.findViewById(R.id.ed_password)).setText("wrong");
		login.findViewById(R.id.bt_login).performClick();
		settle(login);
		assertEquals(login.getString(R.string.bestgirl_toast_nameOrPwdError), ShadowToast.getTextOfLatestToast());
		assertEquals(false, login.app.isReady());

		((EditText) login.findViewById(R.id.ed_password)).setText("secret");
		login.findViewById(R.id.bt_login).performClick();
		settle(login);
		assertTrue(login.app.isReady());
		assertEquals(ann, login.app.getApiClient().getUname());
		assertEquals(ann, login.getSharedPreferences("user_login_info", 0).getString("account", ""));
		Intent next = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(BestGirlTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
