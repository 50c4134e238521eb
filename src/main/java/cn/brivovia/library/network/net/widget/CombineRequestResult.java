/*
 * Carries the result of one part of a combined answer across a Parcel: the id string that part was
 * sent under, plus its RequestResult. The id is written first and the nested result second, in the
 * same order the Parcel constructor reads them, so both places must change together.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one part of a combined answer; combineEnumOrdinal is the id that part was sent
 * under.
 */
public class CombineRequestResult implements Parcelable {

    public String combineEnumOrdinal;
    /**
     * Non-null on a new instance; the Parcel constructor replaces it with whatever was written,
     * null included.
     */
    public RequestResult requestResult = new RequestResult();

    public CombineRequestResult() {
    }

    protected CombineRequestResult(Parcel in) {
        combineEnumOrdinal = in.readString();
        requestResult = in.readParcelable(RequestResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(combineEnumOrdinal);
        dest.writeParcelable(requestResult, flags);
    }

    public static final Creator<CombineRequestResult> CREATOR = new Creator<CombineRequestResult>() {
        @Override
        public CombineRequestResult createFromParcel(Parcel in) {
            return new CombineRequestResult(in);
        }

        @Override
        public CombineRequestResult[] newArray(int size) {
            return new CombineRequestResult[size];
        }
    };
}
