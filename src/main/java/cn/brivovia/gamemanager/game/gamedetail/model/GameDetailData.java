/*
 * Builds the ordered list of sections shown on a game detail page from one combined server
 * response plus an already loaded game detail. Each response part is looked up in dataJsonObject
 * under the key String.valueOf(index - 1) for its RequestIndex constant, passed to that section's
 * model setters, and wrapped in a GameDetailData with a tab type, a localised title and the model
 * as data. Some sections are added only when they have content, some only for games whose
 * base.isSimple flag is set, and the introduction, comments and related-info sections are added
 * every time. The resulting list order is the order in which the sections are built.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailTab;
import cn.brivovia.library.util.request.RequestIndex;

import java.util.ArrayList;

import jiuyou.lt.R;

import org.json.JSONObject;

public class GameDetailData implements Parcelable {

    /**
     * 标题
     */
    public String title;
    /**
     * 标签类别
     */
    public GameDetailTab itemType;
    /**
     * 标签数据
     */
    public Parcelable data;

    /**
     * 根据标签的数据,解析
     */
    public static ArrayList<GameDetailData> parse(JSONObject dataJsonObject, GameDetail gameDetailB, ArrayList<GameStrategyTagInfo> gameStrategyTagInfoList) {
        // dataJsonObject and gameDetailB, with its game, detail, base and time members, are
        // dereferenced without checks, so they must be non-null. gameStrategyTagInfoList may be
        // null.
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        ArrayList<GameDetailData> dataList = new ArrayList<GameDetailData>();

        JSONObject jsonObject = null;

        // Each if (true) block only scopes its locals, so every section can declare its own
        // gameDetailData.
        if (true) {

            // 游戏详情
            GameDetailInfo gameDetailInfo = new GameDetailInfo();

            // 游戏公告
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_NOTICE_LIST - 1));
            // Response parts are keyed by index minus one, so a RequestIndex of 5 is read from the
            // key "4". A missing key yields null, which each setter ignores.
            gameDetailInfo.setGameNoticeListByJsonObject(jsonObject);

            // 充值返利
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.RECHARGE_INFO - 1));
            gameDetailInfo.setRechargeInfoByJsonObject(jsonObject);

            // 游戏截图
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_IMAGE_LIST - 1));
            gameDetailInfo.setGameImageListByJsonObject(jsonObject);

            // 游戏标签
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_TAG_LIST - 1));
            gameDetailInfo.setGameTagListByJsonObject(jsonObject);

            // 游戏点评
            gameDetailInfo.gameReview = ForumPostHelper.cleanContent(gameDetailB.game.evaluation.instruction);

            // 游戏介绍
            gameDetailInfo.gameDescription = ForumPostHelper.cleanContent(gameDetailB.game.detail.description);

            // 玩家游戏截图
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.PLAYER_GAME_IMAGE - 1));
            // Runs after setGameImageListByJsonObject, so the player-image entry is appended after
            // the regular screenshots in the same list.
            gameDetailInfo.setGamePlayerImageByJsonObject(jsonObject);

            // 游戏介绍
            GameDetailData gameDetailData = new GameDetailData();
            // The introduction section is added even when every part above came back empty.
            gameDetailData.itemType = GameDetailTab.GAME_INTRODUCE;
            gameDetailData.title = context.getString(R.string.game_detail_image_title);
            gameDetailData.data = gameDetailInfo;
            dataList.add(gameDetailData);
        }

        if (true) {
            GameEventInfo gameEventInfo = new GameEventInfo();
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_EVENT_LIST - 1));
            // Both event lists feed one GameEventInfo: first with the flag false, then with the
            // flag set to true for the flagged list.
            gameEventInfo.putGameEventByJsonObject(jsonObject, false);

            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_EVENT_LIST_FLAGGED - 1));
            gameEventInfo.putGameEventByJsonObject(jsonObject, true);

            // The events section appears only when hasGameEvent reports content.
            if (gameEventInfo.hasGameEvent()) {
                GameDetailData gameDetailData = new GameDetailData();
                gameDetailData.itemType = GameDetailTab.GAME_EVENTS;
                gameDetailData.title = context.getString(R.string.game_detail_event_title);
                gameDetailData.data = gameEventInfo;
                dataList.add(gameDetailData);
            }
        }

        if (true) {
            GameStrategyInfo gameStrategyInfo = new GameStrategyInfo();
            // 新人必读
            if (gameStrategyTagInfoList != null && gameStrategyTagInfoList.size() > 0) {
                // Strategy data is fetched only for kinds that appear in the tag list: type 3
                // loads the user guide, type 1 the advanced list, and type 2 the database info.
                for (int i = 0; i < gameStrategyTagInfoList.size(); i++) {
                    if (gameStrategyTagInfoList.get(i).strategyType == 3) {
                        jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.USER_GUIDE_LIST - 1));
                        gameStrategyInfo.setUserGuideInfoListByJSONObject(jsonObject);
                    }
                }
            }

            // 高手必看
            if (gameStrategyTagInfoList != null && gameStrategyTagInfoList.size() > 0) {
                for (int i = 0; i < gameStrategyTagInfoList.size(); i++) {
                    if (gameStrategyTagInfoList.get(i).strategyType == 1) {
                        jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.ADVANCED_LIST - 1));
                        gameStrategyInfo.setAdvancedInfoListByJSONObject(jsonObject);
                    }
                }
            }

            // 游戏基本信息
            if (gameStrategyTagInfoList != null && gameStrategyTagInfoList.size() > 0) {
                for (int i = 0; i < gameStrategyTagInfoList.size(); i++) {
                    if (gameStrategyTagInfoList.get(i).strategyType == 2) {
                        gameStrategyInfo.setGameDataBaseInfo(gameDetailB);
                    }
                }
            }

            // adjustDatas runs before the validity check and before gameStrategies is counted, so
            // both see the adjusted data.
            gameStrategyInfo.adjustDatas();

            if (gameStrategyInfo.isValidate()) {
                GameDetailData gameDetailData = new GameDetailData();

                // The number of strategy groups picks the layout: 1 gives SINGLE, 2 gives DUAL, 3
                // gives ALL. Any other count leaves itemType null, which writeToParcel stores as
                // -1.
                int count = gameStrategyInfo.gameStrategies.size();
                if (count == 1) {
                    gameDetailData.itemType = GameDetailTab.GAME_STRATEGY_SINGLE;
                } else if (count == 2) {
                    gameDetailData.itemType = GameDetailTab.GAME_STRATEGY_DUAL;
                } else if (count == 3) {
                    gameDetailData.itemType = GameDetailTab.GAME_STRATEGY_ALL;
                }
                gameDetailData.title = context.getString(R.string.game_detail_user_guild_title);
                gameDetailData.data = gameStrategyInfo;
                dataList.add(gameDetailData);
            }
        }

        if (true) {
            // The must-read and "like game" sections are built only when base.isSimple is true.
            if (gameDetailB.game.base.isSimple) {
                PlayerMustReadInfo playerMustReadInfo = new PlayerMustReadInfo();
                // 玩家必读信息
                playerMustReadInfo.description = ForumPostHelper.cleanContent(gameDetailB.game.detail.readme);

                GameDetailData gameDetailData = new GameDetailData();
                gameDetailData.itemType = GameDetailTab.PLAYER_MUST_READ;
                gameDetailData.title = context.getString(R.string.game_detail_player_must_read_title);
                gameDetailData.data = playerMustReadInfo;

                // The section is added only if the cleaned readme is neither null nor empty.
                if (!TextUtils.isEmpty(playerMustReadInfo.description)) {
                    dataList.add(gameDetailData);
                }
            }
        }

        if (true) {
            // 游戏扩展入口
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.SCALABLE_ENTRANCE_LIST - 1));
            // Each extension entry becomes its own row with the same title, rather than one
            // section holding a list.
            ArrayList<ExtensibilityEntrance> gameScalableEntranceList = ExtensibilityEntrance.getGameScalableEntranceListByJSONObject(jsonObject);

            if (gameScalableEntranceList != null) {
                for (int i = 0; i < gameScalableEntranceList.size(); i++) {
                    GameDetailData gameDetailData = new GameDetailData();
                    gameDetailData.itemType = GameDetailTab.SCALABLE_ENTRANCE;
                    gameDetailData.title = context.getString(R.string.game_detail_extrance_title);
                    gameDetailData.data = gameScalableEntranceList.get(i);
                    dataList.add(gameDetailData);
                }
            }
        }

        if (true) {
            GameArticleInfo gameArticleInfo = new GameArticleInfo();
            // 1.视频
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.VIDEO_LIST - 1));
            JSONObject jsonObject2 = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.OTHER_VIDEO_LIST - 1));
            // The first response supplies the lead video and the second supplies up to five more,
            // plus a "more" item.
            gameArticleInfo.setGameVideoInfoByJsonObject(jsonObject, jsonObject2);

            // 2.文章
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_ARTICLE_LIST - 1));
            gameArticleInfo.setGameArticleListByJSONObject(jsonObject);

            // 3.分类
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.ARTICLE_TAG_LIST - 1));
            gameArticleInfo.setArticleTagListByJSONObject(jsonObject);

            // The article section is dropped when videos, articles and tags are all empty.
            if (gameArticleInfo.isValidte()) {
                GameDetailData gameDetailData = new GameDetailData();
                gameDetailData.itemType = GameDetailTab.GAME_ARTICLE;
                gameDetailData.title = context.getString(R.string.game_detail_artical_title);
                gameDetailData.data = gameArticleInfo;
                dataList.add(gameDetailData);
            }
        }

        if (true) {
            GameCommentInfo gameCommentInfo = new GameCommentInfo();

            // 游戏评分
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_SCORE - 1));
            gameCommentInfo.setScoreByJSONObject(jsonObject);

            // 游戏的评论列表
            jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.GAME_COMMENT_LIST - 1));
            gameCommentInfo.setCommentListByJSONObject(jsonObject);

            // The comments section is added whether or not a score or any comments were returned.
            GameDetailData gameDetailData = new GameDetailData();
            gameDetailData.itemType = GameDetailTab.GAME_COMMENTS;
            gameDetailData.title = context.getString(R.string.game_detail_comment_title);
            gameDetailData.data = gameCommentInfo;
            dataList.add(gameDetailData);
        }

        if (true) {
            if (gameDetailB.game.base.isSimple) {
                // 猜你喜欢
                jsonObject = dataJsonObject.optJSONObject(String.valueOf(RequestIndex.LIKE_GAME - 1));
                // A null parse result skips the section.
                LikeGameInfo likeGameInfo = LikeGameInfo.parse(jsonObject);

                if (likeGameInfo != null) {
                    GameDetailData gameDetailData = new GameDetailData();
                    gameDetailData.itemType = GameDetailTab.LIKE_GAME;
                    gameDetailData.title = context.getString(R.string.game_detail_like_title);
                    gameDetailData.data = likeGameInfo;
                    dataList.add(gameDetailData);
                }
            }
        }

        if (true) {
            // 游戏相关信息
            GameRelatedInfo gameRelatedInfo = new GameRelatedInfo();
            // The version falls back to the literal "未知" when pkgBase is null.
            gameRelatedInfo.version = gameDetailB.game.pkgBase != null ? gameDetailB.game.pkgBase.versionName : "未知";
            gameRelatedInfo.updateTime = gameDetailB.game.time.modifyTime;
            gameRelatedInfo.supportInfo = gameDetailB.game.detail.supportInfo;

            GameDetailData gameDetailData = new GameDetailData();
            gameDetailData.itemType = GameDetailTab.RELATED_INFORMATION;
            gameDetailData.title = context.getString(R.string.game_detail_related_info_title);
            gameDetailData.data = gameRelatedInfo;
            dataList.add(gameDetailData);
        }

        // The caller receives the sections in the order they were appended above.
        return dataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // Stores the enum by ordinal, with -1 for null. Reordering GameDetailTab constants changes
        // which tab an already written parcel restores to.
        dest.writeInt(this.itemType == null ? -1 : this.itemType.ordinal());
        // writeParcelable records the concrete class of data so readParcelable can rebuild the
        // right section model.
        dest.writeParcelable(this.data, 0);
    }

    public GameDetailData() {
    }

    protected GameDetailData(Parcel in) {
        this.title = in.readString();
        int tmpItemType = in.readInt();
        // Maps the stored ordinal back through values(), and maps -1 back to null.
        this.itemType = tmpItemType == -1 ? null : GameDetailTab.values()[tmpItemType];
        // Uses this class's loader to resolve the section model class that writeParcelable
        // recorded.
        this.data = in.readParcelable(GameDetailData.class.getClassLoader());
    }

    public static final Creator<GameDetailData> CREATOR = new GameDetailDataCreator();
}
