/*
 * Bridges a native key-listener thread to Android broadcasts: native code calls CallBack, which
 * logs the state and broadcasts tf.test.SpecialKeyPressed through the stored context.
 */
package tf.test;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SpecialKey
{ 
	private static final String TAG = "SpecialKey";
	private Context mcontext;
	/*
	 * 开启监听线程
	 */
	public native void startListenthread();
	
	/*
	 * 关闭监听线程
	 */
	public native void stopListenthread();
	
	/**
	 * Must be called before any callback arrives, since CallBack uses the context without a null
	 * check.
	 */
	public void SendContext(Context context)
	{
	    mcontext = context;
	}
	/*
	 * JNI回调函数
	 */
	public void CallBack(int state)
	{
		Log.e(TAG,"tf.test Ser Callbcak state="+state);
		Intent mIntent = new Intent();  
		mIntent.setAction("tf.test.SpecialKeyPressed"); 
		// The state value is only logged; the broadcast carries no extras.
		mcontext.sendBroadcast(mIntent); 
	}
	
	static{
        System.loadLibrary("SpecialKey");   
	}
}
