/*
 * Static native serial-port calls keyed by the handle from open; tf_serialport loads at class
 * initialization.
 */
package tf.test;

public class SerialPort
{
 
	public static native int open(String dev_name);
	
	public static native int close(int dev_id);

	public static native int writeData(int dev_id, String msg);
	
	public static native String receiveData(int dev_id);
	
	static{
        System.loadLibrary("tf_serialport");   
	}
}
