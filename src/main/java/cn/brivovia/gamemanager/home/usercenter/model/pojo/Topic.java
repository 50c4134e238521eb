package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import org.json.JSONObject;

/**
 * An article shown in the topic block.
 */
public class Topic {
    public int id;
    public int gameId;
    public String imgUrl;
    public String logourl;
    public String title;
    public String summary;
    public String tag;

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Topic parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Topic o = new Topic();
        o.id = json.optInt("id");
        o.gameId = json.optInt("gameId");
        o.imgUrl = json.optString("imgUrl");
        o.logourl = json.optString("logourl");
        o.title = json.optString("title");
        o.summary = json.optString("summary");
        o.tag = json.optString("tag");
        return o;
    }
}
