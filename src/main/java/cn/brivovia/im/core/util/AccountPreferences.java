/*
 * Opens the SharedPreferences file that belongs to the IM account currently logged in, choosing
 * the file by the uid stored in the global configuration.
 */
package cn.brivovia.im.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.util.log.LogProxy;

public final class AccountPreferences {

    public static SharedPreferences getAccountPreferences() {
        long uid = Configuration.myUid;
        SharedPreferences accountPreferences = null;
        // With no logged-in uid (zero or negative) the method logs a warning and returns null, so
        // every caller must handle a null result.
        if (uid <= 0) {
            LogProxy.w("PreferenceUtils", "Cannot get account relative preference without login on IM Service");
        } else {
            // One file per account: uid 1001 reads "brivovia_im_1001".
            accountPreferences = Configuration.applicationContext.getSharedPreferences("brivovia_im_" + uid,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return accountPreferences;
    }
}
