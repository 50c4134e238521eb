/*
 * Rebuilds CategoryListItem objects from a Parcel through its Parcel constructor and makes typed
 * arrays for Android's Parcelable unmarshalling.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoryListItemCreator implements Parcelable.Creator<CategoryListItem> {
    @Override
    public CategoryListItem createFromParcel(Parcel source) {
        return new CategoryListItem(source);
    }

    @Override
    public CategoryListItem[] newArray(int size) {
        return new CategoryListItem[size];
    }
}
