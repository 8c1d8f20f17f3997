/*
 * Part of the server stand-ins (see StandInServer): reads a multipart/form-data body into its
 * named parts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Multipart {
	private Multipart() {}

	/** The parts by name, or null when the body is not multipart/form-data. */
	public static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
		return parts(exchange, null);
	}

	/** The parts by name; fileNames, when given, takes the file name of each file part by its name. */
	public static Map<String, byte[]> parts(HttpExchange exchange, Map<String, String> fileNames) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/form-data")) return null;
		int b = type.indexOf("boundary=");
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] body = StandInServer.body(exchange);
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delimiter, start);
			if (next < 0) break;
			String part = new String(body, start, next - start, StandardCharsets.ISO_8859_1);
			int headEnd = part.indexOf("\r\n\r\n");
			String head = part.substring(0, headEnd);
			int n = head.indexOf("name=\"");
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			int f = head.indexOf("filename=\"");
			if (fileNames != null && f >= 0) {
				fileNames.put(name, head.substring(f + 10, head.indexOf('"', f + 10)));
			}
			int dataStart = start + headEnd + 4;
			parts.put(name, Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2)));
			at = next;
		}
		return parts;
	}

	/** Every part as UTF-8 text. */
	public static Map<String, String> texts(Map<String, byte[]> parts) {
		Map<String, String> texts = new LinkedHashMap<String, String>();
		for (Map.Entry<String, byte[]> e : parts.entrySet()) {
			texts.put(e.getKey(), new String(e.getValue(), StandardCharsets.UTF_8));
		}
		return texts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
