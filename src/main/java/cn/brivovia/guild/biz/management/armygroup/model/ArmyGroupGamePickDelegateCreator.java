/*
 * Rebuilds ArmyGroupGamePickDelegate objects from a Parcel through its package-private Parcel
 * constructor and makes typed arrays of them; it backs the delegate's CREATOR field.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArmyGroupGamePickDelegateCreator implements Parcelable.Creator<ArmyGroupGamePickDelegate> {

    ArmyGroupGamePickDelegateCreator() {
    }

    @Override
    public final ArmyGroupGamePickDelegate createFromParcel(Parcel source) {
        return new ArmyGroupGamePickDelegate(source);
    }

    @Override
    public final ArmyGroupGamePickDelegate[] newArray(int size) {
        return new ArmyGroupGamePickDelegate[size];
    }
}
