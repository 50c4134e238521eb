/*
 * Holds one location fix: coordinates, address parts, POI data, an optional status and the time it
 * was last modified. It travels two ways: as a Parcelable inside Bundles, and as a JSON string
 * produced by toString and read back by formatFromString for the preference cache. The JSON keys
 * written and read must stay identical, and the Parcel write and read orders must match field for
 * field.
 */
package cn.brivovia.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class NGLocationInfo implements Parcelable {

    public double longitude;
    public double latitude;
    public String country;
    public String provider;
    public String province;
    public String cityName;
    public String cityCode;
    public String district;
    public String address;
    /**
     * Null after the no-arg constructor or when a null was parcelled; set to a new status object
     * whenever formatFromString succeeds.
     */
    public NGLocationStatus mStatus;
    /**
     * Compared with System.currentTimeMillis by the cache expiry check, so it must be in epoch
     * milliseconds.
     */
    public long lastModifyTime;
    public double altitude;
    public float accuracy;
    public float bearing;
    public String poiId;
    public String poiName;
    public String road;
    public String street;

    public NGLocationInfo() {

    }

    @Override
    public String toString() {
        // org.json putOpt skips a null value, so unset strings are left out of the JSON rather
        // than written as null.
        JSONObject jObject = new JSONObject();
        try {
            jObject.putOpt("longitude", longitude);
            jObject.putOpt("latitude", latitude);
            jObject.putOpt("country", country);
            jObject.putOpt("province", province);
            jObject.putOpt("city_name", cityName);
            jObject.putOpt("district", district);
            jObject.putOpt("address", address);
            jObject.putOpt("last_modify_time", lastModifyTime);
            jObject.putOpt("altitude", altitude);
            jObject.putOpt("accuracy", accuracy);
            jObject.putOpt("bearing", bearing);
            jObject.putOpt("poiId", poiId);
            jObject.putOpt("poi_name", poiName);
            jObject.putOpt("road", road);
            jObject.putOpt("street", street);
            jObject.putOpt("provider", provider);
            jObject.putOpt("city_code", cityCode);
            // The no-arg constructor leaves mStatus null, so the status keys are written only
            // when it is set.
            if (mStatus != null) {
                jObject.putOpt("status_code", mStatus.statusCode);
                jObject.putOpt("status_msg", mStatus.statusMsg);
            }

        } catch (JSONException ignore) {
        }
        return jObject.toString();
    }

    /**
     * Returns null for null input, for text that parses to null, or when any exception occurs.
     * fastjson's getDouble, getLong and getFloat return boxed values, so a missing numeric key
     * unboxes to a NullPointerException and the whole parse yields null. A cache entry without
     * "longitude", for example, loads as null.
     */
    public static NGLocationInfo formatFromString(String locationCache) {
        if (locationCache != null) {
            try {
                com.alibaba.fastjson.JSONObject jSONObject = JSON.parseObject(locationCache);
                if (jSONObject != null) {
                    NGLocationInfo info = new NGLocationInfo();
                    info.longitude = jSONObject.getDouble("longitude");
                    info.latitude = jSONObject.getDouble("latitude");
                    info.country = jSONObject.getString("country");
                    info.province = jSONObject.getString("province");
                    info.cityName = jSONObject.getString("city_name");
                    info.district = jSONObject.getString("district");
                    info.address = jSONObject.getString("address");
                    info.lastModifyTime = jSONObject.getLong("last_modify_time");
                    info.altitude=jSONObject.getDouble("altitude");
                    info.accuracy=jSONObject.getFloat("accuracy");
                    info.bearing=jSONObject.getFloat("bearing");
                    info.poiId=jSONObject.getString("poiId");
                    info.poiName=jSONObject.getString("poi_name");
                    info.road=jSONObject.getString("road");
                    info.street=jSONObject.getString("street");
                    info.provider=jSONObject.getString("provider");
                    info.cityCode=jSONObject.getString("city_code");

                    // A status object is always attached here, even when the status keys are
                    // absent from the JSON.
                    NGLocationStatus status = new NGLocationStatus();
                    status.statusCode = jSONObject.getInteger("status_code");
                    status.statusMsg = jSONObject.getString("status_msg");
                    info.mStatus=status;
                    return info;
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android unparcels this type through this public static CREATOR field.
     */
    public static final Creator<NGLocationInfo> CREATOR = new NGLocationInfoCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor exactly: six numbers, eleven strings,
        // then the status. Reordering either side shifts every later field.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeLong(this.lastModifyTime);
        dest.writeDouble(this.altitude);
        dest.writeFloat(this.accuracy);
        dest.writeFloat(this.bearing);
        dest.writeString(this.address);
        dest.writeString(this.country);
        dest.writeString(this.district);
        dest.writeString(this.poiId);
        dest.writeString(this.poiName);
        dest.writeString(this.road);
        dest.writeString(this.street);
        dest.writeString(this.provider);
        dest.writeString(this.province);
        dest.writeString(this.cityName);
        dest.writeString(this.cityCode);
        // Writing a null status is allowed; the matching readParcelable then returns null.
        dest.writeParcelable(this.mStatus, 0);
    }

    protected NGLocationInfo(Parcel in) {
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.lastModifyTime = in.readLong();
        this.altitude = in.readDouble();
        this.accuracy = in.readFloat();
        this.bearing = in.readFloat();
        this.address = in.readString();
        this.country = in.readString();
        this.district = in.readString();
        this.poiId = in.readString();
        this.poiName = in.readString();
        this.road = in.readString();
        this.street = in.readString();
        this.provider = in.readString();
        this.province = in.readString();
        this.cityName = in.readString();
        this.cityCode = in.readString();
        // The status class's loader is passed so the nested Parcelable can be instantiated when
        // unparcelling.
        this.mStatus = in.readParcelable(NGLocationStatus.class.getClassLoader());
    }

}
