package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

/**
 * 统计信息: the action and fields a game row reports when it is shown or tapped.
 */
public class Stat implements Parcelable {

    public static final Parcelable.Creator<Stat> CREATOR = new Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };

    public String action;

    public String a1;

    /** The game id as text. */
    public String a2;

    public String a3;

    /** 广告id */
    public String adm;

    /** 广告位id */
    public String adp;

    public Stat() {
    }

    Stat(Parcel in) {
        action = in.readString();
        a1 = in.readString();
        a2 = in.readString();
        a3 = in.readString();
        adm = in.readString();
        adp = in.readString();
    }

    public static Stat create(String action, String a1, String a2, String a3, String adm, String adp) {
        Stat stat = new Stat();
        stat.action = action;
        stat.a1 = a1;
        stat.a2 = a2;
        stat.a3 = a3;
        stat.adm = adm;
        stat.adp = adp;
        return stat;
    }

    /**
     * A stat for an ad: a2 is the ad's game id, adm and adp its ad and position ids.
     */
    public static Stat create(Adm ad, String action, String a1) {
        if (ad == null) {
            return create(action, a1, null, null, null, null);
        }
        return create(action, a1, String.valueOf(ad.gameId), null, String.valueOf(ad.admId), String.valueOf(ad.adpId));
    }

    /**
     * A stat for a game: a2 is its id, and the ids of its ad when it came as one.
     */
    public static Stat create(Game game, String action, String a1) {
        if (game == null) {
            return create(action, a1, null, null, null, null);
        }
        Stat stat = create(game.adm, action, a1);
        stat.a2 = String.valueOf(game.getGameId());
        return stat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(a1);
        dest.writeString(a2);
        dest.writeString(a3);
        dest.writeString(adm);
        dest.writeString(adp);
    }
}
