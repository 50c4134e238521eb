/*
 * Holds one discovery entry, which can be built in three ways: from org.json in parse, through
 * fastjson binding in parseDiscoveryBundleData, or from a Parcel. parseDiscoveryBundleData also
 * drops "message" entries and fills in live badge counts from other stores before wrapping the
 * list in a Bundle. The Parcel constructor and writeToParcel must read and write the thirteen
 * fields in the same order. equals and hashCode both cover all thirteen fields.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.star.rank.controller.FlowerStateStore;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoveryItemModel implements Parcelable {

    private String iconUrl = null;

    private String name = null;

    /**
     * One of the FLAG_TYPE_* values, which the adapter uses to choose between no badge, a number,
     * a red dot or a "new" mark.
     */
    private int flagType = 0;

    /**
     * Badge count. Its meaning depends on flagType, and parseDiscoveryBundleData may replace it
     * with a live count.
     */
    private int flagNum = 0;

    private String summary = null;

    private String imageUrl = null;

    private String url = null;

    private String groupCode = null;

    private String code = null;

    /**
     * Time text read by isClicked. Its key is KEY_LAST_TIME.
     */
    private String lasttime = null;

    /**
     * Starts at -1 for a bean built by the no-arg constructor, but parse sets it to 0 when the key
     * is missing, because optInt defaults to 0.
     */
    private int effectType = -1;

    private int loginFlag = -1;

    private String loginWord = null;

    /**
     * The FLAG_TYPE_* values 0 to 3 are the cases the adapter's switch handles. Any other value
     * shows no badge.
     */
    public final static int FLAG_TYPE_NO = 0;

    public final static int FLAG_TYPE_NUM = 1;

    public final static int FLAG_TYPE_POINT = 2;

    public final static int FLAG_TYPE_NEW = 3;

    /**
     * Bundle and JSON key names. RankRedPointListener uses KEY_FLAG_TYPE and KEY_FLAG_NUM in its
     * notification bundle.
     */
    public final static String KEY_CODE = "code";

    public final static String KEY_FLAG_TYPE = "flagType";

    public final static String KEY_FLAG_NUM = "flagNum";

    public final static String KEY_LAST_TIME = "lasttime";

    public static final Parcelable.Creator<DiscoveryItemModel> CREATOR = new DiscoveryItemModelCreator();

    /**
     * No-arg constructor used by fastjson's parseArray to create each bean before filling it.
     */
    public DiscoveryItemModel() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both methods together.
     */
    protected DiscoveryItemModel(Parcel in) {
        this.iconUrl = in.readString();
        this.name = in.readString();
        this.flagType = in.readInt();
        this.flagNum = in.readInt();
        this.summary = in.readString();
        this.imageUrl = in.readString();
        this.url = in.readString();
        this.groupCode = in.readString();
        this.code = in.readString();
        this.lasttime = in.readString();
        this.effectType = in.readInt();
        this.loginFlag = in.readInt();
        this.loginWord = in.readString();
    }

    /**
     * Missing keys give empty strings and zeros here rather than nulls, so items from this path
     * never have null string fields.
     */
    public static DiscoveryItemModel parse(JSONObject json) {
        DiscoveryItemModel item = new DiscoveryItemModel();
        item.iconUrl = json.optString("iconUrl");
        item.name = json.optString("name");
        item.flagType = json.optInt("flagType");
        item.flagNum = json.optInt("flagNum");
        item.summary = json.optString("summary");
        item.imageUrl = json.optString("imageUrl");
        item.url = json.optString("url");
        item.groupCode = json.optString("groupCode");
        item.code = json.optString("code");
        item.lasttime = json.optString("lasttime");
        item.effectType = json.optInt("effectType");
        item.loginFlag = json.optInt("loginFlag");
        item.loginWord = json.optString("loginWord");
        return item;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlagType() {
        return flagType;
    }

    public void setFlagType(int flagType) {
        this.flagType = flagType;
    }

    public int getFlagNum() {
        return flagNum;
    }

    public void setFlagNum(int flagNum) {
        this.flagNum = flagNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastTime() {
        return lasttime;
    }

    public void setLastTime(String lasttime) {
        this.lasttime = lasttime;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getLoginWord() {
        return loginWord;
    }

    public void setLoginWord(String loginWord) {
        this.loginWord = loginWord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.name);
        dest.writeInt(this.flagType);
        dest.writeInt(this.flagNum);
        dest.writeString(this.summary);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
        dest.writeString(this.groupCode);
        dest.writeString(this.code);
        dest.writeString(this.lasttime);
        dest.writeInt(this.effectType);
        dest.writeInt(this.loginFlag);
        dest.writeString(this.loginWord);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the four int fields first, then the nine string fields, treating two nulls as
        // equal.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DiscoveryItemModel that = (DiscoveryItemModel) o;

        if (flagType != that.flagType)
            return false;
        if (flagNum != that.flagNum)
            return false;
        if (effectType != that.effectType)
            return false;
        if (loginFlag != that.loginFlag)
            return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        if (groupCode != null ? !groupCode.equals(that.groupCode) : that.groupCode != null)
            return false;
        if (code != null ? !code.equals(that.code) : that.code != null)
            return false;
        if (lasttime != null ? !lasttime.equals(that.lasttime) : that.lasttime != null)
            return false;
        return !(loginWord != null ? !loginWord.equals(that.loginWord) : that.loginWord != null);

    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31, using 0 for a null
        // string, so equal objects get equal hashes.
        int result = iconUrl != null ? iconUrl.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + flagType;
        result = 31 * result + flagNum;
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (groupCode != null ? groupCode.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (lasttime != null ? lasttime.hashCode() : 0);
        result = 31 * result + effectType;
        result = 31 * result + loginFlag;
        result = 31 * result + (loginWord != null ? loginWord.hashCode() : 0);
        return result;
    }

    public boolean isClicked() {
        // An empty or null lasttime, or the all-zero timestamp text, counts as not clicked.
        return !TextUtils.isEmpty(lasttime) && !"0000-00-00 00:00:00".equals(lasttime);
    }

    /**
     * Parses a JSON array into items, drops those with code "message", and overwrites the counts
     * of the "yxlt", "mxlm" and "feed" items with live values. Any exception is logged, and the
     * returned Bundle then holds only the items added before the failure. A null parse result
     * gives an empty list under "discovery_body_data".
     */
    public static Bundle parseDiscoveryBundleData(String data) {
        ArrayList<DiscoveryItemModel> itemModels = new ArrayList<DiscoveryItemModel>();
        try {
            List<DiscoveryItemModel> result = JSON.parseArray(data, DiscoveryItemModel.class);
            if (result != null) {
                int size = result.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        DiscoveryItemModel item = result.get(i);
                        if (!"message".equals(item.getCode())) {
                            if ("yxlt".equals(item.getCode())) {
                                item.setFlagNum(ShareHelper.getStarRankFlower());
                            }
                            if ("mxlm".equals(item.getCode())) {
                                // Example: a message count of 0 and a flower state of 3 give
                                // flagNum 3, and a flag type of FLAG_TYPE_NO becomes
                                // FLAG_TYPE_POINT, so the adapter draws a red dot. Any other flag
                                // type is kept.
                                int mxlmFlowerNum = FlowerStateStore.getInstance().getIntValue("id_form_message_count");
                                // 没有消息数量时，取鲜花状态的值
                                if (mxlmFlowerNum == 0) {
                                    mxlmFlowerNum = FlowerStateStore.getInstance().getIntValue("id_flower_state");
                                }
                                if (mxlmFlowerNum > 0 && item.getFlagType() == DiscoveryItemModel.FLAG_TYPE_NO) {
                                    item.setFlagType(DiscoveryItemModel.FLAG_TYPE_POINT);
                                }
                                item.setFlagNum(mxlmFlowerNum);

                            }
                            if ("feed".equals(item.getCode())) {
                                // The feed count comes from a synchronous framework message. If no
                                // Bundle comes back, the count from the JSON is kept, and a
                                // missing "count" key reads as 0.
                                Bundle feedBundle = Framework.getInstance().getNavigator().sendMessageSync("guild_msg_get_unread_feed_notification_count");
                                if (feedBundle != null) {
                                    item.setFlagNum(feedBundle.getInt("count"));
                                }
                            }
                            itemModels.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        Bundle bItem = new Bundle();
        bItem.putParcelableArrayList("discovery_body_data", itemModels);
        return bItem;
    }
}
