/*
 * Rebuilds SnsHomeMenuListInfo objects from a Parcel through their Parcel constructor, and
 * allocates typed arrays of the requested size.
 */
package cn.brivovia.sns.feed.topiclist.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class SnsHomeMenuListInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new SnsHomeMenuListInfo(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SnsHomeMenuListInfo[size];
	}
}
