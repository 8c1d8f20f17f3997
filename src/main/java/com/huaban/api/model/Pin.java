/*
 * Model for a pin, plus the parser that builds pins from a JSON array. Each element's fields are
 * read through JsonReader, and its nested file, user, board and comments are handed to ImageFile,
 * User2, Board and Comment. Board can in turn parse nested pins, so the parsed structure is as
 * deep as the JSON.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Pin extends JsonModel implements Serializable {
    private ImageFile file;
    private String rawText;
    private String textMeta;
    private String original;
    private String via;
    private boolean liked;
    private String createdAt;
    private Board board;
    private String viaUserId;
    private String pinId;
    private String boardId;
    private int repinCount;
    private int likeCount;
    private ArrayList comments;
    private int commentCount;
    private int mediaType;
    private String fileId;
    private String source;
    private String link;
    private User2 user;
    private String userId;
    private int seq;
    private String origSource;

    /**
     * A null array gives null. The try covers one element at a time, so an element that is not an
     * object is logged and skipped. The list can then be shorter than the array, unlike
     * Board.fromJsonArray, which adds null.
     */
    public static ArrayList fromJsonArray(JSONArray array) {
        ArrayList pins = null;
        if (array != null) {
            pins = new ArrayList();
            for (int i = 0, len = array.length(); i < len; i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    Pin pin = null;
                    if (obj != null) {
                        pin = new Pin();
                        JsonReader r = new JsonReader(obj);
                        pin.pinId = r.getString("pin_id");
                        pin.userId = r.getString("user_id");
                        pin.boardId = r.getString("board_id");
                        pin.fileId = r.getString("file_id");
                        pin.seq = r.optInt("seq", 0);
                        pin.mediaType = r.optInt("media_type", 0);
                        pin.source = r.getString("source");
                        pin.link = r.getString("link");
                        pin.rawText = r.getString("raw_text");
                        pin.textMeta = r.getString("text_meta");
                        pin.via = r.getString("via");
                        pin.viaUserId = r.getString("via_user_id");
                        pin.original = r.getString("original");
                        pin.createdAt = r.getString("created_at");
                        pin.likeCount = r.optInt("like_count", 0);
                        pin.commentCount = r.optInt("comment_count", 0);
                        pin.repinCount = r.optInt("repin_count", 0);
                        pin.origSource = r.getString("orig_source");
                        pin.file = ImageFile.fromJson(r.getObject("file"));
                        // file_id, when present, replaces the id read from the nested file object.
                        if (pin.fileId != null && pin.file != null) {
                            pin.file.id = pin.fileId;
                        }
                        // liked is true only for a JSON true or the string "1"; the integer 1
                        // gives false.
                        pin.liked = r.optValue("liked", false).equals(Boolean.TRUE) || r.optValue("liked", false).equals("1") ? true : false;
                        pin.user = User2.fromJson(r.getObject("user"));
                        pin.board = Board.fromJson(r.getObject("board"));
                        pin.comments = Comment.fromJsonArray(r.getArray("comments"));
                    }
                    pins.add(pin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return pins;
    }
}
