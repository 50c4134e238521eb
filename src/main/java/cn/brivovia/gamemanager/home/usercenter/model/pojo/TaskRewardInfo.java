package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import org.json.JSONObject;

/**
 * A finished task whose reward the server reports; id is the task.
 */
public class TaskRewardInfo {
    public int id;
    public String name;
    public int rewardCoin;

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static TaskRewardInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TaskRewardInfo o = new TaskRewardInfo();
        o.id = json.optInt("id");
        o.name = json.optString("name");
        o.rewardCoin = json.optInt("rewardCoin");
        return o;
    }
}
