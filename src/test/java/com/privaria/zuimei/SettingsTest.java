package com.privaria.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.oauth.BaiduOAuth;
import com.privaria.zuimei.zuimei.RenrenWebViewActivity;
import com.privaria.zuimei.weibo.auth.TencentAccountCleaner;
import com.privaria.zuimei.weibo.sina.AuthHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.TencentWeiboServer;
import standin.WeiboServer;

/** The accounts in Settings, opened from the launcher's menu: bound, shown by name, unbound. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@BeforeClass
	public static void startServers() throws Exception {
		WeiboServer.start();
		TencentWeiboServer.start();
	}

	/** Settings, opened from the launcher's menu. */
	private static ActivityController<Settings> openSettings() throws Exception {
		TecfaceManagerActivity home = Robolectric.buildActivity(TecfaceManagerActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.getItem(0)).click();
		return Robolectric.buildActivity(Settings.class, next(Settings.class)).setup();
	}

	/** The next activity of the given class that the program started, past any other. */
	private static Intent next(Class<?> type) throws Exception {
		Intent intent = null;
		for (int i = 0; i < 100 && (intent == null || !intent.getComponent().getClassName().equals(type.getName())); i++) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent == null) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return intent;
	}

	private static void tap(Settings settings, String key) {
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
	}

	private static String summary(Settings settings, String key) {
		return String.valueOf(settings.findPreference(key).getSummary());
	}

	private static String bound(Settings settings, String name) {
		return settings.getString(R.string.summary_weibo_bound_already) + name + settings.getString(R.string.summary_confirm_to_change);
	}

	/** Follows the sign-in page's redirect, as the page itself would on the user's consent. */
	private static void consent(WebView page) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
	}

	private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aBaiduAccountSignedInFromSettingsShowsItsNameAndIsUnbound() throws Exception {
		ActivityController<Settings> controller = openSettings();
		Settings settings = controller.get();
		tap(settings, "baidu_pcs");
		Robolectric.buildActivity(BaiduLoginActivity.class, next(BaiduLoginActivity.class)).setup();

		controller.pause().resume();
		assertEquals(bound(settings, BaiduOAuth.USER_NAME), summary(settings, "baidu_pcs"));

		tap(settings, "baidu_pcs");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(settings.getString(R.string.confirm_to_binding_baidu), summary(settings, "baidu_pcs"));
		assertNull(PreferenceManager.getDefaultSharedPreferences(settings).getString("BAIDU_TOKEN", null));
	}

	@Test
	public void aTencentAccountSignedInFromSettingsShowsItsNameAndIsUnbound() throws Exception {
		Settings settings = openSettings().get();
		tap(settings, "tengxun_weio");
		TencentAuthorizeActivity auth = Robolectric.buildActivity(TencentAuthorizeActivity.class,
				next(TencentAuthorizeActivity.class)).setup().get();
		consent(auth.findViewById(R.id.web));
		idleUntil(() -> settings.tengxunNick != null);
		assertEquals(bound(settings, TencentWeiboServer.NICK), summary(settings, "tengxun_weio"));

		tap(settings, "tengxun_weio");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(settings.getString(R.string.confirm_to_binding_tengxun), summary(settings, "tengxun_weio"));
		assertTrue(new TencentAccountCleaner(settings).getAccounts(false).isEmpty());
	}

	@Test
	public void aSinaAccountSignedInFromSettingsShowsItsNameAndIsUnbound() throws Exception {
		Settings settings = openSettings().get();
		tap(settings, "xinlang_weibo");
		Dialog dialog = ShadowDialog.getLatestDialog();
		consent((WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
		idleUntil(() -> AuthHelper.getLatestAccessInfo(settings) != null);
		assertEquals(WeiboServer.SINA_NAME, AuthHelper.getLatestAccessInfo(settings).getNickName());
		assertEquals(bound(settings, WeiboServer.SINA_NAME), summary(settings, "xinlang_weibo"));

		tap(settings, "xinlang_weibo");
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(settings.getString(R.string.confirm_to_binding_xinlang), summary(settings, "xinlang_weibo"));
		assertNull(AuthHelper.getLatestAccessInfo(settings));
	}

	@Test
	public void aRenrenAccountSignedInFromSettingsShowsItsNameAndIsUnbound() throws Exception {
		Settings settings = openSettings().get();
		shadowOf(settings.getListView()).performItemClick(3);
		RenrenWebViewActivity auth = Robolectric.buildActivity(RenrenWebViewActivity.class,
				next(RenrenWebViewActivity.class)).setup().get();
		WebView page = (WebView) auth.findViewById(R.id.webView);
		String address = shadowOf(page).getLastLoadedUrl().replace(" ", "%20");
		assertTrue(address.startsWith("https://graph.renren.com/"));
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
		idleUntil(() -> bound(settings, WeiboServer.RENREN_NAME).equals(summary(settings, "renren_share")));
		assertEquals(bound(settings, WeiboServer.RENREN_NAME), summary(settings, "renren_share"));

		shadowOf(settings.getListView()).performItemClick(3);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(settings.getString(R.string.confirm_to_binding_renren), summary(settings, "renren_share"));

		shadowOf(settings.getListView()).performItemClick(8);
		assertEquals(Feedback.class.getName(), next(Feedback.class).getComponent().getClassName());
	}
}
