/*
 * Parses one page of home-page visitors from a result block and can be passed on as a Parcelable.
 * parseUserGuestInfo checks the block, turns each entry of data's "list" into a UserGuest and
 * attaches the paging from the block's page part.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.net.model.Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The visitors of my home page, one page of them, and the paging of the list.
 */
public class UserGuestInfo implements Parcelable {

    /**
     * Starts empty, so a parsed answer without a list still gives an empty list, not null.
     */
    public ArrayList<UserGuest> userGuestsList = new ArrayList<>();
    public PageInfo pageInfo;

    public UserGuestInfo() {
    }

    /** From a result block whose data holds "list"; null for null input or a failed result. */
    public static UserGuestInfo parseUserGuestInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        UserGuestInfo info = new UserGuestInfo();
        JSONArray list = ((JSONObject) result.getData()).optJSONArray("list");
        // The null check sits in the loop condition, so a missing "list" just ends with no
        // visitors. Entries that are not objects come back null from UserGuest.parseUserGuest and
        // are skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            UserGuest guest = UserGuest.parseUserGuest(list.optJSONObject(i));
            if (guest != null) {
                info.userGuestsList.add(guest);
            }
        }
        // Paging is read from the result's page part, not from data.
        info.pageInfo = PageInfo.parse(result.getPage());
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as typed UserGuest entries and read back with UserGuest.CREATOR. The
        // order, list first and then pageInfo, must match the Parcel constructor.
        dest.writeTypedList(userGuestsList);
        dest.writeParcelable(pageInfo, flags);
    }

    protected UserGuestInfo(Parcel in) {
        userGuestsList = in.createTypedArrayList(UserGuest.CREATOR);
        // PageInfo's class loader lets the nested Parcelable be recreated.
        pageInfo = in.readParcelable(PageInfo.class.getClassLoader());
    }

    public static final Creator<UserGuestInfo> CREATOR = new Creator<UserGuestInfo>() {
        @Override
        public UserGuestInfo createFromParcel(Parcel in) {
            return new UserGuestInfo(in);
        }

        @Override
        public UserGuestInfo[] newArray(int size) {
            return new UserGuestInfo[size];
        }
    };
}
