/*
 * Loads a skin package from files/skin.apk into a separate Resources object and resolves
 * "@type/name" references against it, falling back to the app's own resources. load must run
 * first; after a successful load it posts a notification to ThemeManager and SkinManager, whose
 * observers then call getDrawable or getColorStateList (through ThemeHelper) to pick up the new
 * resources.
 */
package cn.brivovia.library.theme.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cn.brivovia.library.skin.manager.SkinManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.theme.manager.ThemeManager;

import java.io.File;

/**
 * 加载下载的皮肤包（files/skin.apk），按"@类型/名称"从皮肤包取资源，皮肤包没有时取应用自身资源
 */
public final class SkinLoader {
    private static volatile Resources skinResources;
    private static volatile String skinPackage;
    private static Context appContext;

    private SkinLoader() {
    }

    /** 加载皮肤包，成功后通知主题和皮肤的观察者 */
    public static void load(Context context) {
        // Prefers the application context, falling back to the given one when that is null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File apk = new File(appContext.getFilesDir(), "skin.apk");
        // Without a downloaded skin nothing changes and no observer is notified.
        if (!apk.exists()) {
            return;
        }
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
            if (info == null || info.applicationInfo == null) {
                return;
            }
            ApplicationInfo ai = info.applicationInfo;
            // Pointing both source paths at the archive makes getResourcesForApplication read
            // resources from the apk file rather than from an installed package.
            ai.sourceDir = apk.getAbsolutePath();
            ai.publicSourceDir = apk.getAbsolutePath();
            skinResources = pm.getResourcesForApplication(ai);
            skinPackage = info.packageName;
        } catch (Exception e) {
            // Any failure is logged and leaves the earlier skin, if any, in place; observers are
            // not notified.
            StatLogger.warn(e);
            return;
        }
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThemeManager.getInstance().notifyThemeChanged();
                SkinManager.getInstance().notifySkinChanged();
            }
        });
    }

    public static boolean isLoaded() {
        return skinResources != null;
    }

    /** 皮肤包中的资源ID，没有时为0 */
    private static int skinId(String type, String name) {
        Resources res = skinResources;
        // getIdentifier returns 0 when the skin has no such resource, which callers treat as the
        // signal to fall back to the app.
        return res == null ? 0 : res.getIdentifier(name, type, skinPackage);
    }

    private static String[] parse(String ref) {
        // Example: "@drawable/bg" gives {"drawable", "bg"}, while "drawable/bg" or "@bg" gives
        // null. Only the first slash splits, so "@a/b/c" gives {"a", "b/c"}.
        if (ref == null || !ref.startsWith("@") || ref.indexOf('/') < 0) {
            return null;
        }
        return new String[]{ref.substring(1, ref.indexOf('/')), ref.substring(ref.indexOf('/') + 1)};
    }

    private static int appId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static Drawable getDrawable(Context context, String ref) {
        String[] p = parse(ref);
        if (p == null) {
            return null;
        }
        int id = skinId(p[0], p[1]);
        if (id != 0) {
            return skinResources.getDrawable(id, null);
        }
        id = appId(context, p[0], p[1]);
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, String ref) {
        String[] p = parse(ref);
        if (p == null) {
            return null;
        }
        int id = skinId(p[0], p[1]);
        if (id != 0) {
            return skinResources.getColorStateList(id, null);
        }
        id = appId(context, p[0], p[1]);
        return id == 0 ? null : context.getResources().getColorStateList(id, context.getTheme());
    }
}
