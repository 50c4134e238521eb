package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A gift application as the approval answer lists it (the applicants whose approval failed).
 */
public class ApplyGiftApproveInfo extends ApproveBaseInfo {

    public static final Parcelable.Creator CREATOR = new ApplyGiftApproveInfoCreator();

    public ApplyGiftApproveInfo() {
    }

    ApplyGiftApproveInfo(Parcel in) {
        super(in);
    }

    /** Null or empty input gives an empty list; entries that are not objects are skipped. */
    public static ArrayList<ApplyGiftApproveInfo> parse(JSONArray data) {
        ArrayList<ApplyGiftApproveInfo> list = new ArrayList<ApplyGiftApproveInfo>();
        int length = data != null ? data.length() : 0;
        for (int i = 0; i < length; i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                ApplyGiftApproveInfo info = new ApplyGiftApproveInfo();
                info.userId = item.optLong("ucid");
                info.userName = item.optString("userName");
                info.content = item.optString("content");
                info.id = item.optLong("id");
                list.add(info);
            }
        }
        return list;
    }
}
