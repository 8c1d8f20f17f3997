/*
 * Uploads a local file as a new pin. The board id, text, a fixed via value and the file go into a
 * multipart body that is posted with the auth headers.
 */
package com.huaban.api;

import com.pins.api.multipart.MultipartEntity;

import java.io.File;

@SuppressWarnings("unchecked")
public final class PinApi extends ApiClient {

    public final void uploadPin(String boardId, String text, String filePath) throws ApiException {
        MultipartEntity multipart = new MultipartEntity();
        multipart.addPart("board_id", boardId);
        multipart.addPart("text", text);
        multipart.addPart("via", "6");
        multipart.addPart("file", new File(filePath));
        // The reply JSON is discarded, so failures surface only as ApiException.
        postMultipart("http://api.huaban.com/pins/", multipart);
    }
}
