/*
 * Fluent wrapper around one Bundle. Each put call stores a value under its key and returns this
 * builder, and the finished Bundle is read from the public bundle field. A later put with the same
 * key replaces the earlier value, whatever its type. The put overloads choose the Bundle method by
 * the value's static type, so put(key, 5) stores an int and put(key, 5L) stores a long.
 */
package cn.brivovia.genericframework.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 链式构造 Bundle，结果在 bundle 字段
 */
public final class BundleBuilder {
    public final Bundle bundle = new Bundle();

    public BundleBuilder put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder put(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }
}
