package com.privaria.zuimei.zuimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.privaria.zuimei.R;
import com.privaria.zuimei.weibo.auth.UserInfo;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TencentWeiboServer;
import standin.WeiboServer;

/** Inviting weibo friends from the my page's invite screen: sign-in first, then the friends. */
@RunWith(RobolectricTestRunner.class)
public class InviteWeiboTest {

	/** The invite screen as the my page's invite row opens it, for a new signed-in account. */
	private static Invite openInvite() throws Exception {
		String ann = "ann" + System.nanoTime();
		Feeds.account(ann, "woman");
		return MePages.row(ann, 8, Invite.class);
	}

	/** Follows the sign-in page's redirect, as the page does on the user's consent. */
	private static void consent(WebView page) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);
	}

	@Test
	public void signsInToSinaListsTheFriendsAndInvitesOne() throws Exception {
		WeiboServer.start();
		String friend = "Lily" + System.nanoTime();
		WeiboServer.addSinaFriend("5501", friend, "likes photos");
		Invite invite = openInvite();
		// No Sina account is kept yet: the Sina row (which first checks for a network address) asks to sign in.
		invite.confirmDialog(invite.getString(R.string.confirm_invite_before_login), 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Dialog signIn = ShadowDialog.getLatestDialog();
		consent((WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0));

		InviteSina sina = Feeds.next(invite, InviteSina.class);
		ListView friends = (ListView) sina.findViewById(R.id.list_invite_detail);
		Feeds.waitUntil(() -> MePages.shows(friends, friend));
		assertTrue(MePages.shows(friends, "likes photos"));
		int at = 0;
		while (!sina.friends.get(at).getAccessToken().equals(friend)) at++;
		friends.getChildAt(at).findViewById(R.id.bt_invite).performClick();
		Intent share = shadowOf(sina).getNextStartedActivity();
		assertEquals(ShareToXinlangWeibo.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("thisMessage").startsWith("@" + friend + " "));
	}

	@Test
	public void signsInToTencentListsTheFriendsAndInvitesOne() throws Exception {
		TencentWeiboServer.start();
		String friend = "rose" + System.nanoTime();
		TencentWeiboServer.addFriend(friend, "Rose");
		Invite invite = openInvite();
		invite.confirmDialog(invite.getString(R.string.confirm_invite_before_login), 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		TencentAuthorizeActivity auth = Feeds.next(invite, TencentAuthorizeActivity.class);
		consent((WebView) auth.findViewById(R.id.web));
		Feeds.waitUntil(() -> !invite.store.getAccounts(true).isEmpty());

		// The Tencent row, tapped again now that an account is kept, opens the list for its name.
		Intent intent = new Intent(invite, InviteTencent.class)
				.putExtra("userName", ((UserInfo) invite.store.getAccounts(true).get(0)).getUserNick());
		InviteTencent tencent = Robolectric.buildActivity(InviteTencent.class, intent).setup().get();
		ListView friends = (ListView) tencent.findViewById(R.id.list_invite_detail);
		Feeds.waitUntil(() -> MePages.shows(friends, friend));
		int at = 0;
		while (!tencent.friends.get(at).getUserNick().equals(friend)) at++;
		friends.getChildAt(at).findViewById(R.id.bt_invite).performClick();
		Intent share = shadowOf(tencent).getNextStartedActivity();
		assertEquals(ShareToTencentWeibo.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("thisMessage").startsWith("@" + friend + " "));
	}
}
