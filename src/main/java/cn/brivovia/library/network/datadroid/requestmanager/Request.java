/*
 * Holds one request's description: a type number, an API path, cache settings, a retry count, the
 * last error, and a Bundle of named parameters. Parameters are written with chainable put
 * overloads and read back with typed getters that fall back on Bundle defaults. Only the type, the
 * path and the sorted parameters make up equals and hashCode, so two separately built requests
 * with the same content act as the same map key. Every field, the parameters included, is written
 * to and rebuilt from a Parcel one by one in a single fixed order.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A request for the RequestManager: its type picks the operation, its path is the API path, and
 * its parameters travel in a Bundle.
 */
public class Request implements Parcelable {

    /**
     * Set only by a constructor and never by a setter, so a request keeps its type for life.
     */
    private int mRequestType = -1;
    private String mRequestPath;
    /**
     * This field and the others through mErrorMessage are left out of toString, so they never
     * affect equals, hashCode or which cached result a request finds.
     */
    private String mCacheKey;
    private boolean mMemoryCacheEnabled;
    private boolean mDataCacheEnabled;
    private boolean mForceRequestEnabled;
    /**
     * RequestManager reads this as milliseconds, and a value of zero or less means a cached result
     * never expires.
     */
    private long mCacheTime;
    private int mRetryTime;
    private int mErrorCode;
    private String mErrorMessage;
    /**
     * Never replaced once built: every put writes into this one Bundle, and it is the Bundle sent
     * through a Parcel.
     */
    private final Bundle mParams;

    public Request(int requestType) {
        mRequestType = requestType;
        mParams = new Bundle();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    protected Request(Parcel in) {
        mRequestType = in.readInt();
        mRequestPath = in.readString();
        mCacheKey = in.readString();
        // Booleans travel as ints, matching the 1 or 0 written by writeToParcel; any value other
        // than 1 reads as false.
        mMemoryCacheEnabled = in.readInt() == 1;
        mDataCacheEnabled = in.readInt() == 1;
        mForceRequestEnabled = in.readInt() == 1;
        mCacheTime = in.readLong();
        mRetryTime = in.readInt();
        mErrorCode = in.readInt();
        mErrorMessage = in.readString();
        // Passes Request's own class loader so that parameters of the app's Parcelable classes can
        // be rebuilt.
        mParams = in.readBundle(getClass().getClassLoader());
    }

    public final int getRequestType() {
        return mRequestType;
    }

    public final String getRequestPath() {
        return mRequestPath;
    }

    public final void setRequestPath(String requestPath) {
        mRequestPath = requestPath;
    }

    public final String getCacheKey() {
        return mCacheKey;
    }

    public final void setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public final boolean isMemoryCacheEnabled() {
        return mMemoryCacheEnabled;
    }

    public final void setMemoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
    }

    public final boolean isDataCacheEnabled() {
        return mDataCacheEnabled;
    }

    public final void setDataCacheEnabled(boolean enabled) {
        mDataCacheEnabled = enabled;
    }

    public final boolean isForceRequestEnabled() {
        return mForceRequestEnabled;
    }

    public final void setForceRequestEnabled(boolean enabled) {
        mForceRequestEnabled = enabled;
    }

    public final long getCacheTime() {
        return mCacheTime;
    }

    public final void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    public final int getRetryTime() {
        return mRetryTime;
    }

    public final void setRetryTime(int retryTime) {
        mRetryTime = retryTime;
    }

    public final int getErrorCode() {
        return mErrorCode;
    }

    public final void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public final String getErrorMessage() {
        return mErrorMessage;
    }

    public final void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * This is the loader the Bundle uses to rebuild Parcelable parameters whose classes a default
     * loader cannot find.
     */
    public final void setClassLoader(ClassLoader classLoader) {
        mParams.setClassLoader(classLoader);
    }

    public final boolean contains(String name) {
        return mParams.containsKey(name);
    }

    /**
     * Each put returns this so that calls chain, and a name already present is overwritten
     * whatever type it held.
     */
    public final Request put(String name, boolean value) {
        mParams.putBoolean(name, value);
        return this;
    }

    public final Request put(String name, int value) {
        mParams.putInt(name, value);
        return this;
    }

    public final Request put(String name, long value) {
        mParams.putLong(name, value);
        return this;
    }

    public final Request put(String name, float value) {
        mParams.putFloat(name, value);
        return this;
    }

    public final Request put(String name, double value) {
        mParams.putDouble(name, value);
        return this;
    }

    public final Request put(String name, String value) {
        mParams.putString(name, value);
        return this;
    }

    public final Request put(String name, Parcelable value) {
        mParams.putParcelable(name, value);
        return this;
    }

    public final Request put(String name, ArrayList<? extends Parcelable> value) {
        mParams.putParcelableArrayList(name, value);
        return this;
    }

    public final Request put(String name, Bundle value) {
        mParams.putBundle(name, value);
        return this;
    }

    /**
     * For a missing name the typed getters give the Bundle defaults: false or 0 for primitives and
     * null for objects.
     */
    public final boolean getBoolean(String name) {
        return mParams.getBoolean(name);
    }

    public final int getInt(String name) {
        return mParams.getInt(name);
    }

    /** The int parameter as text, for query strings. */
    public final String getIntAsString(String name) {
        // A missing name gives "0", the same text as a stored 0.
        return String.valueOf(mParams.getInt(name));
    }

    public final long getLong(String name) {
        return mParams.getLong(name);
    }

    public final float getFloat(String name) {
        return mParams.getFloat(name);
    }

    public final double getDouble(String name) {
        return mParams.getDouble(name);
    }

    public final String getString(String name) {
        return mParams.getString(name);
    }

    public final <T extends Parcelable> T getParcelable(String name) {
        return mParams.getParcelable(name);
    }

    public final <T extends Parcelable> ArrayList<T> getParcelableArrayList(String name) {
        return mParams.getParcelableArrayList(name);
    }

    public final Bundle getBundle(String name) {
        return mParams.getBundle(name);
    }

    /** Two requests are the same when type, path and parameters agree. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // The string already holds the type, so the int check only ends the test early; the string
        // compare decides.
        return mRequestType == other.mRequestType && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        // Built from the same string as equals, so equal requests hash alike.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mRequestType).append(':').append(mRequestPath).append('{');
        // Copying the keys into a TreeSet sorts them, so the order of puts does not change the
        // text; for example, type 5 with path /a and puts of b=2 then a=1 gives 5:/a{a=1,b=2,}.
        for (String key : new java.util.TreeSet<String>(mParams.keySet())) {
            sb.append(key).append('=').append(mParams.get(key)).append(',');
        }
        return sb.append('}').toString();
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeInt(mRequestType);
        dest.writeString(mRequestPath);
        dest.writeString(mCacheKey);
        dest.writeInt(mMemoryCacheEnabled ? 1 : 0);
        dest.writeInt(mDataCacheEnabled ? 1 : 0);
        dest.writeInt(mForceRequestEnabled ? 1 : 0);
        dest.writeLong(mCacheTime);
        dest.writeInt(mRetryTime);
        dest.writeInt(mErrorCode);
        dest.writeString(mErrorMessage);
        dest.writeBundle(mParams);
    }

    /**
     * Android rebuilds a Request from a Parcel through this field, and newArray gives an empty
     * typed array.
     */
    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
