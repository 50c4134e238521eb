/*
 * Holds one game-related article and parses it from server JSON, both singly and from an array.
 * Objects are passed between components as a Parcelable, written and read in a fixed field order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏相关文章
 */
public class GameArticle implements Parcelable {

    public int id;
    public String title;
    public String summary;
    public String dtPath;
    public String catename;
    public String createTime;
    public String modifyTime;
    public String publicTime;
    public int cateId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.dtPath);
        dest.writeString(this.catename);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.publicTime);
        dest.writeInt(this.cateId);
    }

    public GameArticle() {

    }

    /**
     * Reads the int id, seven strings and then the int cateId, mirroring writeToParcel. A change
     * in either method must be made in both, or every later field shifts.
     */
    protected GameArticle(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.dtPath = in.readString();
        this.catename = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.publicTime = in.readString();
        this.cateId = in.readInt();
    }

    public static final Creator<GameArticle> CREATOR = new GameArticleCreator();

    /**
     * Absent keys become 0 for ints and an empty string for strings, so a partial object still
     * produces an article. Only a null object returns null.
     */
    public static GameArticle parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        GameArticle newInfo = new GameArticle();
        newInfo.id = jsonObject.optInt("id");
        newInfo.title = jsonObject.optString("title");
        newInfo.summary = jsonObject.optString("summary");
        newInfo.dtPath = jsonObject.optString("dtPath");
        newInfo.catename = jsonObject.optString("catename");
        newInfo.createTime = jsonObject.optString("createTime");
        newInfo.modifyTime = jsonObject.optString("modifyTime");
        newInfo.publicTime = jsonObject.optString("publicTime");
        newInfo.cateId = jsonObject.optInt("cateId");
        return newInfo;
    }

    /**
     * Non-object elements are skipped. A null array, an empty array or an array of only
     * non-objects returns null, not an empty list, so callers test only for null.
     */
    public static ArrayList<GameArticle> parse(JSONArray jsonArray) {
        ArrayList<GameArticle> resultList = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            resultList = new ArrayList<GameArticle>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GameArticle info = parse(jsonArray.optJSONObject(i));
                if (info != null) {
                    resultList.add(info);
                }
            }
            // Collapses an empty result to null.
            if (resultList == null || resultList.size() <= 0) {
                resultList = null;
            }
        }
        return resultList;
    }
}
