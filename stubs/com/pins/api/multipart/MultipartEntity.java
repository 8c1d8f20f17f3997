/*
 * Stand-in for the Huaban SDK's multipart body (com.pins.api.multipart.MultipartEntity), which
 * can't be had here: it hands on to httpmime's multipart entity, with text parts in UTF-8 and file
 * parts read from disk.
 */
package com.pins.api.multipart;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public void addPart(String name, String value) {
		addPart(name, new StringBody(value, org.apache.http.entity.ContentType.create("text/plain", Charset.forName("UTF-8"))));
	}

	public void addPart(String name, File file) {
		addPart(name, new FileBody(file));
	}
}
