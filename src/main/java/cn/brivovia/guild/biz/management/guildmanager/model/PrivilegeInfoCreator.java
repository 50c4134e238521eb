/*
 * Rebuilds PrivilegeInfo objects from a Parcel through PrivilegeInfo's Parcel constructor and
 * allocates typed PrivilegeInfo arrays for Parcelable unmarshalling.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivilegeInfoCreator implements Parcelable.Creator {
    PrivilegeInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PrivilegeInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PrivilegeInfo[size];
    }
}
