package com.privaria.zuimei.wechat.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.privaria.zuimei.database.DatabaseHelper;
import com.privaria.zuimei.wechat.bo.PersonalWechat;
import com.privaria.zuimei.wechat.bo.Reply;
import com.privaria.zuimei.wechat.bo.Topic;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the exchange's lists rest on: which topics are open, unread counts, conversations. */
@RunWith(RobolectricTestRunner.class)
public class WechatDBTest {

	@Before
	public void setUp() throws Exception {
		// DatabaseHelper keeps one helper per process; each test has a new application.
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static Topic topic(int id, int classify, String to, int isClose, String recentTime) {
		Topic t = new Topic();
		t.setTopicId(id);
		t.setTitle("topic " + id);
		t.setClassify(classify);
		t.setTo(to);
		t.setIsClose(isClose);
		t.setRecentTime(recentTime);
		return t;
	}

	@Test
	public void openTopicsAreSplitByClassifyAndExpiredOnesStopCountingUnreadReplies() {
		Context context = RuntimeEnvironment.getApplication();
		TopicDB topics = new TopicDB(context);
		topics.insert(topic(1, 1, "2030-01-01", 0, "2026-01-02 10:00:00"));
		topics.insert(topic(2, 1, "2030-01-01", 0, "2026-01-03 10:00:00"));
		topics.insert(topic(3, 2, "2030-01-01", 0, "2026-01-01 10:00:00"));
		topics.insert(topic(4, 1, "2020-01-01", 0, "2026-01-04 10:00:00"));
		topics.insert(topic(5, 1, "2030-01-01", 1, "2026-01-05 10:00:00"));
		ReplyDB replies = new ReplyDB(context);
		for (int topicId : new int[] { 1, 4 }) {
			Reply r = new Reply();
			r.setReplyId(topicId * 10);
			r.setTopicId(topicId);
			replies.insert(r);
		}

		List<Topic> open = topics.findTopicListForPublic("2026-06-01", 0);
		assertEquals(2, open.size());
		assertEquals(2, open.get(0).getTopicId());
		assertEquals(1, open.get(1).getTopicId());
		assertEquals(3, topics.findTopicListForBuM("2026-06-01", 0).get(0).getTopicId());

		assertEquals(2, replies.findAllRepayNum(0));
		topics.findTopicListForOverDue("2026-06-01", 0);
		assertEquals(1, replies.findAllRepayNum(0));
		assertEquals(1, replies.findTopicReplyNum(1));
	}

	@Test
	public void privateMessagesGroupIntoConversationsUntilRead() {
		Context context = RuntimeEnvironment.getApplication();
		PersonalWechatDB db = new PersonalWechatDB(context);
		String[][] rows = { { "7", "5", "hello", "2026-01-01 10:00:00" }, { "5", "7", "hi", "2026-01-01 10:01:00" },
				{ "7", "5", "how are you", "2026-01-01 10:02:00" }, { "8", "5", "meeting", "2026-01-01 09:00:00" } };
		for (String[] row : rows) {
			PersonalWechat pw = new PersonalWechat();
			pw.setsUserId(Integer.parseInt(row[0]));
			pw.setdUserId(Integer.parseInt(row[1]));
			pw.setContent(row[2]);
			pw.setDate(row[3]);
			pw.setGroupKey(Math.min(pw.getsUserId(), pw.getdUserId()) + "" + Math.max(pw.getsUserId(), pw.getdUserId()));
			pw.setIsRead(pw.getsUserId() == 5 ? 1 : 0);
			db.insert(pw);
		}

		List<PersonalWechat> conversations = db.findPersonalWechat();
		assertEquals(2, conversations.size());
		assertEquals("how are you", conversations.get(0).getContent());
		assertEquals("meeting", conversations.get(1).getContent());
		assertEquals(3, db.findAllPersonalWechatCount());
		assertEquals(3, db.findPersonalWechatList(7, 5).size());

		db.updateAllPersonalWechatToIsRead(7, 5);
		assertEquals(1, db.findAllPersonalWechatCount());
	}
}
