/*
 * Rebuilds CommentParameter objects from a Parcel through its Parcel constructor and allocates
 * CommentParameter arrays for Android unmarshalling.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentParcelableCreator implements Parcelable.Creator {
    CommentParcelableCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CommentParameter(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CommentParameter[size];
    }
}
