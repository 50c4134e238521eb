/*
 * Checked exception that may carry the ModuleInfo involved. Only the two-argument constructor sets
 * module, so it stays null otherwise.
 */
package cn.brivovia.genericframework.exception;

import cn.brivovia.genericframework.module.ModuleInfo;

public final class ModuleException extends Exception {
    public ModuleInfo module;

    public ModuleException() {
    }

    public ModuleException(final ModuleInfo current, final String msg) {
        super(msg);
        this.module = current;
    }

    public ModuleException(final String message) {
        super(message);
    }
}
