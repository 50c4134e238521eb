package cn.brivovia.library.component.browser.webcore;

import android.content.Context;
import android.webkit.ValueCallback;

import cn.brivovia.im.config.ImFeatureFlags;

import jiuyou.lt.R;

public final class UnzipCallback implements ValueCallback {

    final U3Updater manager;
    final Context context;

    /**
     * Constructs an UnzipCallback.
     *
     * @param u3Updater The U3Updater to use.
     * @param context The context needed by the U3Updater.
     */
    public UnzipCallback(U3Updater u3Updater, Context context) {
        this.manager = u3Updater;
        this.context = context;
    }

    @Override
    public final void onReceiveValue(Object value) {
        manager.showMessage(context, context.getString(R.string.u3_update_unzip));
        String str = ImFeatureFlags.u3CoreKey;
        boolean testEnabled = ImFeatureFlags.isTestEnabled();
    }
}
