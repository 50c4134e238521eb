/*
 * Orders PackageInfo objects by package name in case-sensitive String order; any other object type
 * fails with a ClassCastException.
 */
package cn.brivovia.library.util;

import android.content.pm.PackageInfo;

import java.util.Comparator;

final class PackageNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        PackageInfo firstInfo = (PackageInfo) first;
        PackageInfo secondInfo = (PackageInfo) second;
        return firstInfo.packageName.compareTo(secondInfo.packageName);
    }
}
