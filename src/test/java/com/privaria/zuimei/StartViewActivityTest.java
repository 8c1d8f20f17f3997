package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartViewActivityTest {

	@Test
	public void eachTapMovesThePageOnAndTheThirdFinishesTheGuide() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.privaria.zuimei", "com.privaria.zuimei.StartViewActivity");
		ActivityController<StartViewActivity> controller = Robolectric.buildActivity(StartViewActivity.class, intent).setup();
		StartViewActivity guide = controller.get();
		View root = guide.findViewById(R.id.frameLayout1);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.imageView2).getVisibility());

		root.performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, guide.findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.imageView2).getVisibility());

		root.performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, guide.findViewById(R.id.imageView3).getVisibility());
		assertFalse(guide.isFinishing());

		root.performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aTapWhilePagesAnimateIsIgnored() {
		StartViewActivity guide = Robolectric.buildActivity(StartViewActivity.class).setup().get();
		View root = guide.findViewById(R.id.frameLayout1);
		root.performClick();
		root.performClick();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.imageView3).getVisibility());
	}
}
