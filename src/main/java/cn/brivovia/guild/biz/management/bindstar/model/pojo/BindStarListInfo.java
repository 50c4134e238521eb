package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The answer of a bind or unbind: the stars the guild has bound afterwards and the server's notice.
 */
public class BindStarListInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BindStarListInfoCreator();
    public ArrayList<BindStarInfo> bindedList = new ArrayList<BindStarInfo>();
    public String noticeMsg;

    public BindStarListInfo() {
    }

    @SuppressWarnings("unchecked")
    BindStarListInfo(Parcel in) {
        in.readTypedList(bindedList, BindStarInfo.CREATOR);
        noticeMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bindedList);
        dest.writeString(noticeMsg);
    }
}
