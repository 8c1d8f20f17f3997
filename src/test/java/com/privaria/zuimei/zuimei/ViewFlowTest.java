package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The banner, fed round and round like the plaza's ads: auto flow shows the next ad each delay. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

	@Test
	public void autoFlowMovesOnEveryDelay() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] ads = { "a", "b", "c" };
		ViewFlow flow = new ViewFlow(activity, null);
		flow.setAdapter(new BaseAdapter() {
			public int getCount() { return Integer.MAX_VALUE; }
			public Object getItem(int position) { return ads[position % ads.length]; }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = new TextView(activity);
				view.setText(ads[position % ads.length]);
				return view;
			}
		});
		flow.setTimeSpan(4500L);
		flow.setSelection(ads.length * 1000);
		assertEquals("a", shown(flow));

		flow.startAutoFlow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("b", shown(flow));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals("c", shown(flow));

		flow.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
		assertEquals("c", shown(flow));
	}

	private static String shown(ViewFlow flow) {
		for (int i = 0; i < flow.getChildCount(); i++) {
			if (flow.getChildAt(i).getVisibility() == View.VISIBLE) {
				return ((TextView) flow.getChildAt(i)).getText().toString();
			}
		}
		return null;
	}
}
