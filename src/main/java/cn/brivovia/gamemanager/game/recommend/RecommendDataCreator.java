/*
 * Parcelable creator for RecommendData that rebuilds instances through its package-private Parcel
 * constructor and sizes arrays for unparceling.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendDataCreator implements Parcelable.Creator<RecommendData> {
    @Override
    public final RecommendData createFromParcel(Parcel source) {
        return new RecommendData(source);
    }

    @Override
    public final RecommendData[] newArray(int size) {
        return new RecommendData[size];
    }
}
