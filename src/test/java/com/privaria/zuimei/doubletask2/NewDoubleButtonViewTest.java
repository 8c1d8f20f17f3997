package com.privaria.zuimei.doubletask2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The detail's buttons follow the task's status: main actions for 1 and 2, a dynamic one else. */
@RunWith(RobolectricTestRunner.class)
public class NewDoubleButtonViewTest {

	private NewDoubleButtonView buttons() {
		NewDoubleButtonView view = new NewDoubleButtonView(RuntimeEnvironment.getApplication(), null);
		Map<String, String> main = new HashMap<String, String>();
		main.put("1", "Accept");
		main.put("2", "Report");
		main.put("4", "Reject");
		view.setMainBtnMap(main);
		Map<String, String> dynamic = new HashMap<String, String>();
		dynamic.put("7", "Review");
		view.setDynamicBtnMap(dynamic);
		return view;
	}

	private String text(View button) {
		return ((TextView) ((ViewGroup) button).getChildAt(0)).getText().toString();
	}

	@Test
	public void statusShowsItsButtonsUnderTheirActionIds() {
		NewDoubleButtonView view = buttons();
		view.initButtonData("1");
		assertTrue(view.isShowBtn());
		assertEquals("Accept", text(view.getView().findViewById(1)));
		assertEquals(View.VISIBLE, view.getView().findViewById(1).getVisibility());
		assertEquals("Reject", text(view.getView().findViewById(4)));

		view = buttons();
		view.initButtonData("2");
		assertEquals("Report", text(view.getView().findViewById(2)));
		assertNull(view.getView().findViewById(3));

		view = buttons();
		view.initButtonData("7");
		assertEquals("Review", text(view.getView().findViewById(-99)));

		view = buttons();
		view.initButtonData("");
		assertFalse(view.isShowBtn());
	}
}
