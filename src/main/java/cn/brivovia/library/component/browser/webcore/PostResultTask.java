/*
 * Marks the UCCoreLoader as finished and calls onLoaded on each registered LoadListener, once per
 * loader. It is posted after 20 seconds by SetupStarter and immediately by SwitchCallback and
 * SetupExceptionCallback. Whichever runs first notifies the listeners, and the rest return at
 * once.
 */
package cn.brivovia.library.component.browser.webcore;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.task.PriorityTask;

final class PostResultTask extends PriorityTask {
    final UCCoreLoader loader;

    PostResultTask(UCCoreLoader loader, String name, int priority) {
        super(name, priority);
        this.loader = loader;
    }
    @Override
    public final void run() {
        // The finished flag turns later posts into no-ops; listeners learn only that loading
        // ended, not whether it succeeded.
        if (!this.loader.finished) {
            this.loader.finished = true;
            String str = ImFeatureFlags.u3CoreKey;
            boolean testEnabled = ImFeatureFlags.isTestEnabled();
            if (loader.loadListeners.size() > 0) {
                for (UCCoreLoader.LoadListener loadListener : this.loader.loadListeners) {
                    // Null listeners are skipped.
                    if (loadListener != null) {
                        loadListener.onLoaded();
                    }
                }
            }
        }
    }
}
