/*
 * Wraps an outer context but serves a module's own Resources, AssetManager, theme and layout
 * inflater, and delegates everything else to the base context. The constructor builds the theme
 * from the module's resources and copies the base theme into it. On API 14 and up it then applies
 * a default theme chosen for the app's target SDK. Any failure while building these is wrapped as
 * ResourceLoadException.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import cn.brivovia.genericframework.exception.ResourceLoadException;
import cn.brivovia.genericframework.util.ReflectionHelper;

import java.lang.reflect.Method;

/**
 * 上下文
 */
public final class ModuleContext extends ContextWrapper {

    /** 资源 */
    private final Resources resources;
    /** Theme */
    private final Resources.Theme theme;
    /** 默认Theme的资源ID */
    private final int themeResId;
    /** Inflater */
    private final LayoutInflater inflater;

    ModuleContext(Context outerContext, Resources resources) throws ResourceLoadException {
        super(outerContext);
        this.resources = resources;
        try {
            // The theme comes from the module's Resources, so style lookups resolve against the
            // module's asset paths.
            this.theme = this.resources.newTheme();
            Resources.Theme baseTheme = getBaseContext().getTheme();
            if (baseTheme != null) {
                this.theme.setTo(baseTheme);
            }
            if (Build.VERSION.SDK_INT >= 14) {
                // selectDefaultTheme is looked up by reflection and invoked with Resources.class
                // as the receiver. Passing 0 as the current theme lets it pick a default by target
                // SDK.
                Method method = ReflectionHelper.findMethod(Resources.class, "selectDefaultTheme", new Class[] {
                        int.class, int.class    });
                int targetSdkVersion = getApplicationInfo().targetSdkVersion;

                this.themeResId = (Integer) method.invoke(Resources.class, 0, targetSdkVersion);
                // force is true, so attributes from the default style override those copied from
                // the base theme.
                this.theme.applyStyle(this.themeResId, true);
            } else {
                this.themeResId = 0;
            }
            // The inflater is cloned with this wrapper, so views inflated through it use the
            // module's resources and theme; getSystemService hands it out.
            this.inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
        } catch (Exception ex) {
            throw new ResourceLoadException(ex);
        }
    }

    @Override
    public AssetManager getAssets() {
        return this.resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return this.resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return this.theme;
    }

    @Override
    public Object getSystemService(String key) {
        Object temp;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; every other service
        // comes from the base context.
        if ("layout_inflater".equals(key)) {
            temp = this.inflater;
        } else {
            temp = getBaseContext().getSystemService(key);
        }
        return temp;
    }
}
