package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A game row of the pick-game list, with the category whose section it sits in.
 */
public class CategoryListItem extends GuildGameInfo {

    public static final Parcelable.Creator<CategoryListItem> CREATOR = new CategoryListItemCreator();

    /** Key of the row's section in the delegate's category maps ("0" search result, "1" linked, "2" hot). */
    public String categoryTypeId = "0";
    /** 1 when the game is settled already. */
    public int state;

    public CategoryListItem() {
    }

    CategoryListItem(Parcel in) {
        super(in);
        categoryTypeId = in.readString();
        state = in.readInt();
    }

    /** A row of the category from a game of another list. */
    public static CategoryListItem from(GuildGameInfo game, String categoryTypeId) {
        CategoryListItem item = new CategoryListItem();
        item.gameId = game.gameId;
        item.name = game.name;
        item.logoUrl = game.logoUrl;
        item.categoryTypeId = categoryTypeId;
        return item;
    }

    /** The rows of the category from the games under "list" of an answer's data. */
    public static List<CategoryListItem> parse(JSONObject data, String categoryTypeId) {
        List<CategoryListItem> list = new ArrayList<CategoryListItem>();
        JSONArray array = data == null ? null : data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject game = array.optJSONObject(i);
            if (game != null) {
                CategoryListItem item = new CategoryListItem();
                item.gameId = game.optInt("gameId");
                item.name = game.optString("gameName", game.optString("name"));
                item.logoUrl = game.optString("logoUrl");
                item.state = game.optInt("state");
                item.categoryTypeId = categoryTypeId;
                list.add(item);
            }
        }
        return list;
    }

    /** Matches SelectableListAdapter.setSelectedId, which compares the hash of the id's text. */
    @Override
    public int hashCode() {
        return String.valueOf(gameId).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(categoryTypeId);
        dest.writeInt(state);
    }
}
