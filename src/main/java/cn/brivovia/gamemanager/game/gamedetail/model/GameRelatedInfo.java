/*
 * Holds a game's version, update time and supported systems as plain strings set by other code,
 * carries them through a Parcel and gives a display form of the supported systems.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import jiuyou.lt.R;

/**
 * Version, update time and supported systems of a game.
 */
public class GameRelatedInfo implements Parcelable {
    public String version;
    public String updateTime;
    public String supportInfo;

    public GameRelatedInfo() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected GameRelatedInfo(Parcel in) {
        this.version = in.readString();
        this.updateTime = in.readString();
        this.supportInfo = in.readString();
    }

    /** supportInfo, or a word saying it is unknown. */
    public String getSupportInfo(Context context) {
        // TextUtils.isEmpty covers both null and "", so either one gives the localized unknown
        // word from resources; the context is needed only for that lookup.
        return TextUtils.isEmpty(supportInfo) ? context.getString(R.string.game_detail_unknown) : supportInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.updateTime);
        dest.writeString(this.supportInfo);
    }

    public static final Creator<GameRelatedInfo> CREATOR = new GameRelatedInfoCreator();
}
