package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.privaria.zuimei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.CameraAppServers;

/** The social app's feedback screen, as the my-page menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Before
	public void startServers() throws Exception {
		CameraAppServers.start();
		CameraAppServers.COMMENTS.clear();
	}

	@Test
	public void sentFeedbackReachesTheServerAndBlankIsRefused() throws Exception {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		EditText comments = (EditText) feedback.findViewById(R.id.commentsEditText);
		comments.setText("  \n");
		feedback.findViewById(R.id.sendButton).performClick();
		assertFalse(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.bestgirl_send_null), ShadowToast.getTextOfLatestToast());

		comments.setText("More girls near me please");
		feedback.findViewById(R.id.sendButton).performClick();
		assertTrue(feedback.isFinishing());
		assertEquals(feedback.getString(R.string.bestgirl_send_success), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 500 && CameraAppServers.COMMENTS.isEmpty(); i++) Thread.sleep(20);
		assertEquals("More girls near me please", CameraAppServers.COMMENTS.get(0).get("comments"));
	}
}
