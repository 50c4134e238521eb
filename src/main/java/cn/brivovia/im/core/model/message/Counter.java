/*
 * Holds a set of counters for one id; raisePeak keeps peak at the largest value it has been given.
 */
package cn.brivovia.im.core.model.message;

import cn.brivovia.im.push.model.JavaBean;

public final class Counter implements JavaBean {

    private long Id;

    public int total;

    public int peak;

    public int count;

    public int state;

    public String label;

    public Counter(long id) {
        this.Id = id;
    }

    public final long getMainKey() {
        return 0;
    }

    public final void raisePeak(int value) {
        // peak starts at 0, so negative values leave it unchanged.
        peak = Math.max(peak, value);
    }
}
