/*
 * Rebuilds Privilege objects from a Parcel through Privilege's Parcel constructor and allocates
 * typed Privilege arrays for Android's Parcelable machinery.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivilegeCreator implements Parcelable.Creator {
    PrivilegeCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Privilege(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Privilege[size];
    }
}
