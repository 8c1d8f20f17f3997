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

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.WeiboServer;

/** Inviting Sina weibo friends from the my page's invite screen: sign-in first, then the friends. */
@RunWith(RobolectricTestRunner.class)
public class InviteSinaTest {

	@Test
	public void signsInListsTheFriendsAndInvitesOne() throws Exception {
		WeiboServer.start();
		String friend = "Lily" + System.nanoTime();
		WeiboServer.addSinaFriend("5501", friend, "likes photos");
		String ann = "ann" + System.nanoTime();
		MePages.account(ann, "woman");
		MePages.signIn(ann);
		MoreOrMeAcitivity me = Robolectric.buildActivity(MoreOrMeAcitivity.class).setup().get();
		ListView options = (ListView) me.findViewById(R.id.list_options);
		int row = 0;
		while (options.getAdapter().getItemId(row) != 8) row++;
		shadowOf(options).performItemClick(row);
		Invite invite = Robolectric.buildActivity(Invite.class, shadowOf(me).getNextStartedActivity()).setup().get();

		// No Sina account is kept yet: the Sina row asks to sign in first.
		invite.confirmDialog(invite.getString(R.string.confirm_invite_before_login), 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
		Dialog signIn = ShadowDialog.getLatestDialog();
		WebView page = (WebView) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
		HttpURLConnection conn = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		conn.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().onPageStarted(page, conn.getHeaderField("Location"), null);

		InviteSina sina = Robolectric.buildActivity(InviteSina.class, shadowOf(invite).getNextStartedActivity()).setup().get();
		ListView friends = (ListView) sina.findViewById(R.id.list_invite_detail);
		MePages.await(() -> MePages.shows(friends, friend));
		assertTrue(MePages.shows(friends, "likes photos"));
		int at = 0;
		while (!sina.friends.get(at).getAccessToken().equals(friend)) at++;
		friends.getChildAt(at).findViewById(R.id.bt_invite).performClick();
		Intent share = shadowOf(sina).getNextStartedActivity();
		assertEquals(ShareToXinlangWeibo.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("thisMessage").startsWith("@" + friend + " "));
	}
}
