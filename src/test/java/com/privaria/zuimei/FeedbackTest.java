package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CameraAppServers;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void startServers() throws Exception {
		CameraAppServers.start();
		CameraAppServers.COMMENTS.clear();
	}

	private Feedback typeAndSend(String text) {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		((EditText) feedback.findViewById(R.id.commentsEditText)).setText(text);
		feedback.findViewById(R.id.sendButton).performClick();
		return feedback;
	}

	@Test
	public void sendPostsTheCommentsToTheStatsServer() throws Exception {
		Feedback feedback = typeAndSend("The lomo camera is great");
		assertTrue(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 500 && CameraAppServers.COMMENTS.isEmpty(); i++) Thread.sleep(20);
		Map<String, String> posted = CameraAppServers.COMMENTS.get(0);
		assertEquals("The lomo camera is great", posted.get("comments"));
		assertEquals(feedback.getString(R.string.config_game_id), posted.get("gameid"));
	}

	@Test
	public void blankTextIsRefusedAndNothingIsSent() throws Exception {
		Feedback feedback = typeAndSend(" \t\n");
		assertFalse(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.send_null), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertTrue(CameraAppServers.COMMENTS.isEmpty());
	}
}
