/*
 * Parcelable creator for RecommendKeywordInfo that calls its protected Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendKeywordInfoCreator implements Parcelable.Creator<RecommendKeywordInfo> {
    @Override
    public final RecommendKeywordInfo createFromParcel(Parcel source) {
        return new RecommendKeywordInfo(source);
    }

    @Override
    public final RecommendKeywordInfo[] newArray(int size) {
        return new RecommendKeywordInfo[size];
    }
}
