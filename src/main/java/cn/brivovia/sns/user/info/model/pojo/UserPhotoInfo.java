/*
 * Parses the photo section of a result-wrapped JSON response into a list of UserPhoto plus an
 * isClosed flag. Both are parcelled in a fixed order, the typed list first and then the flag as a
 * byte.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPhotoInfo implements Parcelable {

    public ArrayList<UserPhoto> userPhotoList;

    public boolean isClosed;

    /**
     * Starts with an empty list, so the list is non-null even when no photos are parsed.
     */
    public UserPhotoInfo() {
        this.userPhotoList = new ArrayList<>();
        this.isClosed = false;
    }

    UserPhotoInfo(Parcel in) {
        this.userPhotoList = new ArrayList<>();
        in.readTypedList(userPhotoList, UserPhoto.CREATOR);
        this.isClosed = in.readByte() != 0;
    }

    /**
     * Returns null when the input is null, checkResult() is false, or the data is not a JSON
     * object. getJSONArray throws when "list" is missing, so {"isClosed":true} yields an object
     * with isClosed true and the empty default list; an empty array also keeps that default. If
     * one element is not an object, the photos parsed before it are kept.
     */
    public static UserPhotoInfo parseUserPhotoInfo(JSONObject jsObject) {
        if (jsObject != null) {
            Result result = new Result(jsObject.toString());
            if (result.checkResult()) {
                UserPhotoInfo userPhotoInfo = null;
                try {
                    JSONObject userPhotoJsonObject = new JSONObject(result.getData().toString());
                    userPhotoInfo = new UserPhotoInfo();
                    userPhotoInfo.isClosed = userPhotoJsonObject.optBoolean("isClosed");
                    JSONArray jsonArray = userPhotoJsonObject.getJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        userPhotoInfo.userPhotoList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserPhoto userPhoto = UserPhoto.parseUserPhoto(jsonArray.getJSONObject(i));
                            userPhotoInfo.userPhotoList.add(userPhoto);
                        }
                    }
                } catch (JSONException e) {
                    StatLogger.logException(e);
                }
                return userPhotoInfo;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userPhotoList);
        dest.writeByte(this.isClosed ? (byte) 1 : 0);
    }

    public static final Creator<UserPhotoInfo> CREATOR = new UserPhotoInfoCreator();



}
