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
 * One block of the home page: its type (HomeItemType), title and data, parsed by type. It is
 * parcelled as its JSON and parsed again on the other side.
 */
public class IndexData implements Parcelable {
    public int itemType;
    public String title;
    public Object data;
    private String json;

    /**
     * Reads the blocks of the list "list": {"type", "title", "data"}.
     */
    public static ArrayList<IndexData> parse(JSONObject object) {
        ArrayList<IndexData> list = new ArrayList<IndexData>();
        JSONArray array = object == null ? null : object.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(parseItem(item));
                }
            }
        }
        return list;
    }

    static IndexData parseItem(JSONObject item) {
        IndexData o = new IndexData();
        o.json = item.toString();
        o.itemType = item.optInt("type");
        o.title = item.optString("title");
        JSONObject d = item.optJSONObject("data");
        String a1 = "sy_" + o.itemType;
        switch (o.itemType) {
            case HomeItemType.NAVIGATION:
                o.data = IndexNavigateData.parse(d);
                break;
            case HomeItemType.AD:
                o.data = AdTextPic.parse(d == null ? new JSONObject() : d);
                break;
            case HomeItemType.HEADLINE:
                o.data = Headline.parse(d, a1);
                break;
            case HomeItemType.RECOMMEND_SLIDE:
                o.data = IndexEditorRecommendData.parse(d, a1);
                break;
            case HomeItemType.TOPIC:
                o.data = IndexTopicData.parse(d);
                break;
            case HomeItemType.AD_BANNER:
                o.data = IndexOpenTestData.parse(d, a1);
                break;
            case HomeItemType.ENTRANCE_LIST:
                o.data = parseEntrances(d);
                break;
            default:
                o.data = IndexGameListData.parse(d, a1);
                break;
        }
        return o;
    }

    private static EntranceListInfo parseEntrances(JSONObject d) {
        EntranceListInfo info = new EntranceListInfo();
        ArrayList<EntranceItemInfo> items = new ArrayList<EntranceItemInfo>();
        JSONArray array = d == null ? null : d.optJSONArray("entrances");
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
        dest.writeString(json);
    }

    public static final Parcelable.Creator<IndexData> CREATOR = new Parcelable.Creator<IndexData>() {
        @Override
        public IndexData createFromParcel(Parcel source) {
            try {
                return parseItem(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new IndexData();
            }
        }

        @Override
        public IndexData[] newArray(int size) {
            return new IndexData[size];
        }
    };
}
