package com.privaria.zuimei.activity.onlineExamination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The exam screen: its questions, the time left, its explanation and preview. */
@RunWith(RobolectricTestRunner.class)
public class OnlineExamQuestionActivityTest {

	@Test
	public void examShowsItsQuestionsCountsDownAndOpensExplanationAndPreview() {
		OnlineExamQuestionActivity exam = Robolectric.buildActivity(OnlineExamQuestionActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout blocks = (LinearLayout) exam.findViewById(R.id.ll_online_add_content_item_title);
		assertEquals(12, blocks.getChildCount());
		assertEquals("1. 1+1等于几", ((TextView) ((LinearLayout) blocks.getChildAt(0)).getChildAt(0)).getText().toString());
		TextView time = (TextView) exam.findViewById(R.id.tv_online_time);
		assertTrue(time.getText().toString(), time.getText().toString().endsWith("/120分钟"));
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MINUTES);
		assertTrue(time.getText().toString(), time.getText().toString().contains("剩余时间8"));

		exam.findViewById(R.id.ll_online_content_explain).performClick();
		assertEquals(OnlineExamExplainationActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		exam.findViewById(R.id.btn_online_preview).performClick();
		assertEquals(OnlineExamPreviewActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
		exam.findViewById(R.id.ll_online_content_back).performClick();
		assertTrue(exam.isFinishing());
	}
}
