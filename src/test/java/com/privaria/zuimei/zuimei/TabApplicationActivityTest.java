package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.privaria.zuimei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabApplicationActivityTest {

	@Test
	public void theLoadingDialogCoversTheNavigationPageUntilItHasLoaded() {
		TabApplicationActivity tab = Robolectric.buildActivity(TabApplicationActivity.class).setup().get();
		WebView web = (WebView) tab.findViewById(R.id.app_web);
		assertEquals("http://www.navigation.example/release/shoujidaohang/html/", shadowOf(web).getLastLoadedUrl());
		assertTrue(tab.progressDialog.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertFalse(tab.progressDialog.isShowing());
	}
}
