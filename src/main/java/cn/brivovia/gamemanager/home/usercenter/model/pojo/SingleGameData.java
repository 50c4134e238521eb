/*
 * Reads the blocks of the single-game page from a combined answer and hands each block's data to a
 * parser chosen by its type. parse walks list.data.list and passes each object to parseItem, which
 * keeps the raw JSON text next to the parsed fields. writeToParcel sends only that text, and
 * CREATOR runs parseItem on it again, so the parsed data object never has to be parcelable itself.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.gamemanager.home.main.singlegame.SingleGameItemType;

/**
 * One block of the single-game page: its type (SingleGameItemType), title and data, parsed by
 * type. It is parcelled as its JSON and parsed again on the other side.
 */
public class SingleGameData implements Parcelable {
    public int itemType;
    public String title;
    public Object data;
    /**
     * Raw text of the block and the only thing written to a Parcel, so any field changed after
     * parsing is not carried across.
     */
    private String json;

    /**
     * Reads the blocks ({"type", "title", "data"}) of the combined answer's part "list": its
     * data's "list".
     */
    public static ArrayList<SingleGameData> parse(JSONObject object) {
        ArrayList<SingleGameData> list = new ArrayList<SingleGameData>();
        JSONObject part = object == null ? null : object.optJSONObject("list");
        JSONObject data = part == null ? null : part.optJSONObject("data");
        // A missing level anywhere along list, data, list yields an empty result, not null.
        JSONArray array = data == null ? null : data.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Elements that are not objects are skipped, so parseItem never receives null.
                if (item != null) {
                    list.add(parseItem(item));
                }
            }
        }
        return list;
    }

    static SingleGameData parseItem(JSONObject item) {
        SingleGameData o = new SingleGameData();
        o.json = item.toString();
        o.itemType = item.optInt("type");
        o.title = item.optString("title");
        JSONObject d = item.optJSONObject("data");
        // The same prefix string goes to both the navigation and the game-list parsers; the
        // category parser takes none.
        String a1 = "dj_" + o.itemType;
        switch (o.itemType) {
            case SingleGameItemType.NAVIGATION:
            case SingleGameItemType.AD_GRID:
                o.data = SingleGameNavigateData.parse(d, a1);
                break;
            case SingleGameItemType.CATEGORY:
            case SingleGameItemType.SECOND_CATEGORY:
                o.data = SingleGameCategoryData.parse(d);
                break;
            // Any type not named above, including 0 from a missing "type", is read as a game list.
            default:
                o.data = IndexGameListData.parse(d, a1);
                break;
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Parcelable.Creator<SingleGameData> CREATOR = new Parcelable.Creator<SingleGameData>() {
        @Override
        public SingleGameData createFromParcel(Parcel source) {
            try {
                return parseItem(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return new SingleGameData();
            }
        }

        @Override
        public SingleGameData[] newArray(int size) {
            return new SingleGameData[size];
        }
    };
}
