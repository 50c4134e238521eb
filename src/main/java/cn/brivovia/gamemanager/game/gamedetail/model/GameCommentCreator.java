/*
 * Parcelable creator: createFromParcel passes the parcel to GameComment's Parcel constructor, and
 * newArray returns a GameComment array of length i.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GameCommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameComment(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GameComment[i];
    }
}
