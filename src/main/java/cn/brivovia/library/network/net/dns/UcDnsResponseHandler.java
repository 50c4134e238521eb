/*
 * Collects the outcomes of the three parallel requests started by resolveIp and signals the
 * waiting thread through the shared lock. pendingCount starts at 3, drops by one on each failure,
 * and is set to -1 once the first successful answer has been cached. claimed marks that a success
 * is being handled, so later successes are ignored. Callbacks arrive on worker threads, so both
 * fields are read and changed only while holding the lock.
 */
package cn.brivovia.library.network.net.dns;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheManager;

final class UcDnsResponseHandler implements UcDnsRequestTask.UcDnsRequestListener {

    final UcDnsRequestTask telecomTask;
    final UcDnsRequestTask mobileTask;
    final UcDnsRequestTask unicomTask;
    final Object lock;
    int pendingCount;
    /** Set by the first answer; the waiting thread then waits for its cache entries. */
    boolean claimed;

    UcDnsResponseHandler(UcDnsRequestTask telecomTask, UcDnsRequestTask mobileTask, UcDnsRequestTask unicomTask, Object lock) {
        this.telecomTask = telecomTask;
        this.mobileTask = mobileTask;
        this.unicomTask = unicomTask;
        this.lock = lock;
        pendingCount = 3;
    }

    @Override
    public void onSuccess(UcDnsRequestTask task, String result) {
        boolean first;
        synchronized (lock) {
            // Only the first success before publication wins; later ones just set claimed again,
            // which changes nothing.
            first = !claimed && pendingCount != -1;
            claimed = true;
        }
        // Caching runs outside the lock, so failure callbacks from the other tasks are not blocked
        // meanwhile.
        if (first) {
            StatLogger.debug("UCDNSHelper# onComplete " + task, new Object[0]);

            if (task != telecomTask) {
                telecomTask.cancel();
            }

            if (task != mobileTask) {
                mobileTask.cancel();
            }

            if (task != unicomTask) {
                unicomTask.cancel();
            }
            // 设置DNS缓存
            StatLogger.debug("UCDNSHelper# receive: " + result, new Object[0]);
            String[] hostArray = result.split("\\|");
            if (hostArray != null && hostArray.length > 0) {
                CacheManager ucDnsCache = CacheManager
                        .getInstance();
                for (String cacheStr : hostArray) {
                    String[] dnsCacheArray = cacheStr.split("\\_");
                    if (dnsCacheArray != null && dnsCacheArray.length >= 2) {
                        StatLogger.debug("UCDNSHelper# setCache: " + dnsCacheArray[0] + " to " + dnsCacheArray[1], new Object[0]);
                        ucDnsCache.put(dnsCacheArray[0], dnsCacheArray[1], 60 * 60, true);
                    }
                }
            }

            recordStat(task, 1);
            // 唤醒等待结果的线程
            synchronized (lock) {
                // -1 ends the wait loop in resolveIp and stops later failures from decrementing,
                // since onFailure only decrements positive counts.
                pendingCount = -1;
                lock.notify();
            }

        }
    }

    @Override
    public void onFailure(UcDnsRequestTask task) {
        StatLogger.debug("UCDNSHelper# onError " + task, new Object[0]);
        recordStat(task, 0);
        synchronized (lock) {
            // The guard keeps the -1 set by a success from turning into -2.
            if (pendingCount > 0) {
                pendingCount--;
            }
            // When a success is claimed but not yet published, the waiter is not woken here; it
            // keeps waiting for the -1.
            if (pendingCount == 0 && !claimed) {
                lock.notify();
            }
        }
    }

    private void recordStat(UcDnsRequestTask task, int value) {
        // Maps the task's identity to stat index 1, 2 or 3 for the telecom, mobile and unicom
        // requests.
        if (task == telecomTask) {
            StatLogger.stat("UCDNS#Req_1,%d", value);
        } else if (task == mobileTask) {
            StatLogger.stat("UCDNS#Req_2,%d", value);
        } else if (task == unicomTask) {
            StatLogger.stat("UCDNS#Req_3,%d", value);
        }
    }

}
