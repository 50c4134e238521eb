package cn.brivovia.library.component.browser.webcore;

import java.util.concurrent.Callable;

/**
 * Callable handed to the UC player update; it always returns true.
 */
final class SuccessCallable implements Callable {
    final UCCoreLoader loader;
    final boolean enabled;

    SuccessCallable(UCCoreLoader loader) {
        this.loader = loader;
        this.enabled = true;
    }

    @Override
    public final Object call() {
        return true;
    }
}
