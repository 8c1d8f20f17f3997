/*
 * Constant log tags plus a debug-info switch set to false; no behaviour.
 */
package gcg.org.debug;

public final class JDebugOptions {
    protected final static String TAG = "GCG DEBUG";
    protected final static boolean SHOW_DEBUGINFO = false;

    public final static String TAG_NET_STATE = "GCG DEBUG(net)";
    public final static String TAG_ASYNC_HTTP = "AsyncHttpRequest";
	public final static String TAG_SUBMIT = "submit";
}
