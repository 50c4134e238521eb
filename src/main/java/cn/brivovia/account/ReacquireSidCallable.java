/*
 * Wraps reacquireSidImmediately in a Callable so its LoginStatusResult can be collected through an
 * executor, logging once before the call.
 */
package cn.brivovia.account;

import cn.brivovia.library.stat.log.StatLogger;

import java.util.concurrent.Callable;

final class ReacquireSidCallable implements Callable {
    final AccountUtils accountUtils;

    ReacquireSidCallable(AccountUtils accountUtils) {
        this.accountUtils = accountUtils;
    }

    @Override
    public final Object call() {
        StatLogger.info("LoginStatus# reacquireSidImmediately get result", new Object[0]);
        return this.accountUtils.reacquireSidImmediately();
    }
}
