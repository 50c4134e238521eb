/*
 * Callback contract reporting a success flag, a message and the JSON data.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import org.json.JSONObject;

public interface ResultCallback {
    void onResult(boolean success, String message, JSONObject data);
}
