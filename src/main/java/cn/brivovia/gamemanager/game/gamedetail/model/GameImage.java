/*
 * Parses a screenshot or video entry of a game's introduction and carries it through a Parcel. For
 * videoType 1, both parse and the Parcel constructor build articleVideoInfo from videoUrl with
 * PageRouter.buildVideoInfo; that object is never written to the Parcel, only rebuilt on the
 * reading side. playerImgCounts is not read from JSON and stays -1 unless other code sets it.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.video.parcel.ArticleVideoInfo;
import cn.brivovia.library.util.PageRouter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screenshot or video of a game's introduction. videoType 1 opens the video page with its info,
 * 2 plays the url; playerImgCounts is set on the entry that stands for the players' screenshots.
 */
public class GameImage implements Parcelable {
    public String imgUrl;
    public boolean isVertical;
    /**
     * -1 marks an ordinary entry; it is written to and read from the Parcel like the other fields.
     */
    public int playerImgCounts = -1;
    public String videoUrl;
    public int videoType;
    public ArticleVideoInfo articleVideoInfo;

    public GameImage() {
    }

    protected GameImage(Parcel in) {
        this.imgUrl = in.readString();
        this.isVertical = in.readInt() == 1;
        this.playerImgCounts = in.readInt();
        this.videoUrl = in.readString();
        this.videoType = in.readInt();
        // articleVideoInfo is derived again from the videoUrl just read instead of being read
        // itself, so it matches what parse would build.
        if (this.videoType == 1) {
            this.articleVideoInfo = PageRouter.buildVideoInfo(this.videoUrl);
        }
    }

    /** Null for null input. */
    public static GameImage parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameImage image = new GameImage();
        image.imgUrl = json.optString("url");
        // Accepts either the number 1 or a JSON boolean true (or its string form); 0, false or an
        // absent key give false.
        image.isVertical = json.optInt("isVertical") == 1 || json.optBoolean("isVertical");
        image.videoUrl = json.optString("videoUrl");
        image.videoType = json.optInt("videoType");
        // Only type 1 needs the video info; other types keep articleVideoInfo null.
        if (image.videoType == 1) {
            image.articleVideoInfo = PageRouter.buildVideoInfo(image.videoUrl);
        }
        return image;
    }

    /** Null for a null or empty array or when no entry parses. */
    public static ArrayList<GameImage> parse(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<GameImage> list = new ArrayList<GameImage>();
        for (int i = 0; i < array.length(); i++) {
            GameImage image = parse(array.optJSONObject(i));
            if (image != null) {
                list.add(image);
            }
        }
        return list.isEmpty() ? null : list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        // The boolean goes as 1 or 0 because the constructor reads it back with == 1.
        dest.writeInt(this.isVertical ? 1 : 0);
        dest.writeInt(this.playerImgCounts);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.videoType);
    }

    public static final Creator<GameImage> CREATOR = new GameImageCreator();
}
