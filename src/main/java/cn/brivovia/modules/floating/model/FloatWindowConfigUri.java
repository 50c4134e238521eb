/*
 * Holds the content URI used for floating window configuration queries.
 */
package cn.brivovia.modules.floating.model;

import android.net.Uri;

public final class FloatWindowConfigUri {
    public static final Uri CONTENT_URI = Uri.parse("content://jiuyou.lt.privider/float_window_config");
}
