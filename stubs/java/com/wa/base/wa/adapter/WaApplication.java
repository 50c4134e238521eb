// Stand-in for the statistics SDK's start-up class (no registry serves the SDK).
package com.wa.base.wa.adapter;

import android.content.Context;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.config.WaConfig;

import java.io.File;

/** Starts the statistics SDK with the app's providers. */
public class WaApplication {
    /**
     * state offers getSystemDataProvider(), getListener() and getTester(); each is read if
     * present.
     */
    public static void initImpl(Context context, Object state) {
        WaConfig.setWaDir(new File(context.getFilesDir(), "wa"));
        WaEntry.setup((WaEntry.WaSystemDataProvider) call(state, "getSystemDataProvider"),
                (WaEntry.WaListenerInterface) call(state, "getListener"),
                (WaEntry.IWaTester) call(state, "getTester"));
    }

    private static Object call(Object target, String name) {
        try {
            return target.getClass().getMethod(name).invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
