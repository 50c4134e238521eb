/*
 * Carries an upload's answer across a Parcel: the served address, the thumbnail address, the
 * file's position among the files sent together, and a nested RequestResult. writeToParcel and the
 * Parcel constructor use the same field order, url, thumbnailsUrl, index, result, so a new field
 * must be added at the same place in both.
 */
package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to an upload: where the file is served (url, thumbnailsUrl), the upload's state, and
 * the file's index among the files sent together.
 */
public class UploadResult implements Parcelable {

    public String url;
    public String thumbnailsUrl;
    public int index;
    /**
     * Null on a new instance, so callers must check it before calling isSuccess.
     */
    public RequestResult requestResult;

    public UploadResult() {
    }

    protected UploadResult(Parcel in) {
        url = in.readString();
        thumbnailsUrl = in.readString();
        index = in.readInt();
        requestResult = in.readParcelable(RequestResult.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailsUrl);
        dest.writeInt(index);
        dest.writeParcelable(requestResult, flags);
    }

    public static final Creator<UploadResult> CREATOR = new Creator<UploadResult>() {
        @Override
        public UploadResult createFromParcel(Parcel in) {
            return new UploadResult(in);
        }

        @Override
        public UploadResult[] newArray(int size) {
            return new UploadResult[size];
        }
    };
}
