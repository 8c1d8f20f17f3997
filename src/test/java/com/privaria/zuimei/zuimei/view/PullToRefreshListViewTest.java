package com.privaria.zuimei.zuimei.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A pull down past the release distance asks for a reload (mode 1); a short pull does not. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void pullDownAtTopRefreshesOnlyPastTheReleaseDistance() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		final List<Integer> modes = new ArrayList<Integer>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(int mode) {
				modes.add(mode);
			}
		});
		float release = 60 * activity.getResources().getDisplayMetrics().density;

		pull(view, release / 2);
		assertTrue(modes.isEmpty());

		pull(view, release + 10);
		assertEquals(1, modes.size());
		assertEquals(PullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH, (int) modes.get(0));
		assertTrue(view.isRefreshing());
		view.onRefreshComplete();
		assertFalse(view.isRefreshing());
	}

	@Test
	public void theHeaderSaysReleaseOnlyPastTheReleaseDistance() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		TextView label = (TextView) view.getChildAt(0).findViewById(R.id.pull_to_refresh_text);
		float release = 60 * activity.getResources().getDisplayMetrics().density;
		view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		MotionEvent far = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 20 + release, 0);
		assertTrue(view.onInterceptTouchEvent(far));
		view.onTouchEvent(far);
		assertEquals(activity.getString(R.string.pull_to_refresh_release_label), label.getText().toString());
		view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 10 + release / 2, 0));
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
	}

	private static void pull(PullToRefreshListView view, float distance) {
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0);
		MotionEvent up = MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0);
		view.onInterceptTouchEvent(down);
		if (view.onInterceptTouchEvent(move)) {
			view.onTouchEvent(move);
			view.onTouchEvent(up);
		}
	}
}
