package com.privaria.zuimei.downloadcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.easyplay.service.EasyPlayService;
import com.privaria.zuimei.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import standin.LauncherAccounts;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

	@Before
	public void publishActivity() throws Exception {
		GameCentre.start();
		LauncherAccounts.start();
		GameLogin.sessionId = null;
		long start = new GregorianCalendar(2030, 0, 15, 12, 0).getTimeInMillis();
		long end = new GregorianCalendar(2030, 11, 15, 12, 0).getTimeInMillis();
		GameCentre.publish("activity", new JSONObject().put("id", 7).put("title", "Spring cup").put("content", "Play and win.")
				.put("startTime", start).put("endTime", end).put("activityType", 0)
				.put("app", GameCentre.app("com.example.game1", "Game 1")).put("pics", new JSONArray().put("cup.png"))
				.put("prizes", new JSONArray().put(new JSONObject().put("prizeType", "First prize").put("prizeName", "A phone"))));
	}

	private static ActivityDetail open(int id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("activityId", id);
		ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
		GameCentre.waitFor(() -> detail.activity != null);
		return detail;
	}

	private static String text(ActivityDetail detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheActivityAndAttendsItOnceLoggedIn() throws Exception {
		ActivityDetail detail = open(7);

		assertEquals("Spring cup", text(detail, R.id.title));
		assertEquals("2030.01.15-2030.12.15", text(detail, R.id.time));
		assertEquals("Play and win.", text(detail, R.id.detail_text));
		LinearLayout prizes = (LinearLayout) detail.findViewById(R.id.prizes_layout);
		assertEquals("A phone", ((TextView) prizes.getChildAt(0).findViewById(R.id.easygame_prize_name)).getText().toString());

		detail.findViewById(R.id.share_button).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sina_button).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.privaria.zuimei.zuimei.ShareToXinlangWeibo", share.getComponent().getClassName());
		assertEquals(ImageLoader.cachePathFor("http://media.example/pic1.5/cup.png"), share.getStringExtra("thisLarge"));
		assertTrue(share.getStringExtra("thisMessage").contains("Spring cup"));

		// without an account the login screen comes first
		detail.findViewById(R.id.attend_button).performClick();
		assertEquals(GameLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// the account a weibo login left behind
		detail.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
				.putString("account", "alice").putString("weibotype", "txwb").commit();
		detail.findViewById(R.id.attend_button).performClick();
		GameCentre.waitFor(() -> "You are attending the activity".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, EasyPlayService.getEasyPlayService("test").getActivity(7).getAttendPersonNum());
	}

	@Test
	public void anActivityForPlayersWithAPhoneAsksForTheNumberFirst() throws Exception {
		GameCentre.publish("activity", new JSONObject().put("id", 9).put("title", "Phone cup").put("startTime", 0)
				.put("endTime", Long.MAX_VALUE).put("activityType", 3).put("app", GameCentre.app("com.example.game1", "Game 1"))
				.put("pics", new JSONArray().put("cup.png")));
		ActivityDetail detail = open(9);
		detail.getSharedPreferences("user_login_info", Context.MODE_PRIVATE).edit()
				.putString("account", "carol").putString("weibotype", "txwb").commit();

		detail.findViewById(R.id.attend_button).performClick();
		GameCentre.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(GameUserEdit.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("sayInputPhone", 0));
		assertEquals(0, EasyPlayService.getEasyPlayService("test").getActivity(9).getAttendPersonNum());
	}
}
