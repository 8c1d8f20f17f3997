package com.privaria.zuimei.downloadcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppListPagerTest {

	@Before
	public void startServer() throws Exception {
		GameCentre.start();
	}

	@Test
	public void pagesGoOnFromWhatIsHeldAndAShortPageEndsTheList() throws Exception {
		for (int i = 0; i < 5; i++) {
			GameCentre.publish("app", GameCentre.app("com.example.game" + i, "Game " + i));
		}
		AppListPager pager = new AppListPager(1, 2);

		assertEquals(1, pager.loadNextPage());
		assertEquals(1, pager.loadNextPage());
		assertFalse(pager.isFinished());
		assertEquals(1, pager.loadNextPage());

		assertTrue(pager.isFinished());
		assertEquals(5, pager.getCount());
		assertEquals("Game 2", pager.getAppName(2));
		assertEquals("http://images.example/store/pic1.5/com.example.game4.png", pager.getIconUrl(4));
	}
}
