/*
 * Rebuilds RankInfo objects from a Parcel through RankInfo's Parcel constructor, and creates typed
 * arrays for Android's Parcelable handling.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Parcel;
import android.os.Parcelable;

final class RankInfoCreator implements Parcelable.Creator<RankInfo> {
	
	RankInfoCreator() {}
	
    public final RankInfo createFromParcel(Parcel source) {
        return new RankInfo(source);
    }

    public final RankInfo[] newArray(int size) {
        return new RankInfo[size];
    }
}
