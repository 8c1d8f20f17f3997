/*
 * Model for a user built from a JSON object, with counts, an avatar, a profile built inline and
 * the user's boards. Missing keys leave strings null and counts 0. A null object yields null.
 */
package com.huaban.api.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public final class User2 extends JsonModel implements Serializable {
    private String urlName;
    private String createdAt;
    public String username;
    public String userId;
    private UserProfile profile;
    private boolean following;
    private ArrayList boards;
    private ImageFile avatar;
    private int boardCount;
    private int followerCount;
    private int followingCount;
    private int likeCount;
    private int pinCount;

    public static User2 fromJson(JSONObject json) {
        User2 user = null;
        if (json != null) {
            user = new User2();
            JsonReader jsonReader = new JsonReader(json);
            user.userId = jsonReader.getString("user_id");
            user.username = jsonReader.getString("username");
            user.createdAt = jsonReader.getString("create_at");
            user.urlName = jsonReader.getString("urlname");
            user.avatar = ImageFile.fromJson(jsonReader.getObject("avatar"));
            user.seq = jsonReader.optInt("seq", 0);
            // The profile is built only when a "profile" object is present; otherwise profile
            // stays null.
            JSONObject obj = jsonReader.getObject("profile");
            UserProfile p = null;
            if (obj != null) {
                JsonReader reader = new JsonReader(obj);
                p = new UserProfile();
                p.location = reader.getString("location");
                p.about = reader.getString("about");
                p.url = reader.getString("url");
            }
            user.profile = p;
            user.followerCount = jsonReader.optInt("follower_count", 0);
            user.followingCount = jsonReader.optInt("following_count", 0);
            user.boardCount = jsonReader.optInt("board_count", 0);
            // Boards come from Board.fromJsonArray, so the list may hold null entries, or be null
            // when "boards" is absent.
            user.boards = Board.fromJsonArray(jsonReader.getArray("boards"));
            user.pinCount = jsonReader.optInt("pin_count", 0);
            user.likeCount = jsonReader.optInt("like_count", 0);
            // following uses the same rule as Board: only a JSON true or the integer 1 gives true.
            user.following = jsonReader.optValue("following", false).equals(Boolean.TRUE) ||
                    jsonReader.optValue("following", false).equals(1) ? true : false;
        }
        return user;
    }

    /**
     * Filled from "seq" in fromJson, defaulting to 0.
     */
    private int seq;
}
