package com.privaria.zuimei.zuimei.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.privaria.zuimei.zuimei.api.model.UserDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BeautyAccounts;

/** The account calls of ApiService against the server stand-in: the rules that login rests on. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceAccountTest {

	@Before
	public void startServer() throws Exception {
		BeautyAccounts.start();
	}

	@Test
	public void registerThenLoginGivesSessionAndProfile() throws Exception {
		String name = "ann" + System.nanoTime();
		assertEquals(0, ApiService.createUser(name, "pw1", name + "@mail.example", "woman").getCount());
		ConnectionSettings again = ApiService.createUser(name, "pw2", "x" + name + "@mail.example", "man");
		assertEquals("nameexist", again.getLabel());

		ConnectionSettings wrong = ApiService.login(name, "nope");
		assertEquals(-1, wrong.getCount());
		assertEquals("accountOrPwdError", wrong.getLabel());

		ConnectionSettings first = ApiService.login(name, "pw1");
		assertEquals(0, first.getCount());
		assertTrue(first.getLabel().startsWith("Cookie:"));

		UserDetail me = ApiService.getRefreshRank(first.getLabel().substring(7));
		assertEquals(name, me.getUname());
		assertEquals("woman", me.getSex());
	}

	@Test
	public void weiboSignInMakesTheAccountOnce() throws Exception {
		String openId = "open" + System.nanoTime();
		ConnectionSettings first = ApiService.loginWithWeiboNew("qqzone", "nick", openId);
		assertEquals(0, first.getCount());
		assertEquals(0, first.getLimit());
		ConnectionSettings again = ApiService.loginWithWeiboNew("qqzone", "nick", openId);
		assertEquals(1, again.getLimit());
		assertEquals("nick", ApiService.getRefreshRank(again.getLabel().substring(7)).getUname());
	}

	@Test
	public void unknownSessionIsSessionOut() throws Exception {
		try {
			ApiService.getRefreshRank("no-such-session");
			fail("an unknown session must end in ApiError");
		} catch (ApiError expected) {
		}
	}
}
