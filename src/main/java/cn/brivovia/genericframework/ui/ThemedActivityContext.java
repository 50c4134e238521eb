/*
 * Wraps an activity as a Context whose resources, assets, theme and most system services come from
 * a separate appContext. Only the window service still comes from the activity. Layout inflaters
 * are cloned onto this wrapper, so views inflated through it get this context. The constructor
 * reads the activity's theme id reflectively from mThemeResource and applies it to appContext's
 * theme.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import cn.brivovia.genericframework.util.ReflectionHelper;

public final class ThemedActivityContext extends ContextWrapper {

    private final Context appContext;

    private final Activity activity;

    public ThemedActivityContext(Activity baseActivity, Context appContext) {
        super(baseActivity);
        this.appContext = appContext;
        this.activity = baseActivity;
        // Apply activity's style
        try {
          Field field = ReflectionHelper.findField(baseActivity, "mThemeResource");
          field.setAccessible(true);
          int themeId = field.getInt(baseActivity);
          // getTheme returns appContext's theme, so this overlays the activity's style, with force
          // set, onto the theme object of appContext.
          getTheme().applyStyle(themeId, true);
        } catch (Exception e) {
          // If reading the field fails, the error is logged and construction finishes with the
          // theme left unchanged.
          Log.e("ActivityContextWrapper", "", e);
        }
    }

    /**
     * 是否是同一个Activity
     */
    public final boolean isSameActivity(Activity activity) {
        // Compares references, not equality.
        return activity == this.activity;
    }

    @Override
    public final Object getSystemService(String name) {
        if (Context.WINDOW_SERVICE.equals(name)) {
            // The activity supplies a window manager tied to its own window, which appContext's
            // would not be.
            return getBaseContext().getSystemService(name);
        } else if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            LayoutInflater inflater = LayoutInflater.from(appContext);
            // Cloning onto this wrapper makes inflated views resolve appContext's resources with
            // the activity's style applied.
            return inflater.cloneInContext(this);
        }

        return appContext.getSystemService(name);
    }

    @Override
    public final AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public final Resources getResources() {
        return appContext.getResources();
    }

    @Override
    public final Resources.Theme getTheme() {
        return appContext.getTheme();
    }
}
