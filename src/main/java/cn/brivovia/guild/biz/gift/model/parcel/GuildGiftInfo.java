package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A gift of the guild storage: its scene id, name, icon and platform, the counts, what taking it
 * costs (consumeType, consumePrice), how it is handed out (assignType 1 automatic, 2 by hand,
 * 3 personal) and its shelf status (giftStatus 1 on the shelf).
 */
public class GuildGiftInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GuildGiftInfoCreator();
    public String sceneId;
    public String name;
    public String iconUrl;
    public int platformId;
    public int remainCount;
    public int totalCount;
    public int consumeType;
    public int consumePrice;
    public int assignType;
    public int giftStatus;

    public GuildGiftInfo() {
    }

    GuildGiftInfo(Parcel in) {
        sceneId = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        platformId = in.readInt();
        remainCount = in.readInt();
        totalCount = in.readInt();
        consumeType = in.readInt();
        consumePrice = in.readInt();
        assignType = in.readInt();
        giftStatus = in.readInt();
    }

    /** One gift from its JSON object; null for null. */
    public static GuildGiftInfo buildNoticeList(JSONObject json) {
        if (json == null) {
            return null;
        }
        GuildGiftInfo info = new GuildGiftInfo();
        info.sceneId = json.optString("sceneId");
        info.name = json.optString("name");
        info.iconUrl = json.optString("iconUrl");
        info.platformId = json.optInt("platformId");
        info.remainCount = json.optInt("remainCount");
        info.totalCount = json.optInt("totalCount");
        info.consumeType = json.optInt("consumeType");
        info.consumePrice = json.optInt("consumePrice");
        info.assignType = json.optInt("assignType");
        info.giftStatus = json.optInt("giftStatus");
        return info;
    }

    /** The gifts of a list; entries that are no objects are skipped. */
    public static ArrayList<GuildGiftInfo> parse(JSONArray array) {
        ArrayList<GuildGiftInfo> list = new ArrayList<GuildGiftInfo>();
        for (int i = 0; array != null && i < array.length(); i++) {
            GuildGiftInfo info = buildNoticeList(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /** What the put-away button does next: 2 takes a gift on the shelf down, 1 puts it up. */
    public static int getPutAwayNextType(int giftStatus) {
        return giftStatus == 1 ? 2 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sceneId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(platformId);
        dest.writeInt(remainCount);
        dest.writeInt(totalCount);
        dest.writeInt(consumeType);
        dest.writeInt(consumePrice);
        dest.writeInt(assignType);
        dest.writeInt(giftStatus);
    }
}
