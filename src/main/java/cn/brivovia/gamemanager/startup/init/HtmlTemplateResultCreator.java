/*
 * Parcelable creator for HtmlTemplateResult that rebuilds an instance through its Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package cn.brivovia.gamemanager.startup.init;

import android.os.Parcel;
import android.os.Parcelable;

final class HtmlTemplateResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new HtmlTemplateResult(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HtmlTemplateResult[size];
    }
}
