/*
 * Holds a numeric code and message parsed from a JSON response, and can be passed through a
 * Parcel.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NetState implements Parcelable {
    public int code;
    public String msg;

    public static NetState parse(JSONObject jsonObject) {
        NetState netState = new NetState();
        // optInt and optString yield 0 and an empty string when a key is missing.
        netState.code = jsonObject.optInt("code");
        netState.msg = jsonObject.optString("msg");
        return netState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as code, then msg; the Parcel constructor reads in the same order, so both must
        // change together.
        parcel.writeInt(code);
        parcel.writeString(this.msg);
    }
    

    public static final Parcelable.Creator<NetState> CREATOR = new NetStateCreator();

    NetState(Parcel in) {
        code=in.readInt();
        msg=in.readString();
    }
    public NetState(){
        
    }

}
