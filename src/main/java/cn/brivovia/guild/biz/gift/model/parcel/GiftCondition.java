/*
 * Holds one gift condition, made of a type code (contribution or fund), a numeric value and an
 * enabled flag. It moves between components through a Parcel and is sent to the server as JSON.
 * CREATOR passes incoming parcels to the package-private Parcel constructor, which reads the
 * fields back in the order writeToParcel writes them.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼包条件
 *
 */
public class GiftCondition implements Parcelable {

    /**
     * 类型：1：贡献值，2：资金
     */
    public static final int TYPE_CONTRIBUTION = 1;
    public static final int TYPE_FUND = 2;
    /**
     * 条件类型
     */
    public int type;

    /**
     * 数值
     */
    public int value;

    /**
     * 是否启用
     */
    public boolean enabled = true;

    public GiftCondition() {
    }

    /**
     * The constructor must read int, int, byte in exactly the order writeToParcel writes them.
     * Reordering either side makes the fields come back swapped or misread.
     */
    GiftCondition(Parcel in) {
        type = in.readInt();
        value = in.readInt();
        enabled = in.readByte() != 0;
    }

    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        ToastUtil.putJson(json, "type", type);
        ToastUtil.putJson(json, "value", value);
        ToastUtil.putJson(json, "enabled", enabled);

        return json;
    }

    /**
     * Returns null rather than an empty array when the list is null or empty. Otherwise it adds
     * one JSON object per condition, so two conditions give a two-element array.
     */
    public static JSONArray toJSONArr(List<GiftCondition> conditions) {
        JSONArray jsonArray = null;
        if ((conditions != null ? conditions.size() : 0) != 0) {
            jsonArray = new JSONArray();
            for (GiftCondition condition : conditions) {
                final JSONObject jsonObject = condition.toJsonObj();
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }
        return jsonArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(value);
        // The boolean is stored as a byte, 1 or 0, because the constructor reads it back with
        // readByte() != 0.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<GiftCondition> CREATOR = new GiftConditionCreator();
}
