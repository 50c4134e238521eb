/*
 * Carries one GuildGiftInfo across a Parcel. The constructor reads back the single slot that
 * writeToParcel fills, using GuildGiftInfo's class loader so the gift can be rebuilt.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of handing out a gift: the gift as it is afterwards.
 */
public class AssignGiftInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AssignGiftInfoCreator();
    public GuildGiftInfo guildGiftInfos;

    public AssignGiftInfo() {
    }

    AssignGiftInfo(Parcel in) {
        // A gift written as null comes back as null.
        guildGiftInfos = in.readParcelable(GuildGiftInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(guildGiftInfos, flags);
    }
}
