/*
 * Rebuilds SearchGroupInfo objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable creator for that class.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description 搜索群详情创建者
 */

final class SearchGroupInfoCreator implements Parcelable.Creator {
    SearchGroupInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new SearchGroupInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SearchGroupInfo[size];
    }
}
