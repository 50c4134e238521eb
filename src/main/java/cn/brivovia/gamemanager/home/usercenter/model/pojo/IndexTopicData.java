/*
 * Turns a JSON object into a list of topics: each element of its "list" array goes through
 * Topic.parse, and entries that come back null are dropped, so a null object or a missing array
 * gives an empty list.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The topic block: its articles (the answer's "list").
 */
public class IndexTopicData {
    public List<Topic> topicList = new ArrayList<Topic>();

    public static IndexTopicData parse(JSONObject json) {
        IndexTopicData o = new IndexTopicData();
        JSONArray array = json == null ? null : json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Topic topic = Topic.parse(array.optJSONObject(i));
                if (topic != null) {
                    o.topicList.add(topic);
                }
            }
        }
        return o;
    }
}
