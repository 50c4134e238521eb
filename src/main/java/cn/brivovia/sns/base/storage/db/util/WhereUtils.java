package cn.brivovia.sns.base.storage.db.util;

import android.text.TextUtils;

import cn.brivovia.sns.base.storage.db.model.OwnerKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Where clause and arguments that limit cache rows to an OwnerKey.
 */
public final class WhereUtils {

    private WhereUtils() {
    }

    /** The clause, with one "?" per non-empty part of the key; "" when both are empty. */
    public static String buildWhere(OwnerKey ownerKey) {
        if (ownerKey == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(ownerKey.key)) {
            parts.add("com_m_common_key = ?");
        }
        if (!TextUtils.isEmpty(ownerKey.owner)) {
            parts.add("com_m_common_owner = ?");
        }
        return TextUtils.join(" and ", parts);
    }

    /** The arguments of buildWhere, in the same order. */
    public static String[] buildWhereArgs(OwnerKey ownerKey) {
        List<String> args = new ArrayList<>();
        if (ownerKey != null) {
            if (!TextUtils.isEmpty(ownerKey.key)) {
                args.add(ownerKey.key);
            }
            if (!TextUtils.isEmpty(ownerKey.owner)) {
                args.add(ownerKey.owner);
            }
        }
        return args.toArray(new String[0]);
    }
}
