package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The comment section of the detail page: the game's rating, how many comments it has and the
 * newest ones.
 */
public class GameCommentInfo implements Parcelable {
    public float commentRate;
    public int commentCount;
    public List<GameComment> commentList = new ArrayList<GameComment>();

    public GameCommentInfo() {
    }

    protected GameCommentInfo(Parcel in) {
        this.commentRate = in.readFloat();
        this.commentCount = in.readInt();
        this.commentList = in.createTypedArrayList(GameComment.CREATOR);
    }

    /** data.score and data.count of the score answer; absent keys leave 0. */
    public void setScoreByJSONObject(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data != null) {
            commentRate = (float) data.optDouble("score", 0);
            commentCount = data.optInt("count");
        }
    }

    /** data.list of the comment list answer. */
    public void setCommentListByJSONObject(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data != null) {
            ArrayList<GameComment> list = GameComment.parse(data.optJSONArray("list"));
            if (list != null) {
                commentList.addAll(list);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.commentRate);
        dest.writeInt(this.commentCount);
        dest.writeTypedList(this.commentList);
    }

    public static final Creator<GameCommentInfo> CREATOR = new GameCommentInfoCreator();
}
