/*
 * Receives the setup task's "load" event for UCCoreLoader. It ignores the event value, reads the
 * core key and test flag, and changes no loader state.
 */
package cn.brivovia.library.component.browser.webcore;

import android.webkit.ValueCallback;

import cn.brivovia.im.config.ImFeatureFlags;

final class LoadCallback implements ValueCallback {
    final UCCoreLoader loader;

    LoadCallback(UCCoreLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String str = ImFeatureFlags.u3CoreKey;
        boolean testEnabled = ImFeatureFlags.isTestEnabled();
    }
}
