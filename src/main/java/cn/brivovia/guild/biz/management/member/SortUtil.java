/*
 * Builds a "key:direction" sort string from the previous sort key, its direction and the newly
 * chosen key.
 */
package cn.brivovia.guild.biz.management.member;

import android.text.TextUtils;

public final class SortUtil {

    public static String buildSortOrder(String orginal, String exSort, String newSort) {
        String sortKey = TextUtils.isEmpty(newSort) ? "default" : newSort;
        String sort = "asc";
        // Picking the same key again flips the previous direction, and any other key starts at
        // asc; e.g. ("name", "asc", "name") gives "name:desc", and an empty newSort uses the key
        // "default".
        if (TextUtils.equals(newSort, orginal)) {
            sort = "asc".equals(exSort) ? "desc" : "asc";
        }
        return joinKeyValue(sortKey, sort);
    }

    public static String joinKeyValue(String str1, String str2) {
        return str1 + ":" + str2;
    }
}
