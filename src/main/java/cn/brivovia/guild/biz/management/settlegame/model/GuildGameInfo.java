/*
 * Holds one game from a guild games answer, as game id, name and logo address, built either from
 * the "list" array of a JSON data object or from a Parcel. writeToParcel and the Parcel
 * constructor must keep one field order, and CategoryListItem extends both with its own fields.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A game as the guild game services list it: id, name and logo.
 */
public class GuildGameInfo implements Parcelable {

    public static final Parcelable.Creator<GuildGameInfo> CREATOR = new GuildGameInfoCreator();
    public int gameId;
    public String name;
    public String logoUrl;

    public GuildGameInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: int, string, string. CategoryListItem calls
     * this first and then reads its own fields after these.
     */
    GuildGameInfo(Parcel in) {
        gameId = in.readInt();
        name = in.readString();
        logoUrl = in.readString();
    }

    /** The games under "list" of a data object; entries that are no objects are skipped. */
    public static ArrayList<GuildGameInfo> parse(JSONObject data) {
        ArrayList<GuildGameInfo> list = new ArrayList<GuildGameInfo>();
        // A null data object or a missing "list" gives an empty list, not null.
        JSONArray array = data == null ? null : data.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                GuildGameInfo info = new GuildGameInfo();
                // optInt gives 0 when "gameId" is absent or not a number.
                info.gameId = item.optInt("gameId");
                // "gameName" wins. "name" is only the fallback when "gameName" is missing.
                info.name = item.optString("gameName", item.optString("name"));
                info.logoUrl = item.optString("logoUrl");
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor. A new field must be added at
        // the same place in both.
        dest.writeInt(gameId);
        dest.writeString(name);
        dest.writeString(logoUrl);
    }
}
