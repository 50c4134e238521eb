/*
 * Builds two command-stat JSONs that hold only an action each and dispatches data with them.
 * sendStatJson then uses firstAction normally, and secondAction when a statInfo object carries
 * ad_position.
 */
package cn.brivovia.library.stat;

import org.json.JSONObject;

public final class StatPairTask implements Runnable {

    final String firstAction;
    final String secondAction;
    final Object data;

    public StatPairTask(String firstAction, String secondAction, Object data) {
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.data = data;
    }

    @Override
    public final void run() {
        JSONObject first = StatSender.buildStatJsonWithAd(firstAction, null, null, null, null, null);
        JSONObject second = StatSender.buildStatJsonWithAd(secondAction, null, null, null, null, null);
        StatSender.dispatchStat(data, first, second);
    }
}
