package com.privaria.android.pulltorefresh.extras.listfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListFragmentTest {

	@Test
	public void theFragmentsListIsThePullToRefreshListAndTakesItsClicks() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ClickedFragment fragment = new ClickedFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "first", "second" }));
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = fragment.getListView();
		assertSame(fragment.getPullToRefreshListView().getRefreshableView(), list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, fragment.clicked.size());
		assertEquals(1, (int) fragment.clicked.get(0));
	}

	public static class ClickedFragment extends PullToRefreshListFragment {
		final List<Integer> clicked = new ArrayList<Integer>();

		@Override
		public void onListItemClick(ListView list, View view, int position, long id) {
			clicked.add(position);
		}
	}
}
