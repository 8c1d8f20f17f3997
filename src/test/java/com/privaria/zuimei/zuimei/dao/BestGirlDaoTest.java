package com.privaria.zuimei.zuimei.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privaria.zuimei.zuimei.api.model.Ads;
import com.privaria.zuimei.zuimei.api.model.PrivateMsgStatus;
import com.privaria.zuimei.zuimei.api.model.UserPrivateMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The local cache that the main screen keeps its ads in, and the private messages' read state. */
@RunWith(RobolectricTestRunner.class)
public class BestGirlDaoTest {

	@Test
	public void savedAdIsUpdatedInPlaceAndLoadedBack() {
		BestGirlDao dao = new BestGirlDao(RuntimeEnvironment.getApplication());
		Ads ad = new Ads();
		ad.setId(7);
		ad.setTitle("first");
		ad.setImgUrl("http://server.example/a.jpg");
		ad.setUrl("http://server.example/");
		assertFalse(dao.adExists(ad));
		dao.saveAd(ad);
		ad.setTitle("second");
		dao.saveAd(ad);
		List ads = dao.loadAds();
		assertEquals(1, ads.size());
		assertEquals("second", ((Ads) ads.get(0)).getTitle());
	}

	@Test
	public void privateMessageStateIsKeptPerSender() {
		BestGirlDao dao = new BestGirlDao(RuntimeEnvironment.getApplication());
		UserPrivateMsg msg = new UserPrivateMsg();
		msg.setUid(3);
		msg.setTouid(9);
		msg.setName("ann");
		dao.savePrivateMessage(msg, "unread");
		dao.updateState(msg, "read");
		List rows = dao.loadPrivateMessages("tb_privatemessageAll", 9);
		assertEquals(1, rows.size());
		assertEquals("read", ((PrivateMsgStatus) rows.get(0)).getMsgStatus());
		assertTrue(dao.loadPrivateMessages("tb_privatemessageAll", 3).isEmpty());
	}
}
