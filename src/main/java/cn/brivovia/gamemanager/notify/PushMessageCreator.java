/*
 * Parcelable creator for PushMessage. It rebuilds a message through PushMessage's Parcel
 * constructor so that bundles can carry messages between the observer and the controller.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Parcel;
import android.os.Parcelable;

final class PushMessageCreator implements Parcelable.Creator {

    PushMessageCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new PushMessage(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PushMessage[size];
    }

}
