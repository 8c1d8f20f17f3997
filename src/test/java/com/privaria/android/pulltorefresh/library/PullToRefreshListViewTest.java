package com.privaria.android.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.zuimei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView list;
	private final List<PullToRefreshBase<ListView>> refreshed = new ArrayList<PullToRefreshBase<ListView>>();

	@Before
	public void showList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "first", "second", "third" }));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshed.add(refreshView);
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingDownShowsTheHeaderRefreshesAndCompletingHidesIt() {
		View header = list.getChildAt(0);
		int height = header.getMeasuredHeight();
		assertTrue(height > 0);
		assertEquals(View.INVISIBLE, header.getVisibility());

		drag(10, 10 + 2 * height + 40);

		assertEquals(1, refreshed.size());
		assertSame(list, refreshed.get(0));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getCurrentMode());
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals(-height, list.getScrollY());
		assertEquals(list.getContext().getString(R.string.pull_to_refresh_refreshing_label),
				((TextView) header.findViewById(R.id.pull_to_refresh_text)).getText().toString());

		list.onRefreshComplete();
		assertEquals(View.INVISIBLE, header.getVisibility());
		assertEquals(0, list.getScrollY());
	}

	@Test
	public void aShortPullOrAPullTheModeForbidsDoesNotRefresh() {
		int height = list.getChildAt(0).getMeasuredHeight();
		drag(10, 10 + height);
		assertEquals(0, refreshed.size());
		assertEquals(0, list.getScrollY());
		assertEquals(View.INVISIBLE, list.getChildAt(0).getVisibility());

		list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		drag(10, 10 + 2 * height + 40);
		assertEquals(0, refreshed.size());

		drag(2 * height + 50, 10);
		assertEquals(1, refreshed.size());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getCurrentMode());
		assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());
	}

	private void drag(float fromY, float toY) {
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			float y = fromY + (toY - fromY) * step / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + step, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 11, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
