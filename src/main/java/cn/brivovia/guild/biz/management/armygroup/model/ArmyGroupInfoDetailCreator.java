/*
 * Parcelable.Creator that rebuilds ArmyGroupInfoDetail objects through their Parcel constructor
 * and makes typed arrays of them.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArmyGroupInfoDetailCreator implements Parcelable.Creator<ArmyGroupInfoDetail> {

    ArmyGroupInfoDetailCreator() {
    }

    @Override
    public final ArmyGroupInfoDetail createFromParcel(Parcel source) {
        return new ArmyGroupInfoDetail(source);
    }

    @Override
    public final ArmyGroupInfoDetail[] newArray(int size) {
        return new ArmyGroupInfoDetail[size];
    }
}
