/*
 * Holds the key/value data for one share request in an insertion-ordered map, plus a separate
 * cache map, a StatInfo, a disabled flag and the inherited screenshot flag. Typed getters and
 * setters read and write fixed keys in that map. encodeUrl turns its string entries into a URL
 * query, while clone and the Parcelable methods copy it or pass it between components. Static
 * helpers lazily parse the dynamic config entry "native_share_config" into one JSON object shared
 * by every instance, and report whether that object has a non-empty "list" array.
 */
package cn.brivovia.share.core;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享参数的封装类，方便业务封装分享参数
 */
public class ShareParameter extends BaseParameter implements Parcelable, Cloneable {
    public static final String SHARE_TYPE_SCREENSHOT = "screenShot";

    /**
     * 默认本地分享类型
     */
    public static final String SHARE_TYPE_COMMON = "common";

    /**
     * 从应用内部分享
     */
    public static final String FROM_CLIENT = "self";

    /**
     * 以SDK方式分享
     */
    public static final String FROM_SDK = "sdk";

    /**
     * 以Activity方式分享
     */
    public static final String FROM_ACTIVITY = "activity";

    /**
     * Used by Parcel to rebuild instances, including when ShareParameter is read with
     * getParcelable from a Bundle.
     */
    public static final Creator<ShareParameter> CREATOR = new ShareParameterCreator();

    /**
     * Shared by all instances; null means the config was empty, not yet loaded, or failed to
     * parse.
     */
    protected static JSONObject sFlexJsonParams = null;

    /**
     * Insertion order is kept, so encodeUrl emits keys in the order they were first put.
     */
    private LinkedHashMap<String, Object> mParams = new LinkedHashMap<String, Object>();
    private StatInfo statInfo;
    private boolean disabled;
    private HashMap<String, Object> mShareCache = new HashMap<String, Object>();

    /**
     * Triggers a lazy load, then returns true only when the parsed config has a "list" array with
     * at least one element; an empty or unparseable config gives false.
     */
    public static boolean isFlexParamsInitialized() {
        if (sFlexJsonParams == null) {
            initFlexParams();
        }

        return sFlexJsonParams == null ? false : checkFlexParamValid();
    }

    private static boolean checkFlexParamValid() {
        JSONArray list = ToastUtil.getJsonArray(sFlexJsonParams, "list");
        boolean valid = list != null && list.length() != 0;
        StatLogger.debug("share#checkFlexParamValid:" + valid + ", list:" + (list == null ? "none" : list.toString()));
        return valid;
    }

    private static void initFlexParams() {
        // Once a parse succeeds the object is kept and never reloaded, while an empty or broken
        // config leaves it null so the next call tries again.
        if (sFlexJsonParams == null) {
            String config = DynamicConfigCenter.getInstance().getString("native_share_config");
            StatLogger.debug("Share# initFlexParams str=" + config);
            if (!TextUtils.isEmpty(config)) {
                try {
                    sFlexJsonParams = new JSONObject(config);
                } catch (JSONException e) {
                    StatLogger.error(e);
                    sFlexJsonParams = null;
                }
            }
        }
    }

    public static Object getValueFromFlexParams(String key) {
        initFlexParams();
        // JSONObject.opt returns null for a missing key, so callers get null both for an absent
        // config and for an absent key.
        return sFlexJsonParams == null ? null : sFlexJsonParams.opt(key);
    }

    ShareParameter(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them: statInfo, disabled, params,
        // cache, then screenshot; changing one side without the other corrupts every later field.
        super();
        statInfo = parcel.readParcelable(StatInfo.class.getClassLoader());
        disabled = parcel.readByte() != 0;
        // readMap fills the map created by the field initializer, which is still empty at this
        // point.
        parcel.readMap(mParams, ShareParameter.class.getClassLoader());
        // The cache map from the field initializer is replaced by the deserialized one.
        mShareCache = (HashMap) parcel.readSerializable();
        share_screen_shot = parcel.readByte() != 0;
    }

    public ShareParameter() {

    }

    public LinkedHashMap<String, Object> getParams() {
        return mParams;
    }

    public void setParams(LinkedHashMap<String, Object> params) {
        // Stores the caller's map itself, so later changes through either reference are seen by
        // both.
        this.mParams = params;
    }

    public void put(String key, String value) {
        this.mParams.put(key, value);
    }

    public void put(String key, long value) {
        this.mParams.put(key, value);
    }

    /**
     * int and long values are boxed into Integer and Long, so calling getString on those keys
     * throws ClassCastException.
     */
    public void put(String key, int value) {
        this.mParams.put(key, value);
    }

    public void put(String key, Object value) {
        this.mParams.put(key, value);
    }

    public void remove(String key) {
        if (mParams.containsKey(key)) {
            mParams.remove(key);
            mParams.remove(mParams.get(key));
        }
    }

    public Set<String> keySet() {
        return mParams.keySet();
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public String getString(String key) {
        // Casts without checking, so a non-String value under the key, such as a Bitmap under
        // "share_pic", throws ClassCastException.
        return (String) mParams.get(key);
    }

    public String getShareText() {
        return this.getString("text");
    }

    public void setShareText(String value) {
        this.put("text", value);
    }

    public String getImagePath() {
        return this.getString("imageLocalPath");
    }

    public void setImagePath(String value) {
        this.put("imageLocalPath", value);
    }

    public void setImageUrl(String value) {
        this.put("image_url", value);
    }

    public void setShareType(boolean screenshot) {
        this.share_screen_shot = screenshot;
    }

    public boolean isScreenShot() {
        return this.share_screen_shot;
    }

    public String getStatAction(String key) {
        return this.getString(key);
    }

    public void setStatAction(String key, String value) {
        this.put(key, value);
    }

    public Bitmap getSharePic() {
        return (Bitmap) this.get("share_pic");
    }

    public void setSharePic(Bitmap bmp) {
        this.put("share_pic", bmp);
    }

    public String getOauthPageTitle() {
        return this.getString("oauth_title");
    }

    public void setOauthPageTitle(String title) {
        this.put("oauth_title", title);
    }

    public String getGameName() {
        return this.getString("game_name");
    }

    public void setGameName(String gameName) {
        this.put("game_name", gameName);
    }

    public String getDownloadUrl() {
        return this.getString("share_download_url");
    }

    public void setDownloadUrl(String url) {
        this.put("share_download_url", url);
    }

    public String getOauthUrl() {
        return this.getString("oauth_url");
    }

    public void setOauthUrl(String url) {
        this.put("oauth_url", url);
    }

    public String getGameId() {
        return this.getString("game_id");
    }

    public void setGameId(String gameId) {
        this.put("game_id", gameId);
    }

    public boolean containsKey(String key) {
        return mParams.containsKey(key);
    }

    public boolean containsValue(String Value) {
        return mParams.containsValue(Value);
    }

    /**
     * 回收使用过的分享图片
     */
    public boolean recyclePic() {
        // Returns true only when a bitmap was present and not already recycled; the recycled
        // bitmap stays in the map.
        Bitmap b = this.getSharePic();
        boolean success = false;
        if (null != b && !b.isRecycled()) {
            b.recycle();
            success = true;
        }
        return success;
    }

    /**
     * 分享参数的大小
     */
    public int size() {
        return mParams.size();
    }

    public String encodeText(String text) {
        String encode = null;

        try {
            // Returns null if encoding fails.
            encode = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return encode;
    }

    /**
     * 对参数的键值对进行URL编码
     */
    public String encodeUrl() {
        // Each non-empty String value becomes key=value with both parts URL-encoded in UTF-8, so
        // "title" -> "a b" yields "title=a+b"; values of other types contribute no pair.
        StringBuilder parameters = new StringBuilder();
        boolean first = true;
        Iterator iterator = this.mParams.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (first) {
                first = false;
            } else {
                parameters.append("&");
            }

            Object value = this.mParams.get(key);
            if (value instanceof String) {
                String _value = (String) value;
                if (!TextUtils.isEmpty(_value)) {
                    try {
                        parameters.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(_value, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                }

                StatLogger.verbose("encodeUrl", parameters.toString());
            }
        }

        return parameters.toString();
    }

    /**
     * 参数是否包含二进制数据
     */
    public boolean hasBinaryData() {
        // Stops at the first ByteArrayOutputStream or Bitmap value found and returns true.
        Iterator iterator = mParams.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = mParams.get(key);
            if (value instanceof ByteArrayOutputStream || value instanceof Bitmap) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取分享图片路径
     */
    public String getShareImagePath() {
        // Reads "shouldShowImgUrl", a key that setImagePath, which writes "imageLocalPath", does
        // not set.
        return getString("shouldShowImgUrl");
    }

    /**
     * 分享数据缓存
     *
     * @param key
     * @param value
     */
    public void setCache(String key, Object value) {
        // The cache is kept apart from the params, so its entries never reach encodeUrl, size or
        // keySet.
        this.mShareCache.put(key, value);
    }

    public Object getCache(String key) {
        return this.mShareCache.get(key);
    }

    public StatInfo getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(StatInfo statInfo) {
        this.statInfo = statInfo;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so statInfo and the cache map remain shared with
        // the original.
        ShareParameter shareParameter = (ShareParameter) super.clone();
        // Only the params map is duplicated, and its values such as Bitmaps are still the same
        // objects.
        shareParameter.mParams = (LinkedHashMap<String, Object>) mParams.clone();
        return shareParameter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The params go through writeMap, so a share bitmap travels as a Parcelable. The cache
        // goes through writeSerializable, so every value put into it must be Serializable.
        parcel.writeParcelable(statInfo, 0);
        parcel.writeByte(disabled ? (byte) 1 : (byte) 0);
        parcel.writeMap(mParams);
        parcel.writeSerializable(mShareCache);
        // Written last to match the final read in the Parcel constructor.
        parcel.writeByte(share_screen_shot ? (byte) 1 : (byte) 0);
    }

}
