/*
 * Parcelable creator for BatchAddFollowUserTask.FollowStatus. createFromParcel leaves all reading
 * to the Parcel constructor, so that constructor must read fields in the order they were written.
 * newArray returns an empty array of the given size.
 */
package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BatchAddFollowUserTask.FollowStatus through its Parcel constructor.
 */
final class FollowStatusCreator implements Parcelable.Creator<BatchAddFollowUserTask.FollowStatus> {

    @Override
    public BatchAddFollowUserTask.FollowStatus createFromParcel(Parcel parcel) {
        return new BatchAddFollowUserTask.FollowStatus(parcel);
    }

    @Override
    public BatchAddFollowUserTask.FollowStatus[] newArray(int size) {
        return new BatchAddFollowUserTask.FollowStatus[size];
    }
}
