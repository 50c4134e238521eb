/*
 * Parses a game's extra-feature flags from server JSON and passes them between Android components
 * as a Parcelable. parse builds the object and uses flag to normalise each flag, while
 * writeToParcel and CREATOR must keep the same field order.
 */
package cn.brivovia.gamemanager.game.mygame.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What a game offers beside the download: gift codes (ka), strategies and a forum.
 */
public class GameExtraInfo implements Parcelable {
    public int gameId;
    public boolean hasKa;
    public boolean hasStrategy;
    public boolean hasForum;

    /** Null for null input; flags are 1/0 or booleans. */
    public static GameExtraInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameExtraInfo info = new GameExtraInfo();
        // optInt gives 0 when gameId is missing or not numeric.
        info.gameId = json.optInt("gameId");
        info.hasKa = flag(json, "hasKa");
        info.hasStrategy = flag(json, "hasStrategy");
        info.hasForum = flag(json, "hasForum");
        return info;
    }

    private static boolean flag(JSONObject json, String key) {
        Object v = json.opt(key);
        // Accepts Boolean true, any number whose intValue is nonzero, or the strings "1" and
        // "true". A missing key, "yes" or 0.5 are all false, because 0.5 truncates to 0.
        return Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).intValue() != 0) || "1".equals(v) || "true".equals(v);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        // Booleans are written as the ints 1 and 0, and createFromParcel reads them back in this
        // same order, so both sides must change together.
        dest.writeInt(hasKa ? 1 : 0);
        dest.writeInt(hasStrategy ? 1 : 0);
        dest.writeInt(hasForum ? 1 : 0);
    }

    public static final Creator<GameExtraInfo> CREATOR = new Creator<GameExtraInfo>() {
        @Override
        public GameExtraInfo createFromParcel(Parcel in) {
            GameExtraInfo o = new GameExtraInfo();
            o.gameId = in.readInt();
            o.hasKa = in.readInt() != 0;
            o.hasStrategy = in.readInt() != 0;
            o.hasForum = in.readInt() != 0;
            return o;
        }

        @Override
        public GameExtraInfo[] newArray(int size) {
            return new GameExtraInfo[size];
        }
    };
}
