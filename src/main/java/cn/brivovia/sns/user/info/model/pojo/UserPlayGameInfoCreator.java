/*
 * Supplies the two steps Android needs to unparcel UserPlayGameInfo, one object and an array of a
 * given size; it is package-private to this package.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserPlayGameInfo through its Parcel constructor.
 */
final class UserPlayGameInfoCreator implements Parcelable.Creator<UserPlayGameInfo> {

    @Override
    public UserPlayGameInfo createFromParcel(Parcel in) {
        return new UserPlayGameInfo(in);
    }

    @Override
    public UserPlayGameInfo[] newArray(int size) {
        return new UserPlayGameInfo[size];
    }
}
