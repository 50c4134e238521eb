/*
 * Orders views by ascending hashCode, the order mergeSortedViews relies on; two views with equal
 * hash codes compare as equal.
 */
package cn.brivovia.library.util;

import android.view.View;

import java.util.Comparator;

final class ViewHashComparator implements Comparator {
    public final int compare(Object lhs, Object rhs) {
        View v1 = (View) lhs;
        View v2 = (View) rhs;
        return v1.hashCode() - v2.hashCode();
    }

    public final boolean equals(Object prv) {
        return this.hashCode() == prv.hashCode();
    }
}
