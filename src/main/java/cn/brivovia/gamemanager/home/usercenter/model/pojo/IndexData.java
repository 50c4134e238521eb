/*
 * Turns the home page's combined answer into an ordered list of blocks. parse walks BLOCKS,
 * gathers each block's successful sub-answers into a small JSON item and passes it to parseItem,
 * which picks a data class by itemType. Each block keeps that item's text, and only the text is
 * parcelled; CREATOR runs parseItem on it again, so the data object is rebuilt rather than copied.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.home.main.home.HomeItemType;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceItemInfo;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;

/**
 * One block of the home page: its type (HomeItemType), title and data, parsed by type from the
 * sub-answers of the home page's combined request. It is parcelled as its JSON and parsed again
 * on the other side.
 */
public class IndexData implements Parcelable {
    /**
     * One of the HomeItemType values listed in BLOCKS, or 0 after a failed unparcel.
     */
    public int itemType;
    public String title;
    /**
     * The runtime class depends on itemType: IndexNavigateData, AdTextPic, Headline,
     * IndexEditorRecommendData, IndexTopicData, IndexOpenTestData, EntranceListInfo, or
     * IndexGameListData for any other type.
     */
    public Object data;
    /**
     * The item text parseItem was given; it is all writeToParcel writes.
     */
    private String json;

    /** The blocks of the home page in order: type and the aliases of the combined answer. */
    private static final Object[][] BLOCKS = {
            {HomeItemType.NAVIGATION, "navPanel"},
            {HomeItemType.AD, "activityPanel"},
            {HomeItemType.HEADLINE, "headlinesPics", "headlinesWords"},
            {HomeItemType.DAILY_RECOMMEND, "dailyRecommendIcons", "dailyRecommendWords"},
            {HomeItemType.RECOMMEND_SLIDE, "hotGamePics", "hotGameIcons"},
            {HomeItemType.TOPIC, "newGameBroke"},
            {HomeItemType.RANK, "newGameRankData"},
            {HomeItemType.HOT_DEGREE_RANK, "newGameExpectData"},
            {HomeItemType.GAME_RANK, "netGameRankData"},
            {HomeItemType.AD_BANNER, "openTestPics", "openTestIcons"},
            {HomeItemType.KF, "openServerInfo"},
            {HomeItemType.ENTRANCE_LIST, "entrance_list"},
    };

    /**
     * Builds the blocks from the home page's combined answer: one sub-answer ({"state", "data"})
     * for each alias; a block whose answers failed or hold nothing is left out. A block's title
     * is its first data's "title".
     */
    public static ArrayList<IndexData> parse(JSONObject object) {
        ArrayList<IndexData> list = new ArrayList<IndexData>();
        if (object == null) {
            return list;
        }
        // The list keeps BLOCKS order, minus any blocks that are skipped.
        for (Object[] block : BLOCKS) {
            JSONObject item = new JSONObject();
            try {
                item.put("type", block[0]);
                JSONArray parts = new JSONArray();
                for (int i = 1; i < block.length; i++) {
                    JSONObject answer = object.optJSONObject((String) block[i]);
                    JSONObject state = answer == null ? null : answer.optJSONObject("state");
                    JSONObject data = answer == null ? null : answer.optJSONObject("data");
                    // A sub-answer counts only when it has a data object and either has no state
                    // object or has a state code of 2000000; any other code drops that part.
                    if (data != null && (state == null || state.optInt("code") == 2000000)) {
                        // Each part keeps its alias index; if only the second alias succeeds,
                        // index 0 stays empty, so optJSONObject(0) is null and the block is
                        // skipped below.
                        parts.put(i - 1, data);
                        // The title comes from the first counted part that has one; later parts
                        // cannot replace it.
                        if (!item.has("title") && data.has("title")) {
                            item.put("title", data.optString("title"));
                        }
                    }
                }
                // A block is kept only if its first part holds a non-empty "list"; a headline with
                // text ads but no pictures is dropped.
                if (parts.optJSONObject(0) == null || parts.optJSONObject(0).optJSONArray("list") == null
                        || parts.optJSONObject(0).optJSONArray("list").length() == 0) {
                    continue;
                }
                item.put("parts", parts);
            } catch (JSONException e) {
                continue;
            }
            list.add(parseItem(item));
        }
        return list;
    }

    /**
     * One block: {"type", "title", "parts": [data of each alias]}; each data holds a "list".
     */
    static IndexData parseItem(JSONObject item) {
        IndexData o = new IndexData();
        // The item text is saved before parsing so the Parcel can carry it as it was.
        o.json = item.toString();
        o.itemType = item.optInt("type");
        o.title = item.optString("title");
        JSONArray parts = item.optJSONArray("parts");
        JSONObject first = parts == null ? null : parts.optJSONObject(0);
        JSONObject second = parts == null ? null : parts.optJSONObject(1);
        // The stat tag is "sy_" plus the type: a headline block, type 3, gets "sy_3".
        String a1 = "sy_" + o.itemType;
        switch (o.itemType) {
            case HomeItemType.NAVIGATION:
                o.data = IndexNavigateData.parse(first);
                break;
            case HomeItemType.AD:
                o.data = AdTextPic.parse(first);
                break;
            case HomeItemType.HEADLINE:
                o.data = Headline.parse(first, second, a1);
                break;
            case HomeItemType.RECOMMEND_SLIDE:
                o.data = IndexEditorRecommendData.parse(first, second, a1);
                break;
            case HomeItemType.TOPIC:
                o.data = IndexTopicData.parse(first);
                break;
            case HomeItemType.AD_BANNER:
                o.data = IndexOpenTestData.parse(first, second, a1);
                break;
            case HomeItemType.ENTRANCE_LIST:
                o.data = parseEntrances(first);
                break;
            // From BLOCKS this covers types 4, 7, 8, 9 and 11, and any unknown type; the second
            // part's games and stats are appended after the first's, keeping the two lists
            // aligned.
            default:
                IndexGameListData games = IndexGameListData.parse(first, a1);
                IndexGameListData more = IndexGameListData.parse(second, a1);
                // IndexGameListData.parse never returns null, so these addAll calls work even when
                // the second part is missing.
                games.dataWrapperList.addAll(more.dataWrapperList);
                games.exposureStats.addAll(more.exposureStats);
                o.data = games;
                break;
        }
        return o;
    }

    private static EntranceListInfo parseEntrances(JSONObject d) {
        EntranceListInfo info = new EntranceListInfo();
        ArrayList<EntranceItemInfo> items = new ArrayList<EntranceItemInfo>();
        // A missing part or list gives an EntranceListInfo with an empty list.
        JSONArray array = d == null ? null : d.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                EntranceItemInfo item = EntranceItemInfo.parse(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        info.setList(items);
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the item text is written; data, itemType and title are rebuilt from it when read.
        dest.writeString(json);
    }

    public static final Parcelable.Creator<IndexData> CREATOR = new Parcelable.Creator<IndexData>() {
        @Override
        public IndexData createFromParcel(Parcel source) {
            try {
                // Reparses the item, which also rebuilds fresh ExposureStat objects.
                return parseItem(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // A bad string gives an empty block with type 0 and null title and data.
                return new IndexData();
            }
        }

        @Override
        public IndexData[] newArray(int size) {
            return new IndexData[size];
        }
    };
}
