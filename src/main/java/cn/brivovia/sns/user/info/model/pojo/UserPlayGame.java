/*
 * Builds a played-game entry from JSON and carries it as a Parcelable. parseUserPlayGame gives
 * defaults for absent keys, and the parcel methods move the four fields in a fixed order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A game a user plays: id, short name, icon; isVisible shows it on the home page.
 */
public class UserPlayGame implements Parcelable {

    public int gameId;
    public String shortName;
    public String iconUrl;
    public boolean isVisible;

    public UserPlayGame() {
    }

    /** From {"gameId", "shortName", "iconUrl", "isVisible"}; null for null. */
    public static UserPlayGame parseUserPlayGame(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPlayGame game = new UserPlayGame();
        // A missing gameId gives 0, and missing names or icons give empty strings.
        game.gameId = json.optInt("gameId");
        game.shortName = json.optString("shortName");
        game.iconUrl = json.optString("iconUrl");
        // Unlike the other flags in these classes, a missing "isVisible" defaults to true, so a
        // game shows unless the server sends false.
        game.isVisible = json.optBoolean("isVisible", true);
        return game;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(shortName);
        dest.writeString(iconUrl);
        // Written as one byte, 1 for visible; the constructor treats any nonzero byte as true, and
        // the field order must match its reads.
        dest.writeByte((byte) (isVisible ? 1 : 0));
    }

    protected UserPlayGame(Parcel in) {
        gameId = in.readInt();
        shortName = in.readString();
        iconUrl = in.readString();
        isVisible = in.readByte() != 0;
    }

    public static final Creator<UserPlayGame> CREATOR = new Creator<UserPlayGame>() {
        @Override
        public UserPlayGame createFromParcel(Parcel in) {
            return new UserPlayGame(in);
        }

        @Override
        public UserPlayGame[] newArray(int size) {
            return new UserPlayGame[size];
        }
    };
}
