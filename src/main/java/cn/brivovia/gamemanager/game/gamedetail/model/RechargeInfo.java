/*
 * Holds the texts and redirect URL of a recharge offer, filled from a JSON response by parse and
 * carried between components as a Parcelable. parse reads the "data" object either as the offer
 * itself or, when "data" has a "list" key, from the first element of that array. writeToParcel and
 * the Parcel constructor must keep the same four fields in the same order, or values land in the
 * wrong fields.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeInfo implements Parcelable {
    public String discountContent;
    public String guideContent;
    public String buyButtonContent;
    public String redirectUrl;

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected RechargeInfo(Parcel in) {
        discountContent = in.readString();
        guideContent = in.readString();
        buyButtonContent = in.readString();
        redirectUrl = in.readString();
    }

    public RechargeInfo() {

    }

    public static final Creator<RechargeInfo> CREATOR = new RechargeInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountContent);
        dest.writeString(guideContent);
        dest.writeString(buyButtonContent);
        dest.writeString(redirectUrl);
    }

    /**
     * Returns null when json is null, when "list" is missing, empty or not an array, or when its
     * first element is not an object. If "data" is absent, data.has throws, the exception is
     * logged and null is returned. Missing string keys become "" through optString.
     */
    public static RechargeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        RechargeInfo rechargeInfo = null;
        try {
            JSONObject data = json.optJSONObject("data");
            // Only the first list element is used; any further elements are ignored.
            if (data.has("list")) {
                JSONArray list = data.optJSONArray("list");
                if (list != null && list.length() > 0) {
                    JSONObject listObject = list.optJSONObject(0);
                    if (listObject != null) {
                        RechargeInfo info = new RechargeInfo();
                        // Matching ignores case so "<BR>" matches as well, and the rest of the text
                        // keeps its case. For example, "Save<BR>10%" becomes "Save\n10%".
                        info.discountContent = listObject.optString("discountContent").replaceAll("(?i)<br>", "\n");
                        info.guideContent = ForumPostHelper.cleanContent(listObject.optString("guideContent"));
                        info.buyButtonContent = listObject.optString("buyButtonContent");
                        info.redirectUrl = listObject.optString("redirectUrl");
                        rechargeInfo = info;
                    }
                }
            } else {
                RechargeInfo info = new RechargeInfo();
                info.discountContent = data.optString("discountContent").replaceAll("(?i)<br>", "\n");
                info.guideContent = ForumPostHelper.cleanContent(data.optString("guideContent"));
                info.buyButtonContent = data.optString("buyButtonContent");
                info.redirectUrl = data.optString("redirectUrl");
                rechargeInfo = info;
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return rechargeInfo;
    }
}
