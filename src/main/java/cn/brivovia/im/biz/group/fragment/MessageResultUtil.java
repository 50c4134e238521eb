package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

/** Reads the answer of a group member operation. */
final class MessageResultUtil {

    private MessageResultUtil() {
    }

    /** True when the operation succeeded ("result"). */
    static boolean isSuccess(Bundle bundle) {
        return bundle != null && bundle.getBoolean("result");
    }
}
