/*
 * Turns one server reply into a GameJson, reading the items array first and then pageSize and
 * pageCount, all inside one try.
 */
package com.ixlerix.browser.game;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the game server's reply: {"pageSize":9,"pageCount":2,"items":[{"appName":..,"iconUrl":..,"appUrl":..}]}.
 */
public class JsonUtil {

    /**
     * @return the page, or null when the text is not such JSON
     */
    public static GameJson parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("items");
            List<GameItem> items = new ArrayList<GameItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Each item needs all three keys; one missing key throws JSONException and drops
                // the whole page, not just that item.
                items.add(new GameItem(item.getString("appName"), item.getString("iconUrl"), item.getString("appUrl")));
            }
            return new GameJson(object.getInt("pageSize"), object.getInt("pageCount"), items);
        } catch (JSONException e) {
            // Callers must check for null, since no partial page is ever returned.
            return null;
        }
    }
}
