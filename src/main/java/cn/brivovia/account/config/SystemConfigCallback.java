/*
 * Wakes a thread waiting in SystemConfigCtrl.waitSystemConfigResult by notifying whichever object
 * SystemConfigCtrl.lock currently holds.
 */
package cn.brivovia.account.config;

import cn.brivovia.account.core.LoginCallback;

final class SystemConfigCallback implements LoginCallback {


    @Override
    public final void onResult(Object result) {
        synchronized (SystemConfigCtrl.lock) {
            SystemConfigCtrl.lock.notify();
        }
    }
}
