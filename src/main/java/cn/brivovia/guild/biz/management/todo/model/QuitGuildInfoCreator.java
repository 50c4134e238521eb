/*
 * Acts as the parcel factory for QuitGuildInfo by forwarding each parcel to the class's own
 * constructor and creating arrays of the requested size.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds QuitGuildInfo from a parcel.
 */
final class QuitGuildInfoCreator implements Parcelable.Creator<QuitGuildInfo> {

    @Override
    public final QuitGuildInfo createFromParcel(Parcel parcel) {
        return new QuitGuildInfo(parcel);
    }

    @Override
    public final QuitGuildInfo[] newArray(int size) {
        return new QuitGuildInfo[size];
    }
}
