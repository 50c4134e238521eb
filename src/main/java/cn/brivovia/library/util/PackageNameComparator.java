package cn.brivovia.library.util;

import android.content.pm.PackageInfo;

import java.util.Comparator;

/**
 * Orders PackageInfo by package name using String.compareTo, so the order is case-sensitive.
 */
final class PackageNameComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        PackageInfo packageInfo = (PackageInfo) obj;
        PackageInfo packageInfo2 = (PackageInfo) obj2;
        return packageInfo.packageName.compareTo(packageInfo2.packageName);
    }
}
