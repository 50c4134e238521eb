/*
 * Pairs a display name with an icon drawable for showing an account; both fields are public and
 * mutable.
 */
package cn.brivovia.account.request;

import android.graphics.drawable.Drawable;

/**
 * 账号信息
 */
public final class AccountItem {

    public String name;

    public Drawable icon;

    public AccountItem(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }
}
