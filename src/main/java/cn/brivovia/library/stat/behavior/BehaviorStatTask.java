/*
 * Runs on BehaviorStat's handler thread, as posted by addBehaviorStat. It formats one event as
 * key=value fields joined by backticks and adds it to the owner's pendingStats for the next flush.
 */
package cn.brivovia.library.stat.behavior;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;

final class BehaviorStatTask implements Runnable {

    final BehaviorStat owner;
    final String where;
    final String doWhat;
    final String[] extraParams;

    BehaviorStatTask(BehaviorStat owner, String where, String doWhat, String[] extraParams) {
        this.owner = owner;
        this.where = where;
        this.doWhat = doWhat;
        this.extraParams = extraParams;
    }

    @Override
    public final void run() {

        StringBuilder sb = new StringBuilder();

        sb.append("be_group_id").append('=').append(owner.groupId).append('`');
        // orderId is bumped here on the handler thread, so posting order sets the sequence.
        sb.append("be_order_id").append('=').append(String.valueOf(owner.orderId++)).append('`');
        sb.append("be_where").append('=').append((TextUtils.isEmpty(where) ? "" : where))
                .append('`');
        sb.append("be_dowhat").append('=').append(doWhat).append('`');
        sb.append("be_tm").append('=').append(String.valueOf(System.currentTimeMillis()))
                .append('`');

        // extra付加参数，必须成对出现
        if (extraParams != null && extraParams.length > 0) {
            // An odd count makes extraParams[i + 1] throw ArrayIndexOutOfBoundsException, and a
            // pair with a null key is skipped. For group "g", order 5, no where, dowhat "open" and
            // the pair k, v, the result is
            // be_group_id=g`be_order_id=5`be_where=`be_dowhat=open`be_tm=<now>`k=v.
            for (int i = 0; i < extraParams.length; i += 2) {
                String key = extraParams[i];
                String value = extraParams[i + 1];
                if (key != null) {
                    sb.append(key).append('=').append(value).append('`');
                }
            }
        }

        // Drops the trailing backtick; the fixed fields come first, so there is always one.
        sb.deleteCharAt(sb.length() - 1);
        String statInfo = sb.toString();

        // The lock matters because flush copies and clears this list, possibly from
        // another thread.
        synchronized (owner.pendingStats) {
            owner.pendingStats.add(statInfo);
        }

        StatLogger.debug("addBehaviorStat > " + statInfo);
    }
}
