package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CameraAppServers;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmartActivityTest {

	@Before
	public void startServers() throws Exception {
		CameraAppServers.start();
		CameraAppServers.DRAW_ENTRIES.clear();
	}

	/** Opens the entry popup, types the number and confirms; answers the toast shown. */
	private static String enter(SmartActivity draw, String mobile) throws InterruptedException {
		ShadowToast.reset();
		draw.findViewById(R.id.canjiaButton).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.editText)).setText(mobile);
		popup.findViewById(R.id.okButton).performClick();
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aMobileNumberEntersTheDrawOnce() throws Exception {
		SmartActivity draw = Robolectric.buildActivity(SmartActivity.class).setup().get();
		assertEquals(draw.getString(R.string.bestgirl_toast_submit_succes), enter(draw, "13812345678"));
		assertTrue(CameraAppServers.DRAW_ENTRIES.contains("美美相机/13812345678"));
		assertEquals("该手机号码已经参加活动！", enter(draw, "13812345678"));
		assertEquals(1, CameraAppServers.DRAW_ENTRIES.size());
	}

	@Test
	public void eachRegistrationHasAPasswordOfItsOwn() throws Exception {
		final List<String> passwords = new ArrayList<String>();
		StandInServer.handle("/draw/register.php", exchange -> {
			Map<String, String> form = StandInServer.params(exchange);
			passwords.add(form.get("password"));
			StandInServer.respond(exchange, CameraAppServers.DRAW_USERS.add(form.get("username")) ? "8" : "0");
		});
		SmartActivity draw = Robolectric.buildActivity(SmartActivity.class).setup().get();
		enter(draw, "13812345671");
		enter(draw, "13812345672");
		assertEquals(2, passwords.size());
		assertNotEquals(passwords.get(0), passwords.get(1));
	}

	@Test
	public void aNumberThatIsNoMobileIsRefused() throws Exception {
		SmartActivity draw = Robolectric.buildActivity(SmartActivity.class).setup().get();
		assertEquals("请输入正确的手机号码！", enter(draw, "12345"));
		assertTrue(CameraAppServers.DRAW_ENTRIES.isEmpty());
	}

	@Test
	public void detailsOpenAndGoBack() {
		SmartActivity draw = Robolectric.buildActivity(SmartActivity.class).setup().get();
		draw.findViewById(R.id.detailsButton).performClick();
		SmartDetailsActivity details = Robolectric.buildActivity(SmartDetailsActivity.class,
				shadowOf(draw).getNextStartedActivity()).setup().get();
		details.findViewById(R.id.backButton).performClick();
		assertTrue(details.isFinishing());
	}
}
