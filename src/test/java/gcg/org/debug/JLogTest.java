package gcg.org.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JLogTest {

	@Test
	public void debugLinesFollowShowDebugInfoAndErrorsAreAlwaysWritten() {
		ShadowLog.clear();
		JLog.d("tag", "debug line");
		JLog.d("debug line");
		ELog.d("debug line");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		assertEquals(JDebugOptions.SHOW_DEBUGINFO ? 3 : 0, logs.size());

		ShadowLog.clear();
		Exception failure = new IllegalStateException("broken");
		JLog.e(failure);
		JLog.writeErrorLog("parse failed", "Summary");
		logs = ShadowLog.getLogs();
		assertEquals(2, logs.size());
		assertEquals(Log.ERROR, logs.get(0).type);
		assertEquals(JDebugOptions.TAG, logs.get(0).tag);
		assertSame(failure, logs.get(0).throwable);
		assertEquals("Summary", logs.get(1).tag);
		assertTrue(logs.get(1).msg.contains("parse failed"));
	}
}
