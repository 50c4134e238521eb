package cn.brivovia.account.login.net;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of account requests: the start time of the process and a running number.
 */
public final class RequestIdGenerator {
    private static final AtomicLong NEXT = new AtomicLong();
    private static final long START = System.currentTimeMillis();

    private RequestIdGenerator() {
    }

    public static String generate() {
        return START + "-" + NEXT.incrementAndGet();
    }
}
