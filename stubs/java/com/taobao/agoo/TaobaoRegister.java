// Stand-in for the push SDK's vendor-channel registration (no registry serves the SDK). No
// vendor channel exists here; the ids are kept so a later registration can read them.
package com.taobao.agoo;

import android.content.Context;

import org.android.Config;

/** Registers extra vendor push channels. */
public class TaobaoRegister {
    public static void registerXIAOMI(Context context, String appId, String appKey) {
        Config.put(context, "xiaomi_app_id", appId);
        Config.put(context, "xiaomi_app_key", appKey);
    }
}
