/*
 * Collects the three parts of the article section: video thumbnails from two sources, articles,
 * and article tags. The owner calls each setter with a server response of the form {"data":
 * {"list": [...]}}, then asks isValidte whether any part has content. The lists start empty, and
 * each setter appends to them, so calling a setter twice adds its items twice.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏视频、文章及文章分类
 */
public class GameArticleInfo implements Parcelable {

    /**
     * These lists are initialised at construction so the setters can append without null checks. A
     * list can still be null after unparcelling.
     */
    public List<GameVideoInfo> gameVideoInfoList = new ArrayList<GameVideoInfo>();
    public List<GameArticle> gameArticleList = new ArrayList<GameArticle>();
    public List<ArticleTag> articleTagList = new ArrayList<ArticleTag>();

    public GameArticleInfo() {
    }

    /**
     * Reads the three typed lists in the same order writeToParcel writes them. A list written as
     * null comes back as null, which is why isValidte guards each one.
     */
    protected GameArticleInfo(Parcel in) {
        this.gameVideoInfoList = in.createTypedArrayList(GameVideoInfo.CREATOR);
        this.gameArticleList = in.createTypedArrayList(GameArticle.CREATOR);
        this.articleTagList = in.createTypedArrayList(ArticleTag.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gameVideoInfoList);
        dest.writeTypedList(this.gameArticleList);
        dest.writeTypedList(this.articleTagList);
    }

    public static final Creator<GameArticleInfo> CREATOR = new GameArticleInfoCreator();

    /**
     * Order in the list is significant: the single first-source video comes first, then the
     * second-source videos.
     */
    public void setGameVideoInfoByJsonObject(JSONObject gameVideoInfoJsonObjectOne, JSONObject gameVideoInfoJsonObjectTwo) {
        // 第一类视频缩略图(只取第一个)
        if (gameVideoInfoJsonObjectOne != null && gameVideoInfoJsonObjectOne.optJSONObject("data") != null) {
            // Only the first parsed item from the first source is kept, even when the list holds
            // several.
            List<GameVideoInfo> list = GameVideoInfo.parse(gameVideoInfoJsonObjectOne.optJSONObject("data").optJSONArray("list"), 1);
            if (list != null && list.size() > 0) {
                gameVideoInfoList.add(list.get(0));
            }
        }

        // 其他视频缩略图(最多显示6个)
        if (gameVideoInfoJsonObjectTwo != null && gameVideoInfoJsonObjectTwo.optJSONObject("data") != null) {
            List<GameVideoInfo> list = GameVideoInfo.parse(gameVideoInfoJsonObjectTwo.optJSONObject("data").optJSONArray("list"), 2);
            if (list != null && list.size() > 0) {
                // With more than five second-source videos, the first five are kept and a
                // synthetic "更多" item of type 3 is appended. For example, 8 videos become 5 plus
                // 1. Exactly 5 are added unchanged with no extra item.
                if (list.size() > 5) {
                    // 大于5个
                    int maxCounts = 5;
                    for (int i = 0; i < maxCounts; i++) {
                        gameVideoInfoList.add(list.get(i));
                    }

                    // 添加一个尾部item(更多)
                    GameVideoInfo gameVideoInfo = new GameVideoInfo();
                    gameVideoInfo.title = "更多";
                    gameVideoInfo.type = 3;
                    gameVideoInfoList.add(gameVideoInfo);

                } else {
                    gameVideoInfoList.addAll(list);
                }
            }
        }
    }

    /**
     * Appends parsed articles. A null parse result, from an absent or empty list, leaves the list
     * unchanged.
     */
    public void setGameArticleListByJSONObject(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            ArrayList<GameArticle> list = GameArticle.parse(jsonObject.optJSONObject("data").optJSONArray("list"));
            if (list != null) {
                gameArticleList.addAll(list);
            }
        }
    }

    /**
     * Same shape and behaviour as the article setter, but for tags.
     */
    public void setArticleTagListByJSONObject(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            ArrayList<ArticleTag> list = ArticleTag.parse(jsonObject.optJSONObject("data").optJSONArray("list"));
            if (list != null) {
                articleTagList.addAll(list);
            }
        }
    }

    /**
     * True when at least one of the three lists is non-null and non-empty. The caller uses it to
     * decide whether the article section is shown at all.
     */
    public boolean isValidte() {
        int gameVideoInfoCount = 0;
        int gameArticleCount = 0;
        int articleTagCount = 0;
        if (gameVideoInfoList != null) {
            gameVideoInfoCount = gameVideoInfoList.size();
        }
        if (gameArticleList != null) {
            gameArticleCount = gameArticleList.size();
        }
        if (articleTagList != null) {
            articleTagCount = articleTagList.size();
        }
        return gameVideoInfoCount > 0 || gameArticleCount > 0 || articleTagCount > 0;
    }
}
