/*
 * A Parcelable.Creator that rebuilds CategoryInfo objects from a Parcel and makes empty
 * CategoryInfo arrays of a requested size.
 */
package cn.brivovia.gamemanager.home.category.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds CategoryInfo through its Parcel constructor.
 */
final class CategoryInfoCreator implements Parcelable.Creator<CategoryInfo> {
    @Override
    public CategoryInfo createFromParcel(Parcel source) {
        // The fields come off the Parcel in whatever order CategoryInfo's Parcel constructor reads
        // them.
        return new CategoryInfo(source);
    }

    @Override
    public CategoryInfo[] newArray(int size) {
        // The array's slots are all null; the Parcel framework fills them.
        return new CategoryInfo[size];
    }
}
