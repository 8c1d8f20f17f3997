package com.privaria.zuimei.location;

import static org.junit.Assert.assertTrue;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The location tip closes from its return area. */
@RunWith(RobolectricTestRunner.class)
public class LocationTipActivityTest {

	@Test
	public void returnAreaClosesTheTip() {
		LocationTipActivity tip = Robolectric.setupActivity(LocationTipActivity.class);
		tip.findViewById(R.id.ll_location_tip_return).performClick();
		assertTrue(tip.isFinishing());
	}
}
