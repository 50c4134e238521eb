/*
 * Acts as the parcel factory for JoinGuildApproveInfo by delegating to that class's
 * package-private parcel constructor, and gives the framework typed arrays of the requested size.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds JoinGuildApproveInfo from a parcel.
 */
final class JoinGuildApproveInfoCreator implements Parcelable.Creator<JoinGuildApproveInfo> {

    @Override
    public final JoinGuildApproveInfo createFromParcel(Parcel parcel) {
        return new JoinGuildApproveInfo(parcel);
    }

    @Override
    public final JoinGuildApproveInfo[] newArray(int size) {
        return new JoinGuildApproveInfo[size];
    }
}
