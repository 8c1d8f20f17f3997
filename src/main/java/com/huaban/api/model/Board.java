/*
 * Model for a board, built from a JSON object by fromJson and from an array by fromJsonArray.
 * fromJson reads each field through JsonReader, so missing or null keys become null strings or the
 * given int defaults. It builds the nested pins and owner by handing those sub-objects to Pin and
 * User2.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Board extends JsonModel implements Serializable {
    private String description;
    public String boardId;
    private boolean following;
    private String categoryId;
    private String createdAt;
    private int followCount;
    private int isPrivate;
    private int pinCount;
    private int seq;
    public String title;
    private String updatedAt;
    private ArrayList pins;
    private User2 user;

    public static Board fromJson(JSONObject json) {
        Board board = null;
        if (json != null) {
            board = new Board();
            JsonReader reader = new JsonReader(json);
            board.description = reader.getString("description");
            board.boardId = reader.getString("board_id");
            // following is true only for a JSON true or the integer 1; any other value, including
            // the string "1", gives false.
            board.following =
                    reader.optValue("following", false).equals(true)
                            || reader.optValue("following", false).equals(1) ?
                            true : false;
            board.categoryId = reader.getString("category_id");
            board.createdAt = reader.getString("created_at");
            board.followCount = reader.optInt("follow_count", 0);
            board.isPrivate = reader.optInt("is_private", 0);
            board.pinCount = reader.optInt("pin_count", 0);
            board.seq = reader.optInt("seq", 0);
            board.title = reader.getString("title");
            board.updatedAt = reader.getString("updated_at");
            board.pins = Pin.fromJsonArray(reader.getArray("pins"));
            board.user = User2.fromJson(reader.getObject("user"));
        }
        return board;
    }

    /**
     * A null array gives null. An element that is not an object is logged and added as null, so
     * the list keeps the array's length and callers have to expect null entries.
     */
    public static ArrayList fromJsonArray(JSONArray array) {
        ArrayList boards = null;
        if (array != null) {
            boards = new ArrayList();
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = null;
                try {
                    obj = array.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                boards.add(Board.fromJson(obj));
            }
        }
        return boards;
    }
}
