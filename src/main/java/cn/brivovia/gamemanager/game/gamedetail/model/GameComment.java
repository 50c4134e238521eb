/*
 * Holds one player comment and parses it from server JSON, both singly and from an array. Comments
 * are passed between components as a Parcelable.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏评论
 */
public class GameComment implements Parcelable {

    public int uid;
    public String avatar;
    public String nickName;
    public String comment;
    public int reply;
    public int likeCount;
    public String createTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.nickName);
        dest.writeString(this.comment);
        dest.writeInt(this.reply);
        dest.writeInt(this.likeCount);
        dest.writeString(this.createTime);
    }

    public GameComment() {
    }

    /**
     * Reads uid, three strings, reply, likeCount and createTime in writeToParcel's order. The JSON
     * parser fills fields in a different order, which does not matter because it reads by key.
     */
    protected GameComment(Parcel in) {
        this.uid = in.readInt();
        this.avatar = in.readString();
        this.nickName = in.readString();
        this.comment = in.readString();
        this.reply = in.readInt();
        this.likeCount = in.readInt();
        this.createTime = in.readString();
    }

    public static final Creator<GameComment> CREATOR = new GameCommentCreator();

    /**
     * Missing keys give 0 or an empty string. Only a null object returns null.
     */
    public static GameComment parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        GameComment newInfo = new GameComment();
        newInfo.uid = jsonObject.optInt("uid");
        newInfo.avatar = jsonObject.optString("avatar");
        newInfo.nickName = jsonObject.optString("nickName");
        newInfo.comment = jsonObject.optString("comment");
        newInfo.reply = jsonObject.optInt("reply");
        newInfo.createTime = jsonObject.optString("createTime");
        newInfo.likeCount = jsonObject.optInt("likeCount");
        return newInfo;
    }

    /**
     * Skips non-object elements and returns null for a null array, an empty array, or one with no
     * usable objects, never an empty list.
     */
    public static ArrayList<GameComment> parse(JSONArray jsonArray) {
        ArrayList<GameComment> resultList = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            resultList = new ArrayList<GameComment>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GameComment info = parse(jsonArray.optJSONObject(i));
                if (info != null) {
                    resultList.add(info);
                }
            }
            if (resultList == null || resultList.size() <= 0) {
                resultList = null;
            }
        }
        return resultList;
    }

}
