/*
 * Handles a finished update. It makes sure a flag file exists in the update directory, then shows
 * the update success message. UpdatedCallback does the same thing with a different message.
 */
package cn.brivovia.library.component.browser.webcore;

import android.content.Context;
import android.webkit.ValueCallback;

import cn.brivovia.im.config.ImFeatureFlags;

import jiuyou.lt.R;

import java.io.File;
import java.io.IOException;

public final class UpdateSuccessCallback implements ValueCallback {

    final U3Updater manager;
    final Context context;

    /**
     * Constructs an UpdateSuccessCallback.
     *
     * @param u3Updater The U3Updater to use.
     * @param context The context needed by the U3Updater.
     */
    public UpdateSuccessCallback(U3Updater u3Updater, Context context) {
        this.manager = u3Updater;
        this.context = context;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // updateDir already ends in a slash, so this path contains a doubled separator, which File
        // collapses.
        File flag = new File(manager.updateDir + "/flag");
        // An existing flag file is left as it is.
        if (!flag.exists()) {
            try {
                // A failure to create the file, such as a missing update directory, is swallowed,
                // and the success message is still shown.
                flag.createNewFile();
                String str = ImFeatureFlags.u3CoreKey;
                boolean testEnabled = ImFeatureFlags.isTestEnabled();
            } catch (IOException e) {
            }
        }
        // Shown whether or not the flag file now exists.
        manager.showMessage(context, context.getString(R.string.u3_update_success));
        String str2 = ImFeatureFlags.u3CoreKey;
        boolean testEnabled2 = ImFeatureFlags.isTestEnabled();
    }
}
