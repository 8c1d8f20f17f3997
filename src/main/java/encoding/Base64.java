package encoding;

/** Base64 as the push messages carry their contents; android.util.Base64 does the decoding. */
public class Base64 {

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
