package cn.brivovia.library.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the home screen's shortcuts in the launcher's own list.
 */
public final class ShortcutUtils {
    private ShortcutUtils() {
    }

    /**
     * 1 when the launcher holds a shortcut with this title that opens the package, 0 when it holds
     * none, -1 when no launcher list can be read.
     */
    public static int getShortcutStatus(Context context, String title, String packageName) {
        for (String authority : launcherAuthorities(context)) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
                cursor = context.getContentResolver().query(uri, new String[]{"title", "intent"},
                        "title=? and intent like ?", new String[]{title, "%" + packageName + "%"}, null);
                if (cursor != null) {
                    return cursor.getCount() > 0 ? 1 : 0;
                }
            } catch (Exception e) {
                // this launcher's list is not readable: try the next one
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return -1;
    }

    private static List<String> launcherAuthorities(Context context) {
        List<String> list = new ArrayList<String>();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        if (info != null && info.activityInfo != null && !"android".equals(info.activityInfo.packageName)) {
            list.add(info.activityInfo.packageName + ".settings");
        }
        list.add("com.android.launcher3.settings");
        list.add("com.android.launcher2.settings");
        list.add("com.android.launcher.settings");
        return list;
    }
}
