/*
 * Value object for a global event: an id and an optional Bundle, which stays null when none is
 * given. The static create methods match the two constructors.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * 全局事件：事件id加可选的数据
 */
public class Notification2 {
    public String id;
    public Bundle bundle;

    public Notification2(String id) {
        this(id, null);
    }

    public Notification2(String id, Bundle bundle) {
        this.id = id;
        this.bundle = bundle;
    }

    public static Notification2 create(String id) {
        return new Notification2(id, null);
    }

    public static Notification2 create(String id, Bundle bundle) {
        return new Notification2(id, bundle);
    }
}
