/*
 * Carries an activity entry's title, redirect link and three icon URLs. It is filled from JSON by
 * parse and passed between Android components as a Parcelable.
 */
package cn.brivovia.gamemanager.game.gamedetail.active;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ActiveInfo implements Parcelable {
    public String title;
    public String redirectUrl;
    public String iconUrl;
    public String floatIconUrl;
    public String columnIconUrl;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(redirectUrl);
        dest.writeString(iconUrl);  
        dest.writeString(floatIconUrl);  
        dest.writeString(columnIconUrl);  
    }
    
    public static ActiveInfo parse(JSONObject jsonObject){
        ActiveInfo activeInfo = new ActiveInfo();
        // optString yields an empty string for a missing key, so absent fields never fail parsing.
        activeInfo.title = jsonObject.optString("title");
        activeInfo.redirectUrl = jsonObject.optString("redirectUrl");
        activeInfo.iconUrl = jsonObject.optString("iconUrl");
        activeInfo.floatIconUrl = jsonObject.optString("floatIconUrl");
        activeInfo.columnIconUrl = jsonObject.optString("columnIconUrl");
        return activeInfo;
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both methods, or every later field shifts.
     */
    ActiveInfo(Parcel in) {
        this.title = in.readString();
        this.redirectUrl = in.readString();
        this.iconUrl = in.readString();
        this.floatIconUrl = in.readString();
        this.columnIconUrl = in.readString();
    }

    public ActiveInfo() {
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ActiveInfo> CREATOR = new Creator<ActiveInfo>() {
        @Override
        public ActiveInfo createFromParcel(Parcel source) {
            return new ActiveInfo(source);
        }

        @Override
        public ActiveInfo[] newArray(int size) {
            return new ActiveInfo[size];
        }
    };
}
