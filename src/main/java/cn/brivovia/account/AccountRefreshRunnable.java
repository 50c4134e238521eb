/*
 * Runs an immediate SID reacquisition through the given AccountUtils and, only when the result
 * reports success, passes its relogin flag and reacquire code to the static AccountUtils result
 * handler.
 */
package cn.brivovia.account;

final class AccountRefreshRunnable implements Runnable {
    final AccountUtils accountUtils;

    AccountRefreshRunnable(AccountUtils accountUtils) {
        this.accountUtils = accountUtils;
    }

    @Override
    public final void run() {
        LoginStatusResult result = this.accountUtils.reacquireSidImmediately();
        if (result.success) {
            AccountUtils.handleReacquireResult(result.needRelogin, result.reacquireSidCode);
        }
    }
}
