/*
 * Holds the introduction section of the game detail page: notices, recharge info, screenshots,
 * tags, and the cleaned review and description text. The list setters take a response of the form
 * {"data": {"list": [...]}} and append parsed items. The recharge setter replaces its field, and
 * the player-image setter adds one summary entry to the screenshot list. Instances are passed
 * between components as a Parcelable, with fields written and read in the same order.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情
 */
public class GameDetailInfo implements Parcelable {

    /**
     * 游戏公告
     */
    public List<GameNotice> gameNoticeList = new ArrayList<GameNotice>();

    /**
     * 充值返利
     */
    public RechargeInfo rechargeInfo;

    /**
     * 游戏截图列表
     */
    public List<GameImage> gameImageList = new ArrayList<>();

    /**
     * 游戏标签列表
     */
    public List<GameTag> gameTagList = new ArrayList<>();

    /**
     * 游戏点评
     */
    public String gameReview;

    /**
     * 游戏介绍
     */
    public String gameDescription;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: notices, recharge, images, tags, review, description.
        dest.writeTypedList(this.gameNoticeList);
        // A null rechargeInfo is allowed here, and readParcelable returns null for it.
        dest.writeParcelable(this.rechargeInfo, flags);
        dest.writeTypedList(this.gameImageList);
        dest.writeTypedList(this.gameTagList);
        dest.writeString(this.gameReview);
        dest.writeString(this.gameDescription);
    }

    public GameDetailInfo() {

    }

    /**
     * Reads fields in writeToParcel's order. The player-image entry needs no separate field
     * because it travels inside gameImageList.
     */
    protected GameDetailInfo(Parcel in) {
        this.gameNoticeList = in.createTypedArrayList(GameNotice.CREATOR);
        this.rechargeInfo = in.readParcelable(RechargeInfo.class.getClassLoader());
        this.gameImageList = in.createTypedArrayList(GameImage.CREATOR);
        this.gameTagList = in.createTypedArrayList(GameTag.CREATOR);
        this.gameReview = in.readString();
        this.gameDescription = in.readString();
    }

    public static final Creator<GameDetailInfo> CREATOR = new GameDetailInfoCreator();

    /**
     * Appends one summary GameImage for player screenshots, built from the first element of
     * data.list. Nothing is appended when data or list is absent.
     */
    public void setGamePlayerImageByJsonObject(JSONObject gamePlayerImageJsonObject) {
        if (gamePlayerImageJsonObject != null && gamePlayerImageJsonObject.optJSONObject("data") != null) {
            try {
                JSONArray jsonArray = gamePlayerImageJsonObject.optJSONObject("data").optJSONArray("list");
                if (jsonArray != null) {

                    // Starts with an empty URL and a zero count, so an empty list still adds an
                    // entry with those defaults.
                    GameImage gameImage = new GameImage();
                    gameImage.imgUrl = "";
                    gameImage.playerImgCounts = 0;

                    if (jsonArray.length() > 0) {
                        // getJSONObject throws when the first element is not an object. The catch
                        // below then logs the error, and nothing is appended because the add comes
                        // later.
                        PlayerGameImgInfo playerGameImgInfo = PlayerGameImgInfo.parse(jsonArray.getJSONObject(0));
                        if (playerGameImgInfo != null) {
                            gameImage.imgUrl = playerGameImgInfo.url;
                            gameImage.isVertical = playerGameImgInfo.isVertical;

                            // The total is read from a "page" object at the top level of the
                            // response, beside "data", not inside it. A missing page object gives
                            // a count of 0.
                            PageInfo pageInfo = PageInfo.parse(gamePlayerImageJsonObject.optJSONObject("page"));
                            gameImage.playerImgCounts = pageInfo == null ? 0 : pageInfo.total;
                        }
                    }

                    // After unparcelling, gameImageList can be null, and then the entry is
                    // dropped.
                    if (gameImageList != null) {
                        gameImageList.add(gameImage);
                    }
                }
            } catch (JSONException e) {
                StatLogger.error("GameDetailPlayerImageData#" + e.toString());
            }
        }
    }

    /**
     * Appends regular screenshots. A null parse result, from an absent or empty list, changes
     * nothing.
     */
    public void setGameImageListByJsonObject(JSONObject gameImageListJsonObject) {
        if (gameImageListJsonObject != null && gameImageListJsonObject.optJSONObject("data") != null) {
            ArrayList<GameImage> list = GameImage.parse(gameImageListJsonObject.optJSONObject("data").optJSONArray("list"));
            if (list != null) {
                gameImageList.addAll(list);
            }
        }
    }

    /**
     * Appends tags in the same way. A repeat call duplicates them.
     */
    public void setGameTagListByJsonObject(JSONObject gameTagListJsonObject) {
        if (gameTagListJsonObject != null && gameTagListJsonObject.optJSONObject("data") != null) {
            ArrayList<GameTag> list = GameTag.parse(gameTagListJsonObject.optJSONObject("data").optJSONArray("list"));
            if (list != null) {
                gameTagList.addAll(list);
            }
        }
    }

    /**
     * Appends notices. An absent, empty or all-invalid list leaves the existing notices as they
     * are.
     */
    public void setGameNoticeListByJsonObject(JSONObject gameNoticeListJsonObject) {
        if (gameNoticeListJsonObject != null && gameNoticeListJsonObject.optJSONObject("data") != null) {
            ArrayList<GameNotice> list = GameNotice.parse(gameNoticeListJsonObject.optJSONObject("data").optJSONArray("list"));
            if (list != null) {
                gameNoticeList.addAll(list);
            }
        }
    }

    public void setRechargeInfoByJsonObject(JSONObject rechargeInfoJsonObject) {
        // Unlike the list setters, this replaces any earlier value with whatever
        // RechargeInfo.parse returns.
        rechargeInfo = RechargeInfo.parse(rechargeInfoJsonObject);
    }
}
