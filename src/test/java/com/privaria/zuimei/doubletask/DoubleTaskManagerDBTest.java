package com.privaria.zuimei.doubletask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privaria.zuimei.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The store of double-way tasks already pushed, and its trimming. */
@RunWith(RobolectricTestRunner.class)
public class DoubleTaskManagerDBTest {

	@Before
	public void setUp() throws Exception {
		Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void storedTaskIsFoundAndTheOldestBlockIsTrimmedAtAThousand() {
		DoubleTaskManagerDB db = new DoubleTaskManagerDB(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 1000; i++) {
			DoubleTaskManager task = new DoubleTaskManager();
			task.setMenuId(7);
			task.setDataId(i);
			db.insert(task);
		}
		assertTrue(db.isHasDoubleTaskManager(7, 1));
		assertFalse(db.isHasDoubleTaskManager(8, 1));

		db.controlDoubleTaskManagerNum();
		assertEquals(900, db.findCounts());
		assertFalse(db.isHasDoubleTaskManager(7, 100));
		assertTrue(db.isHasDoubleTaskManager(7, 101));
	}
}
