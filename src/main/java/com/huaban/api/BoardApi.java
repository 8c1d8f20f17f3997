/*
 * Creates a board by posting a form to the boards endpoint and turning the "board" object in the
 * reply into a Board.
 */
package com.huaban.api;

import com.huaban.api.model.Board;
import com.huaban.api.model.JsonReader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public final class BoardApi extends ApiClient {

     public Board createBoard(String title) throws ApiException {
         Map<String, String> map = new HashMap<String, String>();
         map.put("title", title);
         map.put("category", null);
         JSONObject boardObj = postForm("http://api.huaban.com/boards/", map);
         Board board = null;
         // Returns null when the reply has no "board" object, because getObject then returns null
         // and Board.fromJson maps null to null.
         if (boardObj != null) {
             board = Board.fromJson(new JsonReader(boardObj).getObject("board"));
         }
         return board;
     }
}
