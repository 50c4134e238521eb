package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request inside a combined request: its id in the answer (requestAlias), the service it
 * calls (requestURI), and its data and page as JSON text.
 */
public class CombineRequest implements Parcelable {

    public String requestAlias;
    public String requestURI;
    public String requestParams;
    public String pageInfo;

    public CombineRequest() {
    }

    protected CombineRequest(Parcel in) {
        requestAlias = in.readString();
        requestURI = in.readString();
        requestParams = in.readString();
        pageInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestAlias);
        dest.writeString(requestURI);
        dest.writeString(requestParams);
        dest.writeString(pageInfo);
    }

    public static final Creator<CombineRequest> CREATOR = new Creator<CombineRequest>() {
        @Override
        public CombineRequest createFromParcel(Parcel in) {
            return new CombineRequest(in);
        }

        @Override
        public CombineRequest[] newArray(int size) {
            return new CombineRequest[size];
        }
    };
}
