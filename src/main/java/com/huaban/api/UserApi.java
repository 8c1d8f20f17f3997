/*
 * Reads the signed-in user and a user's boards through authenticated GETs, parsing the replies
 * into User2 and Board models.
 */
package com.huaban.api;

import com.huaban.api.model.Board;
import com.huaban.api.model.JsonReader;
import com.huaban.api.model.User2;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class UserApi extends ApiClient {

    public final User2 getCurrentUser() throws ApiException {
        return User2.fromJson(getJson("http://api.huaban.com/users/me"));
    }

    /**
     * Pages with max and since and a limit of 100. Returns null when the reply has no "boards"
     * array. The list holds Board objects, with null entries for items that are not objects.
     */
    public final ArrayList getUserBoards(String userId, String max, String since) throws ApiException {
        JSONObject jsonObject = getJsonWithParams("http://api.huaban.com/users/" + userId + "/boards/", buildPagingParams(max, since));
        return jsonObject == null ? null : Board.fromJsonArray(new JsonReader(jsonObject).getArray("boards"));
    }
}
