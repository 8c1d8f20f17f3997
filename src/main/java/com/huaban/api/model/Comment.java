/*
 * Parses an array of comment objects into Comment models, reading ids, text, timestamps and the
 * nested user through JsonReader.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Comment extends JsonModel implements Serializable {
    private String rawText;
    private String userId;
    private User2 user;
    private String pinId;
    private String createdAt;
    private String commentId;

    /**
     * A null array gives null. The whole loop sits in one try, so the first element that is not an
     * object stops parsing, and the comments read up to that point are returned.
     */
    public static ArrayList fromJsonArray(JSONArray array) {
        ArrayList comments = null;
        if (array != null) {
            comments = new ArrayList();
            try {
                for (int i = 0, len = array.length(); i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    Comment comment = null;
                    if (obj != null) {
                        comment = new Comment();
                        JsonReader reader = new JsonReader(obj);
                        comment.commentId = reader.getString("comment_id");
                        comment.createdAt = reader.getString("created_at");
                        comment.pinId = reader.getString("pin_id");
                        comment.rawText = reader.getString("raw_text");
                        comment.userId = reader.getString("user_id");
                        comment.user = User2.fromJson(reader.getObject("user"));
                    }
                    comments.add(comment);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return comments;
    }
}
